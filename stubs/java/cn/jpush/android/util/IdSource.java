// Stand-in for the push client library, which cannot run here: where the device id was found.
package cn.jpush.android.util;

public enum IdSource {
	PREFERENCES, SETTINGS, SD_CARD, GENERATED, FALLBACK
}

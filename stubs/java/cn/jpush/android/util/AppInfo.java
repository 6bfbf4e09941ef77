// Stand-in for the push client library, which cannot run here: one installed package.
package cn.jpush.android.util;

public final class AppInfo {
	public String name;
	public String packageName;
	public String versionName;
	public int versionCode;
}

// Stand-in for the push client library, which cannot run here: its flag for the periodic reports
// (off, so none are built).
package cn.jpush.android;

public final class a_2 {
	public static boolean j;
}

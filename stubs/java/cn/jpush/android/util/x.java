// Stand-in for the push client library, which cannot run here: its short-named logger, whose calls
// carry no text.
package cn.jpush.android.util;

public final class x {
	public static void b() {
	}

	public static void c() {
	}

	public static void d() {
	}

	public static void f() {
	}

	public static void j() {
	}
}

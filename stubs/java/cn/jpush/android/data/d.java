// Stand-in for the push client library, which cannot run here: the short-named base of a message and
// its download (id c, the state flags L, M, N, the saved file U). a() and b() tell the kinds l and y.
package cn.jpush.android.data;

public class d {
	public String c;
	public String U;
	public boolean L;
	public boolean M;
	public boolean N;

	public boolean a() {
		return false;
	}

	public boolean b() {
		return false;
	}

	public boolean f() {
		return false;
	}
}

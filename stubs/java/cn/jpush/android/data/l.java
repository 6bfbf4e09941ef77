// Stand-in for the push client library, which cannot run here: a message that brings a package to
// install (Y, Z name it; ah is the saved file, alreadyInstalled whether it is already installed).
package cn.jpush.android.data;

public class l extends d {
	public String Y;
	public String Z;
	public String ac;
	public String ah;
	public boolean alreadyInstalled;

	@Override
	public boolean a() {
		return true;
	}
}

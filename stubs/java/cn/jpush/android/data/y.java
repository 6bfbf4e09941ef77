// Stand-in for the push client library, which cannot run here: a message whose download is kept at aa.
package cn.jpush.android.data;

public class y extends d {
	public String aa;

	@Override
	public boolean b() {
		return true;
	}
}

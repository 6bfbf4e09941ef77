// Stand-in for the push client library, which cannot run here: one row of MessageStore, filled column
// by column (id, three counters, text, two times).
package cn.jpush.android.data;

public final class k {
	long id;
	int first;
	int second;
	int third;
	String text;
	long firstTime;
	long secondTime;

	public void a(long value) {
		id = value;
	}

	public void a(int value) {
		first = value;
	}

	public void b(int value) {
		second = value;
	}

	public void c(int value) {
		third = value;
	}

	public void a(String value) {
		text = value;
	}

	public void c(long value) {
		firstTime = value;
	}

	public void b(long value) {
		secondTime = value;
	}
}

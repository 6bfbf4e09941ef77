// Stand-in for the push client library, which cannot run here: the time (seconds) spent on one page.
package cn.jpush.android.api;

final class PageRecord {
	final String pageName;
	final long duration;

	PageRecord(String pageName, long duration) {
		this.pageName = pageName;
		this.duration = duration;
	}
}

// Stand-in for the push client library, which cannot run here: the counters kept for one connection
// kind in the push log.
package cn.jpush.android.data;

public final class PushLogEntry {
	int failCount;
	int totalCount;
	int fastCount;
	int mediumCount;
	int slowCount;
	int otherCount;

	public int getFailCount() {
		return failCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getFastCount() {
		return fastCount;
	}

	public int getMediumCount() {
		return mediumCount;
	}

	public int getSlowCount() {
		return slowCount;
	}

	public int getOtherCount() {
		return otherCount;
	}
}

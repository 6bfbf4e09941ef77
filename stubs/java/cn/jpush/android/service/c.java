// Stand-in for the push client library, which cannot run here: the listener of a download.
package cn.jpush.android.service;

interface c {
	void a(int status);

	void a(String savedPath, boolean existing);

	void a(long downloaded, long total);
}

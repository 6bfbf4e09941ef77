// Stand-in for com.chen.lib.threadpool's CommonThreadPoolFactory: one shared background pool over
// java.util.concurrent, made again on demand after shutDownAllPools().
package com.chen.lib.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommonThreadPoolFactory {

	private static ExecutorService sDefaultExecutor;

	public static synchronized ExecutorService getDefaultExecutor() {
		if (sDefaultExecutor == null || sDefaultExecutor.isShutdown()) {
			sDefaultExecutor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
		}
		return sDefaultExecutor;
	}

	/** Queued tasks are dropped and running ones interrupted. */
	public static synchronized void shutDownAllPools() {
		if (sDefaultExecutor != null) {
			sDefaultExecutor.shutdownNow();
			sDefaultExecutor = null;
		}
	}
}

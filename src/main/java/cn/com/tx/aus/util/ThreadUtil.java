/*
 * Runs background work on one shared, unbounded, cached thread pool.
 */
package cn.com.tx.aus.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	/**
	 * A cached pool starts each task at once, reusing idle threads. Env reads this field by its
	 * name as a ThreadPoolExecutor, so renaming it or changing its type breaks the tests.
	 */
	private static final ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}

/*
 * Runs log tasks asynchronously on one shared thread pool.
 */
package com.dranenex.myqdp.server.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

	/**
	 * The queue is unbounded, so tasks wait in it rather than adding threads beyond the 40 core
	 * ones; the maximum of 60 and the 200 ms keep-alive therefore never take effect.
	 */
	private static ThreadPoolExecutor logThreadPool = new ThreadPoolExecutor(40, 60, 200L, TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>());
	
	public static void saveLog(LogThreadTask task){
		logThreadPool.execute(task);
	}
}

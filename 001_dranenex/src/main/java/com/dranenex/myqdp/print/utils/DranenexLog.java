/*
 * Static console logger: each debug, info, warn and error call checks the on/off switch and the
 * current level, then hands its message to toPrint. With no queue the text is printed at once with
 * the 同步： prefix. After setPrintAsync(true), messages are queued instead and one background thread
 * prints them with the 异步： prefix. The queue and worker thread are shared static state, created
 * and torn down only inside the synchronized createAsync and removeAsync, and turning logging off
 * also stops the worker.
 */
package com.dranenex.myqdp.print.utils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DranenexLog {
	
	/**
	 * Non-null only while asynchronous output is on; every toPrint call reads it to choose between
	 * queueing and printing directly.
	 */
	private static ConcurrentLinkedQueue<Object[]> asyncPrintQueue;
	private static Thread asyncThread;
	
	/**
	 * The threshold starts at Warn, so debug and info messages are dropped until setLevel lowers
	 * it.
	 */
	private static LogLevel level = LogLevel.Warn;
	private static boolean isPrintLog = true;
	
	public static void setPrintLog(boolean isPrint)
	{
		isPrintLog = isPrint;
		// Disabling also removes the async worker; re-enabling does not restart it, so
		// setPrintAsync(true) must be called again.
		if (!isPrintLog)
		{
			removeAsync();
		}
	}
	
	public static void setPrintAsync(boolean isAsync)
	{
		if (isAsync)
		{
			// createAsync does nothing while logging is off.
			createAsync();
		}
		else
		{
			removeAsync();
		}
	}
	
	public static void setLevel(LogLevel logLevel) {
		// A null level is ignored and the current one kept.
		if (logLevel != null)
			level = logLevel;
	}
	
	public static void debug(Object message)
	{
		if (!isPrintLog)
			return;
		// Only the Debug level lets debug messages through; at Info, debug("x") prints nothing.
		if (level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void debug(Object... message)
	{
		if (!isPrintLog)
			return;
		if (level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void info(Object message)
	{
		if (!isPrintLog)
			return;
		if (level == LogLevel.Info || level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void info(Object... message)
	{
		if (!isPrintLog)
			return;
		if (level == LogLevel.Info || level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void warn(Object message)
	{
		if (!isPrintLog)
			return;
		// Every level except Error passes warn messages.
		if (level == LogLevel.Warn || level == LogLevel.Info || level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void warn(Object... message)
	{
		if (!isPrintLog)
			return;
		if (level == LogLevel.Warn || level == LogLevel.Info || level == LogLevel.Debug)
			toPrint(message);
	}
	
	public static void error(Object... message)
	{
		if (!isPrintLog)
			return;
		// Error messages ignore the level and print whenever logging is on.
		toPrint(message);
	}
	
	public static void error(Object message)
	{
		if (!isPrintLog)
			return;
		toPrint(message);
	}
	
	private static void toPrint(Object... messages) {
		// The queue is read once, so a concurrent removeAsync can switch a call to synchronous
		// output.
		ConcurrentLinkedQueue<Object[]> queue = asyncPrintQueue;
		if (queue == null)
		{
			//同步
			toPrints("同步：", messages);
		}
		else
		{
			//异步
			queue.add(messages);
		}
	}
	
	/**
	 * The queue holds arrays, so a single message is wrapped in a one-element array and the worker
	 * prints it through the same toPrints path.
	 */
	private static void toPrint(Object message) {
		ConcurrentLinkedQueue<Object[]> queue = asyncPrintQueue;
		if (queue == null)
		{
			//同步
			out(new StringBuilder("同步：").append(message).toString());
		}
		else
		{
			//异步
			queue.add(new Object[]{message});
		}
	}
	
	/**
	 * Appends every element after the prefix with no separator, so toPrints("同步：", "a", 1) prints
	 * 同步：a1.
	 */
	private static void toPrints(String type, Object... messages) {
		// A null element prints as "null"; only object arrays are listed, a primitive array prints
		// as its own toString.
		for (Object messageObj : messages)
		{
			// For example, new Object[]{"a", 2} appends as [a, 2].
			if (messageObj instanceof Object[])
				type += Arrays.asList((Object[])messageObj);
			else
				type += messageObj;
		}
		out(type);
	}
	
	private static void out(String log)
	{
		System.out.println(log);
	}
	
	private synchronized static void removeAsync()
	{
		// The queue reference is dropped before the thread is interrupted, so entries still queued
		// are never printed.
		asyncPrintQueue = null;
		if (asyncThread != null)
			asyncThread.interrupt();
		asyncThread = null;
	}
	
	private synchronized static void createAsync()
	{
		if (!isPrintLog)
			return;
		// A second call while the queue exists does nothing, so only one worker runs per queue.
		if (asyncPrintQueue == null)
		{
			asyncPrintQueue = new ConcurrentLinkedQueue<Object[]>();
			//异步
			asyncThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The worker polls the queue field and sleeps 5 ms when it is empty; it
						// stops once interrupted. A message that fails to print is skipped.
						while (!Thread.currentThread().isInterrupted()) {
							if (!asyncPrintQueue.isEmpty()) {
								try {
									toPrints("异步：", asyncPrintQueue.poll());
								} catch (RuntimeException ignore) {
								}
							}
							else
							{
								// Sleeping while interrupted throws InterruptedException, which
								// the outer catch absorbs, ending the thread.
								Thread.sleep(5);
							}
						}
					} catch (Throwable ignore) {
					}
				}
			});
			asyncThread.start();
		}
	}
}

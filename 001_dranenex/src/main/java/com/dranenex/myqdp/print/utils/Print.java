package com.dranenex.myqdp.print.utils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Print {
	
	private static ConcurrentLinkedQueue<Object[]> asyncPrintQueue;
	private static Thread asyncThread;
	
	private static String printLevel = "warn";
	private static boolean isPrintLog = true;
	
	public static void setPrintLog(boolean isPrint)
	{
		isPrintLog = isPrint;
		if (!isPrintLog)
		{
			removeAsync();
		}
	}
	
	public static void setPrintAsync(boolean isAsync)
	{
		if (isAsync)
		{
			createAsync();
		}
		else
		{
			removeAsync();
		}
	}
	
	public static void setPrintLevel(String level) {
		// Only the exact lowercase names debug, info, warn or error are accepted; anything else,
		// including null, keeps the current level.
		if (!"debug".equals(level) && !"info".equals(level) && !"warn".equals(level) && !"error".equals(level))
			return;
		printLevel = level;
	}
	
	public static void debug(String message)
	{
		if (!isPrintLog)
			return;
		if ("debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void info(String message)
	{
		if (!isPrintLog)
			return;
		if ("info".equals(printLevel) || "debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void warn(String message)
	{
		if (!isPrintLog)
			return;
		// Warn output is shown at warn, info and debug, so the comparison strings must match the
		// names accepted by setPrintLevel.
		if ("warn".equals(printLevel) || "info".equals(printLevel) || "debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void error(String message)
	{
		if (!isPrintLog)
			return;
		toPrint(message);
	}
	
	public static void debug(Object... message)
	{
		if (!isPrintLog)
			return;
		if ("debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void info(Object... message)
	{
		if (!isPrintLog)
			return;
		if ("info".equals(printLevel) || "debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void warn(Object... message)
	{
		if (!isPrintLog)
			return;
		if ("warn".equals(printLevel) || "info".equals(printLevel) || "debug".equals(printLevel))
			toPrint(message);
	}
	
	public static void error(Object... message)
	{
		if (!isPrintLog)
			return;
		toPrint(message);
	}
	
	/**
	 * A String argument binds to this varargs form as a one-element array.
	 */
	private static void toPrint(Object... message) {
		ConcurrentLinkedQueue<Object[]> queue = asyncPrintQueue;
		if (queue == null)
		{
			//同步
			print("同步：", message);
		}
		else
		{
			//异步
			queue.add(message);
		}
	}
	
	private static void print(String type, Object... message) {
		// Null elements print as "null"; nested object arrays are printed through Arrays.asList,
		// a primitive array prints as its own toString.
		for (Object messageObj : message)
		{
			if (messageObj instanceof Object[])
				type += Arrays.asList((Object[])messageObj);
			else
				type += messageObj;
		}
		System.out.println(type);
	}
	
	private synchronized static void removeAsync()
	{
		// Same ordering as in DranenexLog: the queue is cleared before the worker is interrupted,
		// and unprinted entries are lost.
		asyncPrintQueue = null;
		if (asyncThread != null)
			asyncThread.interrupt();
		asyncThread = null;
	}
	
	private synchronized static void createAsync()
	{
		if (!isPrintLog)
			return;
		if (asyncPrintQueue == null)
		{
			asyncPrintQueue = new ConcurrentLinkedQueue<Object[]>();
			//异步
			asyncThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The worker polls the queue field and sleeps 5 ms when it is empty;
						// interruption ends the loop. A message that fails to print is skipped.
						while (!Thread.currentThread().isInterrupted()) {
							if (!asyncPrintQueue.isEmpty()) {
								try {
									print("异步：", asyncPrintQueue.poll());
								} catch (RuntimeException ignore) {
								}
							}
							else
							{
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

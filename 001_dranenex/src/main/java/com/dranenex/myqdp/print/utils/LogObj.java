/*
 * Abstract base whose subclasses must supply toString. Its main times the creation of a billion
 * anonymous subclass instances, whose toString is never called, and prints the elapsed
 * milliseconds.
 */
package com.dranenex.myqdp.print.utils;

public abstract class LogObj {
	
	@Override
	public abstract String toString();

	public static void main(String[] args) {
		long t = System.currentTimeMillis();
		for (int i = 0; i < 1000000000; i++) {
			new LogObj() {
				@Override
				public String toString()
				{
					 String o="增加的。。。";
					 ss("a");
					return "sdafas";
				}
			};
		}
		System.out.println(System.currentTimeMillis() - t);
	}
	
	private static void ss(Object objects) {
	}
	private static void ss(Object... objects) {
	}
	private static void ss1(String ss) {
	}
	
}

package com.dranenex.http.utils;

/**
 * Stand-in for the maker's HTTP client library: keeps the server address that HttpProxy
 * sends calls to.
 */
public class HttpclientUtils {

	private static String httpAddr;

	public static void setHttpAddr(String addr) {
		httpAddr = addr;
	}

	public static String getHttpAddr() {
		return httpAddr;
	}
}

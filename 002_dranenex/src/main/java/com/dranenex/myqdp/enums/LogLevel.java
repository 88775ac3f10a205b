package com.dranenex.myqdp.enums;

/**
 * The order of constants fixes ordinal(), so reordering changes any stored or compared ordinal.
 */
public enum LogLevel {
	/**
	 * 不记录日志
	 */
	None,
	/**
	 * 记录除查询操作（select）外的日志
	 */
	NoSearch,
	/**
	 * 只记录发生错误的日志
	 */
	Error,
	/**
	 * 记录所有日志
	 */
	All
}

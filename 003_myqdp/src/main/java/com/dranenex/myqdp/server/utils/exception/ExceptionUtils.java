/*
 * Turns persistence exceptions into CustomException, keeping the original exception as the cause.
 */
package com.dranenex.myqdp.server.utils.exception;

public class ExceptionUtils {

	/**
	 * 数据库操作异常转为自定义异常，消息取最底层的数据库错误信息
	 */
	public static CustomException dbExceptoin2CustomException(Exception e) {
		Throwable cause = e;
		// E.g. a wrapper whose cause is an SQLException with no cause of its own yields that
		// SQLException's message.
		while (cause.getCause() != null) {
			cause = cause.getCause();
		}
		return dbExceptoin2CustomException(e, cause.getMessage());
	}

	/**
	 * 数据库操作异常转为带指定消息的自定义异常
	 */
	public static CustomException dbExceptoin2CustomException(Exception e, String message) {
		CustomException customException = new CustomException("", message);
		customException.initCause(e);
		return customException;
	}
}

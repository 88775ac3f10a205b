/*
 * Calls a public no-argument static method, named by class name and method name, through
 * reflection and returns its result. Any exception is wrapped in CustomException.
 */
package com.dranenex.myqdp.classes.utils;

import com.dranenex.myqdp.server.utils.exception.CustomException;

public class ClassInstanceUtls {

	/**
	 * 按类名调用类的无参静态方法，返回方法的返回值
	 */
	public static Object callStatic(String className, String methodName) throws CustomException {
		try {
			return Class.forName(className).getMethod(methodName).invoke(null);
		} catch (Exception e) {
			throw new CustomException("", e);
		}
	}
}

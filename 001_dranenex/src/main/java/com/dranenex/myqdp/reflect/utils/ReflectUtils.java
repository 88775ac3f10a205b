/*
 * Builds name-to-MethodInvokeMeta maps for a class, creating an instance through its no-argument
 * constructor; main compares reflective calls against direct calls. The class-name and Class
 * overloads print the stack trace and return null when loading or instantiation fails. The Object
 * overload scans the public methods, including inherited ones, and logs each method kept or
 * skipped to standard error.
 */
package com.dranenex.myqdp.reflect.utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtils {

	public static void main(String[] args) throws Exception{
		String className = String.class.getName();
		Map<String, MethodInvokeMeta> map = getMethodMap(className);

		int count = 2;
		long t1 = System.currentTimeMillis();
		for (int i = 0; i < count; i++)
		{
			// String.toString takes no parameters, so "12" and 100 are ignored and the method is
			// invoked with no arguments.
			map.get("toString").execute("12", 100);
		}
		System.err.println("t1=("+(System.currentTimeMillis() - t1)+")");

		String h = new String("asdfasdf");
		long t2 = System.currentTimeMillis();
		for (int i = 0; i < count; i++)
		{
			h.toString();
		}
		System.err.println("t2=("+(System.currentTimeMillis() - t2)+")");
	}
	
	public static Map<String, MethodInvokeMeta> getMethodMap(String className)
	{
		try {
			// A class name that cannot be loaded yields null rather than an exception.
			Class<?> clazz = Class.forName(className);
			return getMethodMap(clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static Map<String, MethodInvokeMeta> getMethodMap(Object instance)
	{
		//容器：方法名区分
		Map<String, MethodInvokeMeta> methodInvokeMap = new HashMap<String, MethodInvokeMeta>();
		Class<?> clazz = instance.getClass();
		Method[] methods = clazz.getMethods();
		String className = clazz.getName();

		for (Method method : methods)
		{
			String methodName = method.getName();
			// Keys are method names, so overloads overwrite each other and only whichever one
			// getMethods lists last is kept.
			if ("wait".equals(methodName) || "notify".equals(methodName) || "notifyAll".equals(methodName) || "main".equals(methodName))
			{
				System.err.println("忽略方法:" + className + "." + methodName);
				continue;
			}
			System.err.println("扫描方法:" + className + "." + methodName);
			methodInvokeMap.put(methodName, new MethodInvokeMeta(method, instance));
		}
		return methodInvokeMap;
	}
	
	public static Map<String, MethodInvokeMeta> getMethodMap(Class<?> clazz)
	{
		try {
			// Requires an accessible no-argument constructor; otherwise the error is printed and
			// null returned.
			Object instance = clazz.newInstance();
			return getMethodMap(instance);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
}

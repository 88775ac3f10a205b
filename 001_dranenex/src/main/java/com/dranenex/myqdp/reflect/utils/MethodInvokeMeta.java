/*
 * Wraps a reflected method together with the object it runs on. The method can be invoked with
 * arguments in declared order, or by matching arguments to parameter types. execute(Object...)
 * keys the arguments by runtime class, execute(Map) picks one value per parameter type, and call
 * passes them to Method.invoke, turning reflection failures into CustomException.
 */
package com.dranenex.myqdp.reflect.utils;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方法元信息<br/>
 * 1. 方法 <br/>
 * 2. 方法所属实例 <br/>
 * 3. 方法参数类型
 */
public class MethodInvokeMeta implements Serializable{
	private static final long serialVersionUID = -1591547197068997357L;
	// 反射方法
	private Method method;
	// 反射方法所对应的实例
	private Object instance;
	// 反射方法参数类型
	private Class<?>[] parameterTypes;
	
	
	public MethodInvokeMeta(Method method, Object instance) {
		super();
		this.instance = instance;
		this.method = method;
		Class<?>[] cs = method.getParameterTypes();
		// Stays null for a no-argument method, which makes both execute forms skip matching and
		// invoke with no arguments.
		if (cs.length > 0)
			this.parameterTypes = cs;
	}

	/**
	 * 方法执行, 自动参数匹配
	 * 
	 * @throws CustomException
	 */
	public Object execute(Object... objs) throws CustomException
	{
		Map<Class<?>, Object> objMap = null;
		// Arguments of the same class overwrite each other and nulls are dropped, so execute("a",
		// "b") keeps only "b".
		if (this.parameterTypes != null && objs != null && objs.length > 0)
		{
			objMap = new HashMap<>();
			for (Object obj : objs)
			{
				if (obj != null)
					objMap.put(obj.getClass(), obj);
			}
		}
		return execute(objMap);
	}
	
	/**
	 * 方法执行, 自动参数匹配
	 * 
	 * @throws CustomException
	 */
	public Object execute(Map<Class<?>, Object> objMap) throws CustomException {
		List<Object> values = null;
		if (this.parameterTypes != null && objMap != null && objMap.size() > 0)
		{
			values = new ArrayList<>();
			for (Class<?> pClass : this.parameterTypes)
			{
				// An exact class match comes first; otherwise the first key that is a subtype of
				// the parameter wins, in HashMap order. A primitive parameter such as int matches
				// no key, since keys are wrapper classes like Integer, and an unmatched parameter
				// gets null.
				Object inObj = objMap.get(pClass);
				if (inObj == null)
				{
					for (Class<?> inClass : objMap.keySet())
					{
						if (pClass.isAssignableFrom(inClass))
						{
							inObj = objMap.get(inClass);
							break;
						}
					}
				}
				values.add(inObj);
			}
		}
		// values is null when there is nothing to match, so call invokes with no arguments.
		return call(values == null ? null : values.toArray(new Object[]{}));
	}
	
	/**
	 * 反射  方法执行、 带参数传递
	 * 
	 * @param values 						方法的入参 多个入参 按照声明顺序排好
	 * @throws CustomException
	 */
	public Object call(Object... values) throws CustomException {
		try {
			// A null array means invoke without arguments; a non-null array must match the
			// parameter count and order.
			if (values == null)
				return method.invoke(instance);
			return method.invoke(instance, values);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// A wrong argument count or wrong types surface here as a CustomException naming the
			// instance's class and the method.
			throw new CustomException("", instance.getClass().getName() + "类" + getMethod().getName() + "方法调用参数异常");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new CustomException("", instance.getClass().getName() + "类" + getMethod().getName() + "方法调用限制异常");
		} catch (InvocationTargetException e) {
			// The exception thrown by the method itself is unwrapped so that its message is
			// carried into the CustomException.
			e.getCause().printStackTrace();
			String message = e.getCause().getMessage();
			throw new CustomException("", message, instance.getClass().getName() + "类" + getMethod().getName() + "方法调用异常");
		}
	}
	
	public Method getMethod() {
		return method;
	}
	public void setMethod(Method method) {
		this.method = method;
	}
	public Object getInstance() {
		return instance;
	}
	public void setInstance(Object instance) {
		this.instance = instance;
	}
	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}
	public void setParameterTypes(Class<?>[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}
}

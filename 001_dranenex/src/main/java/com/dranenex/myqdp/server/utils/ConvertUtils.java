/*
 * Builds a JavaBean of a given class from a map by introspecting its properties, converting each
 * non-null map value to the property's type and passing it to the setter. Nested maps become
 * nested beans and lists become lists of beans through recursive calls. getListElementClasses
 * supplies list element types from generic field declarations, run at most once per call and only
 * when a List property is met.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertUtils {
	/**
	 * Returns null for a null map and the map itself when the target is a Map type; otherwise the
	 * class needs an accessible no-argument constructor.
	 */
	public static <T> T map2Object(Class<T> clazz, Map<String, ?> map) throws CustomException {
		if (map == null) {
			return null;
		} else if (Map.class.isAssignableFrom(clazz)) {
			return (T) map;
		}
		// Filled lazily, since field reflection is only needed for List properties.
		Map<String, Class<?>> listElementClasses = null;		
		BeanInfo beanInfo;
		T obj = null;
		try {
			beanInfo = Introspector.getBeanInfo(clazz);
		} catch (IntrospectionException e1) {
			e1.printStackTrace();
			throw new CustomException("", "xxxxxxxxxxxxxxxxxxxxxxx");
		}
		try {
			obj = clazz.newInstance();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
			throw new CustomException("", "实例化出问题1");
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			throw new CustomException("", "实例化出问题2");
		}

		PropertyDescriptor[] propertyDescriptors = beanInfo
				.getPropertyDescriptors();
		for (int i = 0; i < propertyDescriptors.length; i++) {
			PropertyDescriptor descriptor = propertyDescriptors[i];
			// The display name is the property name unless a BeanInfo overrides it, and map keys
			// must match it exactly.
			String propertyName = descriptor.getDisplayName();
			String typeName = descriptor.getPropertyType().getName();
			if (map.containsKey(propertyName)) {
				Object value = map.get(propertyName);
				if (value == null) {
					// A null value leaves the constructor's default in place.
					continue;
				}

				Object[] args = new Object[1];
				Class<?> propertyClass = null;
				boolean isPrimitive = true;
				try {
					// int, long, double and float targets pass 0 as the converter's fallback,
					// short falls back to 0 on parse failure, byte throws NumberFormatException on
					// bad text, char properties are skipped, and boolean is true only for the
					// exact text true, so TRUE gives false.
					if (typeName.equals("int")) {
						value = StringUtils.toInt(value, 0);
					} else if (typeName.equals("long")) {
						value = StringUtils.toLong(value, 0l);
					} else if (typeName.equals("double")) {
						value = StringUtils.toDouble(value, 0d);
					} else if (typeName.equals("float")) {
						value = StringUtils.toFloat(value, 0f);
					} else if (typeName.equals("short")) {
						try {
							value = Short.parseShort(value + "");
						} catch (Exception e) {
							value = (short) 0;
						}
					} else if (typeName.equals("byte")) {
						value = Byte.parseByte(value + "");
					} else if (typeName.equals("char")) {
						continue;
					} else if (typeName.equals("boolean")) {
						value = (value + "").equals("true");
					} else {
						propertyClass = Class.forName(typeName);
						isPrimitive = false;
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					throw new CustomException("", typeName + "没发现");
				}
				if (isPrimitive) {
					args[0] = value;
				} else {
					// Types outside java.lang, such as List or a bean class, are converted here;
					// other such values pass through unchanged.
					if (!propertyClass.getName().startsWith("java.lang")) {
						if (List.class.isAssignableFrom(propertyClass)) {
							if (listElementClasses == null) {
								listElementClasses = getListElementClasses(clazz);
							}
							Class<?> elementClass = listElementClasses.get(propertyName);
							if (elementClass != null && !elementClass.isPrimitive() && !elementClass.getName().startsWith("java.lang")) {
								// Each element must be a Map or the cast throws
								// ClassCastException; lists of java.lang or unknown element types
								// are passed as given.
								List<?> childs = (List<?>) value;
								List<Object> objects = new ArrayList<>();
								for (Object object : childs) {
									objects.add(map2Object(elementClass, (Map<String, ?>) object));
								}
								args[0] = objects;
							}else{
								args[0] = value;
							}
						}else if (value instanceof Map) {
							args[0] = map2Object(propertyClass, (Map<String, ?>) value);
						}else{
							args[0] = value;
						}
					} else if (propertyClass.getName().equals(Integer.class.getName())) {
						args[0] = Integer.parseInt(value + "");
					} else if (propertyClass.getName().equals(Boolean.class.getName())) {
						args[0] = (value + "").equals("true");
					} else if (propertyClass.getName().equals(Double.class.getName())) {
						args[0] = Double.parseDouble(value + "");
					} else if (propertyClass.getName().equals(Short.class.getName())) {
						args[0] = Short.parseShort(value + "");
					} else if (propertyClass.getName().equals(Long.class.getName())) {
						args[0] = Long.parseLong(value + "");
					} else if (propertyClass.getName().equals(Float.class.getName())) {
						args[0] = Float.parseFloat(value + "");
					} else if (propertyClass.getName().equals(Byte.class.getName())) {
						args[0] = Byte.parseByte(value + "");
					} else if (propertyClass.getName().equals(String.class.getName())) {
						args[0] = value + "";
					} else {
						args[0] = value;
					}
				}

				try {
					Method m = descriptor.getWriteMethod();
					// Read-only properties, including the class property every bean has, have no
					// setter and are skipped.
					if (m != null) {
						m.invoke(obj, args);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					throw new CustomException("", "方法设值调用出问题1");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					throw new CustomException("", "方法设值调用出问题2");
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					throw new CustomException("", "方法设值调用出问题3");
				}
			}
		}
		return obj;
	}
	
	/**
	 * Maps each List-typed field name to its first type argument, so a field List<Item> items
	 * yields items to Item. Fields are read from the class up through each superclass, and a
	 * subclass field wins over a same-named superclass field because names already present are
	 * kept. Type variables and wildcards are not Class instances, so such fields are left out.
	 */
	private static Map<String,Class<?>> getListElementClasses(Class<?> clazz){
		Map<String,Class<?>> map = new HashMap<>();
		for(Class<?> c = clazz; c != null; c = c.getSuperclass()){
			Field[] fs =  c.getDeclaredFields();
			for(Field f : fs){			
				Class<?> fieldClazz = f.getType();  
				if(!fieldClazz.isPrimitive() && !fieldClazz.getName().startsWith("java.lang") && List.class.isAssignableFrom(fieldClazz) && !map.containsKey(f.getName())){
					 Type fc = f.getGenericType();  
					 if(fc!=null)  {  
						 if(fc instanceof ParameterizedType && ((ParameterizedType) fc).getActualTypeArguments()[0] instanceof Class)   
					     {  
							 ParameterizedType pt = (ParameterizedType) fc;  
						     Class<?> genericClazz = (Class<?>)pt.getActualTypeArguments()[0]; //得到泛型里的class类型对象。  
						     map.put(f.getName(), genericClazz);
					     }  
					 }  		
				}
			}
		}
		return map;
	}
}

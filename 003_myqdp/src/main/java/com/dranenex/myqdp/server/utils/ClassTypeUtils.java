/*
 * Converts loosely typed values, such as strings, to the Java type of the matching entity field,
 * using the type names cached by ClassAPIUtils.getFieldMap. setValueMap applies getValue to every
 * entry of a map in place, and its class-name overload resolves the class first.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.orga.Department;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Map;

public class ClassTypeUtils {
	
	
	
	
	public static void setValueMap(String clazz, Map<String,Object> map) throws CustomException{
		
		try {
			setValueMap(Class.forName(clazz), map);
		} catch (ClassNotFoundException e) {
			throw new CustomException("", clazz+"类不存在！");
		}
	}
	
	
	public static void setValueMap(Class<?> clazz, Map<String,Object> map) throws CustomException{
		
		for(String key : map.keySet()){
			// Putting to an existing key does not change the map's structure, so the keySet
			// iteration is not disturbed; if one value fails, entries already visited stay
			// converted.
			map.put(key, getValue(clazz, key, map.get(key)));
		}
	}
	
	public static Object getValue(Class<?> clazz, String field, Object value) throws CustomException{
		
		// Values that StringUtils.isNull accepts are returned unchanged before the field is even
		// looked up.
		if(StringUtils.isNull(value)){
			return value;
		}
		
		Map<String,ClassAPIEntity> fieldMap = ClassAPIUtils.getFieldMap(clazz);
		
		// Lookup is by Java field name, not by column name.
		ClassAPIEntity classAPIEntity = fieldMap.get(field);
		
		if(classAPIEntity == null){
			throw new CustomException("", "字段["+field+"]没有在["+clazz+"]类中！");
		}
		
		String type = classAPIEntity.getType();
		
		// Conversion goes through the value's string form, so "1" and Integer 1 both give Integer
		// 1 for an int field, while "1.5" fails.
		if("int".equals(type) || "Integer".equals(type)){
			try{
				return Integer.parseInt(value+"");
			}catch(Exception e){
				throw new CustomException("numberException", "类["+clazz+"]属性["+field+"]值["+value+"]不能转化成整形！");
			}
		}else if("float".equals(type) || "Float".equals(type)){
			try{
				return Float.parseFloat(value+"");
			}catch(Exception e){
				throw new CustomException("numberException", "类["+clazz+"]属性["+field+"]值["+value+"]不能转化成浮点类型！");
			}
		}else if("double".equals(type) || "Double".equals(type)){
			try{
				return Double.parseDouble(value+"");
			}catch(Exception e){
				throw new CustomException("numberException", "类["+clazz+"]属性["+field+"]值["+value+"]不能转化成双精度浮点！");
			}
		}else if("boolean".equals(type) || "Boolean".equals(type)){
			try{
				// Boolean.parseBoolean does not throw: only "true", in any case, gives true, and
				// anything else gives false.
				return Boolean.parseBoolean(value+"");
			}catch(Exception e){
				throw new CustomException("BooleanException", "类["+clazz+"]属性["+field+"]值["+value+"]不能转化成布尔类型！");
			}
		}else if("String".equals(type)){
			return value+"";
		}else{
			// Other field types, such as long or Date, are rejected.
			throw new CustomException("", "类["+clazz+"]属性["+field+"]类型["+type+"]暂不支持！");
		}
	}
	
	
	
	public static void main(String[] args) throws CustomException {
		
		Object value = getValue(Department.class, "lev", "1");
		
		getValue(Department.class, "lev", "");
		
		getValue(Department.class, "lev", "3");
		
		System.out.println(value+"="+value.getClass());
	}
	

}

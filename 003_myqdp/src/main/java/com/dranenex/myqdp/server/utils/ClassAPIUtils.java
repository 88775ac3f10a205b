/*
 * Reflects over classes in two ways: getClassInfo and getClassInfos render a class's public fields
 * and methods as a JSON-style string, while getFieldMap maps an @Entity/@Table class's persistent
 * fields to column names and type names. That field mapping is stored in the static entityClassMap
 * under the class's full name on first use. getEntityFields, getDBFieldMap and getFieldTypeMap all
 * derive their results from the cached map. The overloads that take a class name resolve it with
 * Class.forName and turn a missing class into CustomException. isRelation checks subtyping between
 * two named classes.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

public final class ClassAPIUtils {
	
	private ClassAPIUtils(){}
	
	/**
	 * Cache keyed by class name; never cleared. Concurrent first loads of one class each build the
	 * map, and the last one stays.
	 */
	private static Map<String, Map<String,ClassAPIEntity>> entityClassMap = new ConcurrentHashMap<String, Map<String, ClassAPIEntity>>();
	
	
	/**
	 * Joins the getClassInfo output for each key, in the map's insertion order, into one object
	 * string, passing each key's list on as its instance names; a null or empty map gives "{}".
	 */
	public static String getClassInfos(LinkedHashMap<Class<?>, List<String>> map){

		String infos = "";

		if(map != null && !map.isEmpty()){

			for(Class<?> key : map.keySet()){

				String info = getClassInfo(key,map.get(key));

				infos += "," + info;

			}

			// Drops the comma put before the first entry.
			infos = infos.substring(1, infos.length());

		}

		System.out.println("{" + infos + "}");

		return "{" + infos + "}";

	}

	/**
	 * Public members include inherited ones, since getFields and getMethods are used.
	 */
	public static String getClassInfo(Class<?> clazz,List<String> instans){

		Field[] publicFields = clazz.getFields();

		List<String> fields = new ArrayList<String>();

		List<String> staticFields = new ArrayList<String>();

		for(Field f : publicFields){

			// Field.toString gives modifiers, type and qualified name, e.g. "public static final
			// int java.lang.Integer.MAX_VALUE"; the static test and the text after the last dot
			// turn that into the static entry "MAX_VALUE".
			String fieldStr = f.toString();

			if(fieldStr.indexOf(" static ") != -1){

				staticFields.add(fieldStr.substring(fieldStr.lastIndexOf(".") + 1, fieldStr.length()));

			}else{

				fields.add(fieldStr.substring(fieldStr.lastIndexOf(".") + 1, fieldStr.length()));

			}

		}

		List<String> methods = new ArrayList<String>();

		List<String> staticMethods = new ArrayList<String>();

		Method[] publicMethods = clazz.getMethods();

		for(Method m : publicMethods){

			String methodStr = m.toString();

			// Cuts off any throws clause: for "public static int
			// java.lang.Integer.parseInt(java.lang.String) throws java.lang.NumberFormatException"
			// temp ends at "parseInt", so its last dot sits before the method name, dots in
			// parameter types are ignored, and the entry is "parseInt(java.lang.String)".
			methodStr = methodStr.substring(0, methodStr.lastIndexOf(")") + 1);

			String temp = methodStr.substring(0, methodStr.lastIndexOf("("));

			if(methodStr.indexOf(" static ") != -1){

				staticMethods.add(methodStr.substring(temp.lastIndexOf(".") + 1, methodStr.length()));

			}else{

				methods.add(methodStr.substring(temp.lastIndexOf(".") + 1, methodStr.length()));

			}

		}

		String fieldInfo = "";

		if(fields != null && !fields.isEmpty()){

			// List.toString output such as "[a, b]" becomes "a|b".
			fieldInfo = "'field':'" + fields.toString().replace(", ", "|").replace("[", "").replace("]", "") + "'";

		}

		String staticFieldInfo = "";

		// Each later section gets a leading comma only when some earlier section is non-empty, so
		// empty sections leave no stray separator.
		if(!"".equals(fieldInfo) && staticFields != null && !staticFields.isEmpty())
			staticFieldInfo += ",";

		if(staticFields != null && !staticFields.isEmpty()){

			staticFieldInfo += "'field_s':'" + staticFields.toString().replace(", ", "|").replace("[", "").replace("]", "") + "'";

		}

		String methodInfo = "";

		if(!"".equals(fieldInfo) || !"".equals(staticFieldInfo)){

			if(methods != null && !methods.isEmpty())
				methodInfo += ",";

		}

		if(methods != null && !methods.isEmpty()){

			// Only "), " is replaced, so commas between parameters, as in "max(int, int)", stay
			// while methods are separated by "|".
			methodInfo += "'method':'" + methods.toString().replaceAll("\\), ", ")|").replace("[", "").replace("]", "") + "'";

		}

		String staticMethodInfo = "";

		if(!"".equals(fieldInfo) || !"".equals(staticFieldInfo) || !"".equals(methodInfo)){

			if(staticMethods != null && !staticMethods.isEmpty())
				staticMethodInfo += ",";

		}

		if(staticMethods != null && !staticMethods.isEmpty()){

			staticMethodInfo += "'method_s':'" + staticMethods.toString().replaceAll("\\), ", ")|").replace("[", "").replace("]", "") + "'";

		}

		String instanceInfo = "";

		if(instans != null && !instans.isEmpty())
			instanceInfo = ",'instance':'"+instans.toString().replace(", ", "|").replace("[", "").replace("]", "")+"'";

		String info = "'" + clazz.getSimpleName() + "':{" + fieldInfo + staticFieldInfo + methodInfo + staticMethodInfo + instanceInfo + "}";

		// Single quotes become double quotes, giving e.g. "Foo":{"field":"a|b","method":"getA()"}.
		info = info.replace("'", "\"");

		return info;

	}

	public static void main(String[] args) throws CustomException,
	SecurityException, NoSuchFieldException {

		// Times 10000 calls of getEntityFields on Person; only the first builds the field map, and
		// the rest read it from entityClassMap.
		long t = System.currentTimeMillis();
		
		for(int i =0; i < 10000; i++){
			
			getEntityFields(Person.class);
		}
		
		System.out.println("shijian="+(System.currentTimeMillis()-t));

	}
	
	
	/**
	 * 取得指定实体类的属性列表
	 * @param clazz entity的Class
	 * @throws CustomException 
	 */
	public static List<String> getEntityFields(Class<?> clazz) throws CustomException {
		// Field names in declared order, copied into a new list so callers can change it without
		// touching the cached map.
		return new ArrayList<String>(getFieldMap(clazz).keySet());
	}

	/**
	 * 取得指定实体类的属性列表
	 * @param clazz entity的className
	 * @throws CustomException 
	 */
	public static List<String> getEntityFields(String clazz) throws CustomException {
		try {
			return new ArrayList<String>(getFieldMap(Class.forName(clazz)).keySet());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new CustomException("", "实体类["+clazz+"]不存在！");
		}
	}
	
	/**
	 * 取得指定实体类的字段和数据库字段对应关系
	 * @param clazz entity的className
	 * @throws CustomException 
	 */
	public static Map<String, String> getDBFieldMap(String clazz) throws CustomException{
		Class<?> c = null;
		try {
			c = Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new CustomException("", "["+clazz+"]没发现！");
		}
		return getDBFieldMap(c);
	}
	
	
	/**
	 * Maps each persistent field name to its type's simple name, such as "int" or "Integer", which
	 * are the names ClassTypeUtils.getValue switches on.
	 */
	public static Map<String, String> getFieldTypeMap(Class<?> clazz) throws CustomException{
		Map<String, ClassAPIEntity> map = getFieldMap(clazz);
		Map<String, String> fieldTypeMap = new LinkedHashMap<String, String>();
		if(!StringUtils.isNull(map)){
			
			for(String field : map.keySet()){
				fieldTypeMap.put(field, map.get(field).getType());
			}
			return fieldTypeMap;
		}
		return fieldTypeMap;
	}
	
	//取得字段和数据库字段对应关系
	public static Map<String, String> getDBFieldMap(Class<?> clazz) throws CustomException{
		
		Map<String, ClassAPIEntity> map = getFieldMap(clazz);
		Map<String, String> fieldMap = new LinkedHashMap<String, String>();
		if(!StringUtils.isNull(map)){
			
			for(String field : map.keySet()){
				fieldMap.put(field, map.get(field).getDbField());
			}
		}
		// Besides one entry per field, an entry keyed by the class's full name holds the @Table
		// name; getFieldMap has already rejected classes without @Table, so the annotation is
		// present here, and unlike column names the table name is not lowercased.
		fieldMap.put(clazz.getName(), clazz.getAnnotation(Table.class).name());
		return fieldMap;
	}
	
	
	//取得字段和数据库字段对应关系
	public static Map<String, ClassAPIEntity> getFieldMap(String clazzName) throws CustomException{
		
		// A cache hit returns the shared map itself, so every caller gets the same instance and a
		// change to it would affect all later lookups.
		Map<String, ClassAPIEntity> map = entityClassMap.get(clazzName);
		if(map == null){
			
			System.out.println("进来啦===》getFieldMap:"+clazzName);
			Class<?> clazz = null;
			try {
				clazz = Class.forName(clazzName);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				throw new CustomException("", "["+clazzName+"]没发现！");
			}
			
			// Classes lacking either @Entity or @Table are rejected before any field is read.
			if(clazz.getAnnotation(Entity.class) == null){
				throw new CustomException("", clazz+"没有Entity注解");
			}
			if(clazz.getAnnotation(javax.persistence.Table.class) == null){
				throw new CustomException("", clazz+"没有Table注解");
			}
			map = new LinkedHashMap<String, ClassAPIEntity>();
			
			// Only fields declared on this class are read, not inherited ones; static fields are
			// included unless marked @Transient.
			for(Field field : clazz.getDeclaredFields()){
				field.setAccessible(true);
				Transient t = field.getAnnotation(javax.persistence.Transient.class);
				if(t == null){
					// The column is the @Column name when set, else the field name, lowercased
					// either way; e.g. userName with @Column(name="USER_NAME") maps to
					// "user_name", and without @Column to "username".
					String dbField = field.getName();
					Column c = field.getAnnotation(Column.class);
					if(c != null && !StringUtils.isNull(c.name())){
						dbField = c.name();
					}
					
					map.put(field.getName(), new ClassAPIEntity(dbField.toLowerCase(), field.getType().getSimpleName()));
				}
			}
			// A class with no mapped field throws and is not cached, so each later call tries
			// again.
			if(map.isEmpty()){
				throw new CustomException("", clazz+"没有数据库映射属性");
			}
			// The map is cached only once it is filled and checked.
			entityClassMap.put(clazzName, map);

			return map;
				
		}
		
		return map;
	}
	
	public static Map<String, ClassAPIEntity> getFieldMap(Class<?> clazz) throws CustomException{
		return getFieldMap(clazz.getName());
	}
	
	
	
	/**
	 * True when subClass names the same class as superClass or a subclass or implementation of it;
	 * both names must be non-empty and loadable.
	 */
	public static boolean isRelation(String superClass, String subClass) throws CustomException{
		if(StringUtils.isNull(superClass)){
			throw new CustomException("", "父类型不能为空！");
		}
		if(StringUtils.isNull(subClass)){
			throw new CustomException("", "子类型不能为空！");
		}
		
		Class<?> superClazz = null;
		try {
			superClazz = Class.forName(superClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new CustomException("", superClass + "类型没发现！");
		}
		Class<?> subClazz = null;
		try {
			subClazz = Class.forName(subClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new CustomException("", subClass + "类型没发现！");
		}
		return  superClazz.isAssignableFrom(subClazz);
	}
	

}

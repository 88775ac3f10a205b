/*
 * Moves filter criteria between MyCriteria objects and a map form whose "criteria" key holds a
 * list of maps with fieldName, operator and value keys. addAdvancedCriteria appends to that list
 * inside the caller's map, while the other methods read it back into maps keyed by field name.
 */
package com.dranenex.myqdp.server.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CriteriaUtils {
	
	
	/**
	 * Changes advancedCriteria in place; null arguments or an empty list do nothing, and an
	 * existing "criteria" value must be a List or the cast fails.
	 */
	public static void addAdvancedCriteria(Map<String, Object> advancedCriteria, List<MyCriteria> addList){
		
		if(advancedCriteria == null || addList == null || addList.isEmpty()) return;
		
		
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> oldList = (List<Map<String, Object>>) advancedCriteria.get("criteria");
		
		// A missing list is created and stored first, so the appended entries end up in the
		// caller's map.
		if(oldList == null){
			oldList = new ArrayList<Map<String,Object>>();
			advancedCriteria.put("criteria", oldList);
		}
		
		for(MyCriteria criteria : addList){
			Map<String, Object> temp = new HashMap<String,Object>();
			
			temp.put("fieldName", criteria.getFieldName());
			temp.put("operator", criteria.getOperator());
			temp.put("value", criteria.getValue());
			oldList.add(temp);
		}
	}
	
	public static void addAdvancedCriteria(Map<String, Object> advancedCriteria, MyCriteria addCriteria){
		List<MyCriteria> addList = new ArrayList<MyCriteria>();
		addList.add(addCriteria);
		addAdvancedCriteria(advancedCriteria, addList);
	}
	
	
	/**
	 * Reads only the top level: entries without fieldName, such as nested groups, are skipped, a
	 * repeated field keeps its last entry, and a missing operator becomes the text "null".
	 */
	public static Map<String, MyCriteria> advancedCriteria2AddCriteriaMap(Map advancedCriteria){
		Map<String, MyCriteria> resultMap = new HashMap<String, MyCriteria>();
		if(advancedCriteria != null){
			List<Map<String, Object>> list = (List<Map<String, Object>>) advancedCriteria.get("criteria");
			
			if(list != null && !list.isEmpty()){
				
				for(Map<String, Object> map : list){
					
					Object fileName = map.get("fieldName");
					if(fileName != null){
						System.err.println(".....................>"+map.get("operator"));
						resultMap.put(""+fileName, new MyCriteria(fileName+"", map.get("operator")+"", map.get("value")));
					}
					
					
				}
				
				return resultMap;
			}
		}
		
		return resultMap;
	}
	
	/**
	 * 把高级查询条件转换成按字段名存放的MyCriteria
	 * @param map
	 * @return
	 */
	public static Map<String, MyCriteria> getMyCriteria(Map map){
		
		Map<String, MyCriteria> myMap = new MyIdentityHashMap();
		
		if(map != null && !map.isEmpty()){
			
			Object o = map.get("criteria");
			
			if(o!= null && o instanceof List){
				
				List list = (List) o;
				
				for(Object m : list){
					if(m instanceof Map){
						Map mm = (Map) m;
						// A missing fieldName turns into the text "null" here, before the isNull
						// check.
						String fieldName = mm.get("fieldName")+"";
						if(!StringUtils.isNull(fieldName)){
							myMap.put(fieldName, new MyCriteria(fieldName, mm.get("operator")+"", mm.get("value")));
						}else{
							// An entry without a usable fieldName is read as a group whose own
							// "criteria" list holds the sub-criteria.
							Object criteriaO = mm.get("criteria");
							
							if(StringUtils.isNull(criteriaO)){
								
							}else{
								if(criteriaO instanceof List){
									List<Object> valueList = new ArrayList<Object>();
									
									String operator01 = "";
									String fieldName01 = "";
									
									// All sub-criteria values go into one list in order, while
									// fieldName and operator are taken only while operator01 is
									// still empty, normally from the first; e.g. two entries for
									// field a with equals and values 1 and 2 give MyCriteria(a,
									// equals, [1, 2]).
									for(Map<String,Object> m1 : (List<Map<String,Object>>) criteriaO){
										valueList.add(m1.get("value"));
										if(StringUtils.isNull(operator01)){
											
											operator01 = m1.get("operator")+"";
											fieldName01 = m1.get("fieldName")+"";
										}
											
									}
									myMap.put(fieldName01, new MyCriteria(fieldName01, operator01, valueList));
								}
							}
						}
					}
				}
				
				return myMap;
			}
			
		}
		
		return myMap;
	}
	
	
	public static Map<String, Object> getMyCriteriaMap(Map map){
		Map<String, MyCriteria> map1 = getMyCriteria(map);
		
		Map<String, Object> myMap = new LinkedHashMap<String, Object>();
		
		if(map1 != null && !map1.isEmpty()){
			
			for(String key : map1.keySet()){
				// Keeps only each criterion's value; for a group this is the collected value list.
				myMap.put(key, map1.get(key).getValue());
			}
			return myMap;
		}
		
		return myMap;
	}
}

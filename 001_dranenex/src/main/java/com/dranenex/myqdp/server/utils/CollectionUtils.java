/*
 * Groups a list of row maps by the values of chosen fields and adds up one numeric field per
 * group. It returns one new map per group, holding the group fields and the total as text. Result
 * order follows the HashMap of group keys, not the input order.
 */
package com.dranenex.myqdp.server.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
	
	/**
	 * 按指定字段规则列表聚合
	 */
	public static List<Map<String,Object>> sum(List<Map<String,Object>> mapList,String sumField,String... fields){
		if(StringUtils.isNull(fields)){
			return mapList;
		}
		List<Map<String,Object>> sumMapList = new ArrayList<Map<String,Object>>();
		if(StringUtils.isNull(mapList)){
			return sumMapList;
		}
		Map<String,Double> maps = new HashMap<String,Double>();
		String separator = "_&_dranenex_&_";
		for(Map<String,Object> map :mapList){
			// For a=a1 and b=b1 the key becomes separator, a1, separator, b1, and the leading
			// separator is then dropped.
			String key = "";
			for(String field :fields){
				Object value = map.get(field);
				// keep an empty segment for null values so positions stay aligned with fields
				key +=separator+(value!=null?value:"");
			}
			key = key.replaceFirst(separator, "");
			Double sum = maps.get(key);
			if(sum == null){
				sum = 0d;
			}
			// The converter is given 0 as its fallback, so values it cannot read add nothing.
			sum += StringUtils.toDouble(map.get(sumField),0d);
			maps.put(key, sum);
		}
		for(String key : maps.keySet()){
			Map<String,Object> temp = new LinkedHashMap<String,Object>();
			// Splitting gives back the field values by position; String.split drops trailing empty
			// segments, so positions still match fields, and segments that StringUtils.isNull
			// rejects are left out of the result.
			String[] keys = key.split(separator);
			for(int i=0;i<keys.length;i++){
				String k = keys[i];
				if(!StringUtils.isNull(k)){
					temp.put(fields[i], k);
				}
			}
			temp.put(sumField, maps.get(key)+"");
			sumMapList.add(temp);
		}		
		return sumMapList;
	}

	public static void main(String[] args) {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		Map<String, Object> map1 = new HashMap<>();
		map1.put("a", "a1");
		map1.put("b", "b1");
		map1.put("s", 100);
		list.add(map1);
		Map<String, Object> map2 = new HashMap<>();
		map2.put("a", "a1");
		map2.put("b", "b1");
		map2.put("s", 100);
		list.add(map2);
		Map<String, Object> map3 = new HashMap<>();
		map3.put("a", "a2");
		map3.put("b", "b2");
		map3.put("s", 100);
		list.add(map3);
		Map<String, Object> map4 = new HashMap<>();
		map4.put("a", "a3");
		map4.put("b", "b3");
		map4.put("s", 100);
		list.add(map4);		
		// Prints three groups: a1/b1 with s 200.0, and a2/b2 and a3/b3 each with 100.0, in hash
		// order.
		System.err.println(sum(list, "s", "a","b"));
	}
}

/*
 * Map with case-insensitive String keys: entries are stored under lowercased keys, and get, put,
 * putAll and remove lowercase the key before use, so get("Name") finds a value put as "NAME". Keys
 * go through key+"", so a null key becomes "null".
 */
package com.dranenex.myqdp.server.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkedHashMapIgnoreCase extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds entries under the keys exactly as given, alongside the lowercased ones.
	 */
	private Map<String, Object> oldMap = new LinkedHashMap<String, Object>();
	
	
	public LinkedHashMapIgnoreCase (){
		
	}
	
	public LinkedHashMapIgnoreCase(Map<String, Object> map){
		if(!StringUtils.isNull(map)){
			oldMap.putAll(map);
			for(String key : map.keySet()){
				
				this.put(key,map.get(key));
			}
		}
	}
	
	public Object get(Object key) {
		return super.get((key+"").toLowerCase());
	}
	public Object put(String key, Object value) {
		oldMap.put(key, value);
		return super.put((key+"").toLowerCase(), value);
	}
	public void putAll(Map<? extends String, ? extends Object> map) {
		if(!StringUtils.isNull(map)){
			oldMap.putAll(map);
			for(String key : map.keySet()){
				
				super.put((key+"").toLowerCase(),map.get(key));
			}
		}
	}
	public Object remove(Object key) {
		oldMap.remove(key);
		return super.remove((key+"").toLowerCase());
	}
	
	
	
}

package com.dranenex.myqdp.server.utils.properties;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.File;
import java.util.Map;

public class SystemConfigUtil {

	/**
	 * Absolute path under the working directory; it contains ':' only on drive-letter paths.
	 */
	private static final String configFile = System.getProperty("user.dir")+File.separator+"system-config"+File.separator+"system-config.properties";
	
	private static Map<String,String> configMap = null;
	
	public static Map<String,String> get(){
		try {
			// Always reloads from disk (reget=true) and also stores the result in configMap.
			configMap = PropertiesFile.properties2Map(configFile,true);
			return configMap;
		} catch (CustomException e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getConInfo(String key) {
		get();
		// If loading failed, configMap keeps its last value, which is null before any successful
		// load; then the value is null.
		String value = configMap == null ? null : configMap.get(key);
		return value == null ? value : value.trim();
	}

	public static Map<String, String> getConfigMap() {
		return configMap;
	}
	
	
}

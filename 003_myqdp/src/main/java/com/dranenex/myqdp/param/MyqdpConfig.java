/*
 * Loads the myqdp_app_config properties into a map once, during class initialization, and serves
 * it through static lookups. A second static block then derives menuImgUrl from that map, so the
 * two blocks must keep this textual order.
 */
package com.dranenex.myqdp.param;

import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.properties.PropertiesFile;

import java.util.Map;

public final class MyqdpConfig {
  private static final Map<String, String> myqdpConfig;
  
  static {
    Map<String, String> config = null;
    
    try {
      config = PropertiesFile.properties2Map("myqdp_app_config");
    } catch (CustomException e) {
      // If loading fails, the message and stack trace go to stderr and System.exit(-1) halts the
      // JVM, so initialization does not go on with a null map.
      System.err.println("*********************************myqdp_app_config没有配置文件*********************************");
      e.printStackTrace();
      System.exit(-1);
    } 
    myqdpConfig = config;
  }
  
  public static final Map<String, String> get() {
    return myqdpConfig;
  }
  
  public static final String get(String key) {
    return myqdpConfig.get(key);
  }
  
  /**
   * Assigned once at class initialization and not recomputed from the map afterwards.
   */
  public static final String menuImgUrl;
  
  static {
    String url = myqdpConfig.get("menuImgUrl");
    // Falls back to the built-in menu image path when StringUtils.isNull reports the configured
    // menuImgUrl value as missing.
    if (StringUtils.isNull(url))
      url = "myqdp/images/system/menu/power/"; 
    menuImgUrl = url;
  }
}

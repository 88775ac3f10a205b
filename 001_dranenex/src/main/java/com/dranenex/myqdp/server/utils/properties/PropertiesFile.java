package com.dranenex.myqdp.server.utils.properties;

import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Title: PropertiesFile
 * @描述 : 读取项目配置文件类
 *
 */
public final class PropertiesFile {
	
	/**
	 * Static utility; not meant to be instantiated.
	 */
	private PropertiesFile(){};
	
	/**
	 * Cache of loaded files keyed by the normalised path, including the added ".properties"
	 * suffix. It is shared by every thread.
	 */
	private static Map<String,Map<String,String>> files = new ConcurrentHashMap<>();
	
	
	public static Map<String,String> properties2Map(String pathFile) throws CustomException{
		return properties2Map(pathFile,false);
	}

	/**
	 * @描述 : 加载properties类型配置文件
	 *
	 * @param pathFile	加载的properties配置文件路径文件名或绝对路径和文件名
	 * @param reget		true每次重新加载[重新读取properties配置文件]
	 * @return
	 * @throws CustomException 
	 */
	public static Map<String,String> properties2Map(String pathFile,boolean reget) throws CustomException{
		if(StringUtils.isNull(pathFile))
			throw new CustomException("","加载的文件不能为空！");
		
		// "app" and "app.properties" resolve to the same file and cache entry.
		if(!pathFile.endsWith(".properties"))
			pathFile += ".properties";
		Map<String,String> map = files.get(pathFile);
		// reget forces a fresh load and replaces the cached map; otherwise the first loaded map is
		// returned on every call.
		if(null == map || reget){
			// Keeps the order in which LinkedProperties yields its keys.
			map = new LinkedHashMap<String,String>();
			String relativelyPath=System.getProperty("user.dir");
			
			File f = new File(relativelyPath + File.separator + pathFile);
			Properties props =null;
			InputStream is = null;
			try {
				props = new LinkedProperties();
				// An absolute path, or one containing ':' (a drive letter), is opened directly;
				// otherwise the working directory is tried first, then the classpath.
				if(pathFile.contains(":") || new File(pathFile).isAbsolute()){
					File file = new File(pathFile);
					props.load(is = new FileInputStream(file));
				}else
				if(f.exists()){
					props.load(is = new FileInputStream(f));
				}else{
					ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
					is = classLoader.getResourceAsStream("properties_config/"+pathFile);
					if(is == null){
						is = classLoader.getResourceAsStream(pathFile);
						if(is == null)
							throw new CustomException("", "properties_config或类路径下没有【" + pathFile + "】文件！");
					}
					props.load(is);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// exception always throws, so a failed load never reaches the conversion loop.
				exception(pathFile);
			} catch (IOException e) {
				e.printStackTrace();
				exception(pathFile);
			} finally{
				if(null != is){
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			 try {
				for (Object key : props.keySet()) {
					 // Properties.load reads bytes as ISO-8859-1; re-encoding to those bytes and
					 // decoding as UTF-8 recovers UTF-8 text. Keys and values are trimmed.
					 map.put(new String(key.toString().getBytes("ISO8859-1"),"utf-8").trim(), new String(props.get(key).toString().getBytes("ISO8859-1"),"utf-8").trim());
			     }
			 } catch (UnsupportedEncodingException e) {
				 e.printStackTrace();
				 throw new CustomException("", "["+pathFile+"]配置文件胡字符集应该设置为utf-8!");
			 }
			props.clear();
			// The same map instance is handed to callers, so changes made by a caller show up in
			// later cached reads.
			files.put(pathFile, map);
		}
		return map;
	}

	/**
	 * Always throws: code 10000 for absolute paths and 10001 for classpath-relative ones.
	 */
	private static void exception(String pathFile) throws CustomException {
		if(pathFile.contains(":") || new File(pathFile).isAbsolute())
			throw new CustomException("10000", pathFile+"文件不存在！");
		else
			throw new CustomException("10001", "类路径properties_config下需要放置["+pathFile+"]文件！");
	}
	
	/**
	 * @描述 : 设置配置文件属性值
	 *
	 * @param fileName
	 * @param key
	 * @param value
	 * @throws CustomException 
	 */
	public static void setProperties(String fileName,String key,String value) throws CustomException{
		Properties prop = new Properties();// 属性集合对象
		try {
			// Absolute names and files of the working directory are written where properties2Map
			// reads them; other relative names are resolved under src/properties_config/.
			String path = fileName;
			if(!fileName.contains(":") && !new File(fileName).isAbsolute() && !new File(fileName).exists())
				path = "src/properties_config/"+fileName;
			try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
				prop.load(in);
			}
			try (OutputStream fos = new FileOutputStream(path)) {
				prop.setProperty(key, value);
				// The file is rewritten from the loaded Properties, so the original comments and key
				// order are not kept.
				prop.store(fos, "Update '" + key + "' value");
				fos.flush();
			}

			// The lookup uses the name as given, the cache key properties2Map stores it under.
			Map<String,String> cached = files.get(fileName);
			if(cached != null)
				cached.put(key, value);
		} catch (IOException e) {
			System.err.println("属性文件更新错误" + e.getMessage());
			throw new CustomException("", "属性文件更新错误" + e.getMessage());
		}
	}
	
	public static void main(String[] args) throws CustomException {
		new Thread() {
			public void run() {
				try {
					System.out.println(properties2Map("person.properties"));
					System.out.println(properties2Map("excel_db.properties"));
					System.out.println(properties2Map("plwl.properties"));
				} catch (CustomException e) {
					e.printStackTrace();
				}
			};
		}.start();
		new Thread() {
			public void run() {
				try {
					System.out.println(properties2Map("person.properties"));
					System.out.println(properties2Map("excel_db.properties",false));
					System.out.println(properties2Map("plwl.properties",true));
				} catch (CustomException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
}

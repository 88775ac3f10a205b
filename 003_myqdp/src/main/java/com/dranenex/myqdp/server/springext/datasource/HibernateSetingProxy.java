/*
 * Chooses the Hibernate dialect for the datasource bound to the current thread. When the thread's
 * connect id has no registered record, it falls back to the dialect configured in Settings.
 */
package com.dranenex.myqdp.server.springext.datasource;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.cfg.Settings;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.PostgreSQLDialect;

public class HibernateSetingProxy {
	private static Map<String, Dialect>dialectMap = Collections.synchronizedMap(new HashMap<String, Dialect>());
	public static Dialect get(Settings settings) {
		MyqdpDatasource ds = MyQDPContextHolder.getMyqdpDataSource();
		if(ds == null) {
			// This also covers a thread with no connect id set, since the HashMap lookup of a null
			// key gives null.
			return settings.getDialect();
		}
		String dsName = ds.getDbName();
		String dbType = ds.getDbType();
		// Dialects are cached per db type in a shared synchronized map; two threads meeting a new
		// type at once may each build one, and the last one stays.
		Dialect dialect = dialectMap.get(dbType);
		if(dialect == null) {
			// Type names are compared case-sensitively, so "MySQL" reaches the exception below.
			if("mysql".equals(dbType)) {
				dialect = new MySQLDialect();
			}else if("oracle".equals(dbType)) {
				dialect = new Oracle10gDialect();
			}else if("bigdata".equals(dbType)) {
				// Records of type bigdata share the MySQL dialect.
				dialect = new MySQLDialect();
			}else if("postgresql".equals(dbType)) {
				dialect = new PostgreSQLDialect();
			}else {
				// Unsupported types are not cached, so each call for them throws again.
				throw new RuntimeException(dsName + "数据库类型【" + dbType + "】暂时不支持！");
			}
			dialectMap.put(dbType, dialect);
		}
		return dialect;
	}
	
	
	public static void main(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		System.err.println("=====" + map.get(null));
	}

}

/*
 * Tracks, per thread, the connect id that DynamicDataSource routes by and the id that was current
 * before it, so a thread can switch to the default database and back. For example, a thread on "a"
 * that calls reSetMyQDPDataSource moves to myqdpDataSource with "a" kept as old, and
 * blackMyQDPDataSource then returns it to "a".
 */
package com.dranenex.myqdp.server.springext.datasource;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.server.utils.StringUtils;

public class MyQDPContextHolder {
    public static final String MYQDPDefaultDataSource = "myqdpDataSource";//myqdp默认使用此数据库，不允许修改此数据
    public static final String DB_NAME = "dbName";
    
    private static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();
    private static final ThreadLocal<String> oldContextHolder = new ThreadLocal<String>();
    static {
    	if(StringUtils.isNull(contextHolder.get())) {
    		setMyQDPDataSource(MYQDPDefaultDataSource);
    	}
    }
    
    public static MyqdpDatasource getMyqdpDataSource() {
    	return DynamicCreateDataSourceBean.getMyqdpDatasource(getConnectId());
    }
    
    public static String getMyqdpDataSourceUser() {
    	MyqdpDatasource ds =  getMyqdpDataSource();
    	return ds == null?null: ds.getUserName();
    }

    public static void reSetMyQDPDataSource() {
    	setMyQDPDataSource(MYQDPDefaultDataSource);
    }

    public static void blackMyQDPDataSource() {
    	String old = oldContextHolder.get();
    	if(!StringUtils.isNull(old) && MYQDPDefaultDataSource.equals(contextHolder.get())) {
    		setMyQDPDataSource(old);
    	}
    }
    
    public static void setMyQDPDataSource(String myqdpDataSourceId) {
    	// Setting the id that is already current is ignored, so the remembered previous id is not
    	// overwritten by it.
    	if(StringUtils.isNull(myqdpDataSourceId) || myqdpDataSourceId.equals(contextHolder.get())) {
    		return;
    	}
    	oldContextHolder.set(contextHolder.get());
    	contextHolder.set(myqdpDataSourceId);
    }
    
    public static String getConnectId() {
    	return contextHolder.get();
    }
    
    
    public static String getAppMyqdpDataSourceId(Application app) {
    	if(app.getMyqdpDataSourceId() == null) {
    		// Stores the default on the app object itself when it has none.
    		app.setMyqdpDataSourceId(MyQDPContextHolder.MYQDPDefaultDataSource);
    	}
    	return app.getMyqdpDataSourceId();
    }
}

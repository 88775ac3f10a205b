package com.dranenex.myqdp.server.springext.datasource;

import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
	public final static String dynamicDataSource = "dynamicDataSource";
	
    /**
     * The key comes from the current thread. A connection id missing from the registry fails right
     * away rather than falling back to a default.
     */
    @Override  
    protected Object determineCurrentLookupKey() {  
    	String key = MyQDPContextHolder.getConnectId();
    	if(!DynamicCreateDataSourceBean.contains(key)) {
    		throw new CustomRunTimeException("", "查询失败，数据连接已经被删除！" + key);
    	}
        return key;  
    }
}

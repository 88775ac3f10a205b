package com.dranenex.myqdp.server.springext.datasource;

import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
	public final static String dynamicDataSource = "dynamicDataSource";
	
	/**
	 * The routing targets so far; the parent class keeps its own copy private.
	 */
	private Map<Object, Object> targetDataSources = new HashMap<Object, Object>();

	@Override
	public void setTargetDataSources(Map<Object, Object> targetDataSources) {
		this.targetDataSources = new HashMap<Object, Object>(targetDataSources);
		super.setTargetDataSources(this.targetDataSources);
	}

	/**
	 * Adds to the routing targets, keeping those already there; they are routed to once
	 * afterPropertiesSet has run.
	 */
	public void addTargetDataSources(Map<Object, Object> targetDataSources) {
		this.targetDataSources.putAll(targetDataSources);
		super.setTargetDataSources(this.targetDataSources);
	}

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

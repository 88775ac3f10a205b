package com.dranenex.myqdp.server.service.myqdp;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

/**
 * Links data sources to applications by id.
 */
public interface DataSourceApplicationManager {
	/**
	 * 保存数据源应用信息
	 * @param appId
	 * @param dataSourceId
	 */
	public void save(String appId, String dataSourceId) throws CustomException;
	
	/**
	 * 获取应用所关联的数据源ID列表
	 * @param appId 应用ID
	 * @return
	 */
	public List<String> getDataSourceIdsByApplication(String appId);
}

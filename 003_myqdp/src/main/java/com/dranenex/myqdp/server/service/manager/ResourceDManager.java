package com.dranenex.myqdp.server.service.manager;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

/**
 * Reads and saves resource dependency and data-object split settings, all driven by string
 * parameter maps.
 */
public interface ResourceDManager {
	/**
	 * 获取资源依赖节点关系信息
	 * @param params
	 * @return
	 * @throws CustomException
	 */
	public Map<String, List<String>> getResources(Map<String, String> params) throws CustomException;
	
	/**
	 * 获取数据对象切分设置列表
	 * @param params
	 * @return
	 * @throws CustomException
	 */
	public Map<String, List<String>> getResourcesCut(Map<String, String> params) throws CustomException;
	
	/**
	 * 保存数据设置
	 * @param params
	 * @throws CustomException
	 */
	public void setResourecsRel(Map<String, String> params) throws CustomException;
	
	/**
	 * 保存数据对象切分
	 * @param params
	 * @throws CustomException
	 */
	public void setResourecsCut(Map<String, String> params) throws CustomException;
}

/*
 * Declares parameter lookups on top of the generic DAO for MyqdpParam: by application, root, name
 * and category, inner type and category, parent and system code. It also declares saving a log
 * entry and updating details from a list of maps.
 */
package com.dranenex.myqdp.server.service.myqdp;

import com.dranenex.myqdp.entity.myqdp.system.MyqdpParam;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface MyqdpParamManager extends DAO<MyqdpParam>
{
	/**
	 * Uses raw Map and List types, so callers must know the keys and element types the
	 * implementation expects.
	 */
	public List getMyqdpParamsNameCodeByXXX(Map _map)
			throws CustomException;

	public void saveLog(Map _map) throws CustomException;

	public void updateDetail(List<Map<String, Object>> _list) throws CustomException;

	/**
	 * Unlike the other members, this declares no CustomException and returns a plain Object.
	 */
	public Object getSingleValue(String _key, List<Object> _list);
	
	public List<MyqdpParam> getMyqdpParamsByAppId(String appId) throws CustomException;
	
	public List<MyqdpParam> getMyqdpParamsByRootId(String rootId) throws CustomException;
	
	public List<MyqdpParam> getMyqdpParamsByType(String name, String category) throws CustomException;
	
	/**
	 * 获取某种内部类型编码的参数列表
	 * @param innerType
	 * @param category
	 * @return
	 * @throws CustomException
	 */
	public List<MyqdpParam> getMyqdpParamsByInnerType(String innerType, String category) throws CustomException;
	
	public List<MyqdpParam> getMyqdpParamChilds(String parentId) throws CustomException;
	
	public List<MyqdpParam> getMyqdpParamBySysCode(String code) throws CustomException;
}

/*
 * Adds helper-taking variants, each with an extra MyQDPDAOHelper, of the master-detail save,
 * update and delete methods and of toExecuteJQL. The variants come in table (T) and entity (O)
 * forms, mirroring the overloads without a helper that are inherited from MyQDPDAO. Each
 * master-detail write returns a boolean.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

/**
 * 复杂保存方法
 */
public interface MyQDPAdvanDAO<T> extends MyQDPDAO<T> {

	boolean saveTOne2Many(String masterTable, Map<String, Object> masterMap,
			String itemtable, List<Map<String, Object>> itemMapList,
			MyQDPDAOHelper helper) throws CustomException;// 完成自定义sql函数 表头 表体

	/**
	 * Item rows arrive already split into rows to add, rows to update and item keys to delete, so
	 * callers must sort them before the call.
	 */
	boolean updateTOne2Many(String masterTable, String masterKey,
			Map<String, Object> masterMap, String itemtable, String itemKey,
			List<Map<String, Object>> addItemMapList,
			List<Map<String, Object>> updateItemMapList,
			List<String> deleteItemKeyList, MyQDPDAOHelper helper)
			throws CustomException;// 完成自定义sql函数 表头 表体

	/**
	 * A single itemKeyValue string, given together with the master and item table and key names,
	 * selects what to delete.
	 */
	boolean deleteTOne2Many(String masterTable, String masterKey,
			String itemtable, String itemKey, String itemKeyValue,
			MyQDPDAOHelper helper) throws CustomException; // 完成自定义sql函数 表头表体

	boolean saveOOne2Many(String masterTable, Map<String, Object> masterMap,
			String itemtable, List<Map<String, Object>> itemMapList,
			MyQDPDAOHelper helper) throws CustomException;// 完成自定义sql函数 表头 表体

	boolean updateOOne2Many(String masterTable, String masterKey,
			Map<String, Object> masterMap, String itemtable, String itemKey,
			List<Map<String, Object>> addItemMapList,
			List<Map<String, Object>> updateItemMapList,
			List<String> deleteItemKeyList, MyQDPDAOHelper helper)
			throws CustomException;// 完成自定义sql函数 表头 表体

	boolean deleteOOne2Many(String masterTable, String masterKey,
			String itemtable, String itemKey, String itemKeyValue,
			MyQDPDAOHelper helper) throws CustomException; // 完成自定义sql函数 表头表体

	/**
	 * toExecuteJQL(String) without a helper comes from DAT. This overload adds the helper.
	 */
	void toExecuteJQL(String jql, MyQDPDAOHelper helper)
			throws CustomException;

}

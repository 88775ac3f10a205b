/*
 * Extends DAO<T> with relation handling and master-detail writes. getRelation,
 * getRelationOnlyChild and setRelation work with host, slave and relation tables, guided by a
 * column map or string lists. The One2Many methods write a master map with item rows, using table
 * (T) or entity (O) names, and return a boolean. saveOrUpdateTOne2Manys and deleteTOne2Manys cover
 * several item tables in one call.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.server.dao.impl.ManyTableMeta;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface MyQDPDAO<T> extends DAO<T> {
	/**
	 * Takes two host/slave field pairs plus colMap and returns a list of strings.
	 */
	List<String> getRelation(String parentTable, String itemTable,
			String hostfield1, String slavefield1, String hostfield2,
			String slavefield2, Map<String, String> colMap)
			throws CustomException;

	/**
	 * Takes only the column map and returns each row as a list of objects.
	 */
	List<List<Object>> getRelationOnlyChild(Map<String, String> colMap)
			throws CustomException;

	/**
	 * The slave values and relation values arrive as two separate string lists.
	 */
	void setRelation(String hostTable, String hostField, String slaveTable,
			String slaveField, String relationTable, List<String> slaveList,
			List<String> relationList) throws CustomException;

	boolean saveTOne2Many(String masterTable, Map<String, Object> masterMap,
			String itemtable, List<Map<String, Object>> itemMapList)
			throws CustomException;

	/**
	 * Item tables are described by a String-keyed map of ManyTableMeta, so one call can cover
	 * several of them.
	 */
	boolean saveOrUpdateTOne2Manys(String masterTable, String masterKey,
			Map<String, Object> masterMap,
			Map<String, ManyTableMeta> itemMetaMap) throws CustomException;

	/**
	 * Removes by masterKeyValue, with the item tables given as a String-to-String map.
	 */
	boolean deleteTOne2Manys(String masterTable, String masterKey,
			String masterKeyValue, Map<String, String> itemMap)
			throws CustomException;

	/**
	 * Callers pass item rows already sorted into additions, updates and key strings to delete.
	 */
	boolean updateTOne2Many(String masterTable, String masterKey,
			Map<String, Object> masterMap, String itemtable,
			String itemKey, List<Map<String, Object>> addItemMapList,
			List<Map<String, Object>> updateItemMapList, List<String> deleteItemKeyList)
			throws CustomException;

	boolean deleteTOne2Many(String masterTable, String masterKey,
			String itemtable, String itemKey, String itemKeyValue)
			throws CustomException;

	boolean saveOOne2Many(String masterTable, Map<String, Object> masterMap,
			String itemtable, List<Map<String, Object>> itemMapList)
			throws CustomException;

	boolean updateOOne2Many(String masterTable, String masterKey,
			Map<String, Object> masterMap, String itemtable, String itemKey,
			List<Map<String, Object>> addItemMapList,
			List<Map<String, Object>> updateItemMapList,
			List<String> deleteItemKeyList) throws CustomException;

	boolean deleteOOne2Many(String masterTable, String masterKey,
			String itemtable, String itemKey, String itemKeyValue)
			throws CustomException;
}

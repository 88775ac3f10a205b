package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

/**
 * 主要封装一些扩展的执行方法，方便外界操作通用Dao
 * 
 *
 */
public class MyQDPDAOHelper {
	/**
	 * 具体参考MyQDPAdvanDAO.saveTOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneTable 主表名字
	 * @param oneMap 主表的插入内容
	 * @param many2Table 2级子表名字
	 * @param manyList 2级子表插入内容
	 * @return 是否继续
	 */
	public boolean saveTOne2ManyBefore(String oneTable, Map<String, Object> oneMap, String many2Table, List<Map<String, Object>> manyList) throws CustomException  {
		// Default hook that lets the save proceed. A subclass returns false to skip the insert.
		// The matching After hook still runs even when this returns false.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.saveTOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneTable
	 * @param oneMap
	 * @param many2Table
	 * @param manyList
	 */
	public void saveTOne2ManyAfter(String oneTable, Map<String, Object> oneMap, String many2Table, List<Map<String, Object>> manyList) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.updateTOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneTable
	 * @param pkName
	 * @param setMap
	 * @param manyTable
	 * @param manyPkName
	 * @param addManyList
	 * @param updateManyList
	 * @param deleteManyPks
	 * @return 是否继续执行
	 */
	public boolean updateTOne2ManyBefore(String oneTable,String pkName,Map<String, Object> setMap,String manyTable,String manyPkName,List<Map<String, Object>> addManyList,List<Map<String, Object>> updateManyList,List<String> deleteManyPks) throws CustomException  {
		// Default is to continue. Returning false skips the update of the main row and all three
		// child lists, but updateTOne2ManyAfter is still called.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.updateTOne2Many
	 * @param oneTable
	 * @param pkName
	 * @param setMap
	 * @param manyTable
	 * @param manyPkName
	 * @param addManyList
	 * @param updateManyList
	 * @param deleteManyPks
	 */
	public void updateTOne2ManyAfter(String oneTable,String pkName,Map<String, Object> setMap,String manyTable,String manyPkName,List<Map<String, Object>> addManyList,List<Map<String, Object>> updateManyList,List<String> deleteManyPks) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.deleteTOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneTable
	 * @param pkName
	 * @param pkValue
	 * @param manyTable
	 * @param fkName
	 * @return
	 */
	public boolean deleteTOne2ManyBefore(String oneTable,String pkName,String pkValue,String manyTable,String fkName) throws CustomException  {
		// Default is to continue. Returning false keeps both the parent row and its children
		// identified by fkName, and the After hook still fires.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.deleteTOne2Many
	 * @param oneTable
	 * @param pkName
	 * @param pkValue
	 * @param manyTable
	 * @param fkName
	 */
	public void deleteTOne2ManyAfter(String oneTable,String pkName,String pkValue,String manyTable,String fkName) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.toExecuteJQL
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @return true：执行，false：不执行
	 */
	public boolean deleteTBefore() throws CustomException  {
		// MyQDPAdvanDaoSupport.toExecuteJQL does not call this hook. It calls deleteOBefore, so
		// overriding only this method has no effect there.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.toExecuteJQL
	 */
	public void deleteTAfter() throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.saveOOne2Many
	 * 基本原理：先插入包含的再插入被包含的
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneClazz
	 * @param oneMap
	 * @param manyClazz
	 * @param manyList
	 * @return
	 */
	public boolean saveOOne2ManyBefore(String oneClazz, Map<String, Object> oneMap, String manyClazz, List<Map<String, Object>> manyList) throws CustomException  {
		// Returning false skips saving both the one object and its many list. saveOOne2ManyAfter
		// is called regardless.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.saveOOne2Many
	 * @param oneClazz
	 * @param oneMap
	 * @param manyClazz
	 * @param manyList
	 */
	public void saveOOne2ManyAfter(String oneClazz, Map<String, Object> oneMap, String manyClazz, List<Map<String, Object>> manyList) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.updateOOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneClazz
	 * @param pkName
	 * @param setMap
	 * @param manyClazz
	 * @param manyPkName
	 * @param addManyList
	 * @param updateManyList
	 * @param deleteManyPks
	 * @return 是否继续执行
	 */
	public boolean updateOOne2ManyBefore(String oneClazz, String pkName, Map<String, Object> setMap, String manyClazz, String manyPkName, List<Map<String, Object>> addManyList, List<Map<String, Object>> updateManyList, List<String> deleteManyPks) throws CustomException  {
		// Default is to continue. A false result means none of the add, update or delete lists are
		// applied, yet updateOOne2ManyAfter still runs.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.updateOOne2Many
	 * @param oneClazz
	 * @param pkName
	 * @param setMap
	 * @param manyClazz
	 * @param manyPkName
	 * @param addManyList
	 * @param updateManyList
	 * @param deleteManyPks
	 */
	public void updateOOne2ManyAfter(String oneClazz, String pkName, Map<String, Object> setMap, String manyClazz, String manyPkName, List<Map<String, Object>> addManyList, List<Map<String, Object>> updateManyList, List<String> deleteManyPks) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.deleteOOne2Many
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @param oneClazz
	 * @param pkName
	 * @param pkValue
	 * @param manyClazz
	 * @param fkName
	 * @return
	 */
	public boolean deleteOOne2ManyBefore(String oneClazz, String pkName, String pkValue, String manyClazz, String fkName) throws CustomException  {
		// Default is to continue. Returning false leaves the parent and its children in place, and
		// the After hook still fires.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.deleteOOne2Many
	 * @param oneClazz
	 * @param pkName
	 * @param pkValue
	 * @param manyClazz
	 * @param fkName
	 */
	public void deleteOOne2ManyAfter(String oneClazz, String pkName, String pkValue, String manyClazz, String fkName) throws CustomException  {
	}
	/**
	 * 具体参考MyQDPAdvanDAO.toExecuteJQL
	 * 
	 * （特别注意MyQDPDAOHelper里面可能因为页面想自定义某个MyModule模块导致，另外一个MyModule模块无意的操作，请注意自己的代码逻辑）
	 * @return true：执行，false：不执行
	 */
	public boolean deleteOBefore() throws CustomException  {
		// This is the hook toExecuteJQL checks before running any JQL statement, not only deletes.
		// Returning false skips that statement.
		return true;
	}
	/**
	 * 具体参考MyQDPAdvanDAO.toExecuteJQL
	 */
	public void deleteOAfter() throws CustomException  {
	}
}

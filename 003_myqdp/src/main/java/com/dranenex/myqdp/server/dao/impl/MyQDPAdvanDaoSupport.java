/*
 * Wraps the one-to-many save, update and delete operations of MyQDPDaoSupport, and its JQL
 * execution, with optional hook calls on a MyQDPDAOHelper. When a helper is given, each method
 * calls the matching Before hook and runs the overload without the helper argument only if that
 * hook returns true. The After hook runs once Before has returned, whatever its result, so long as
 * the operation did not throw. When no helper is given, the operation runs directly. The class
 * defaults to read-only transactions, and each method here declares a writable one that rolls back
 * on any Exception.
 */
package com.dranenex.myqdp.server.dao.impl;

import com.dranenex.myqdp.server.dao.MyQDPAdvanDAO;
import com.dranenex.myqdp.server.dao.MyQDPDAOHelper;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/** 
 * @Title: MyQDPAdvanDaoSupport.java
 * @Description: 封装扩展操作
 *
 */

@Service("myQDPAdvanDaoSupport")
@Transactional(value="myqdpTM",rollbackFor=Exception.class, readOnly=true)
public class MyQDPAdvanDaoSupport<T> extends MyQDPDaoSupport<T> implements MyQDPAdvanDAO<T>{
	
	/**
	 * Example: if saveTOne2ManyBefore returns false, nothing is saved, saveTOne2ManyAfter is still
	 * called, and the method returns true.
	 */
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean saveTOne2Many(String oneTable, Map<String, Object> oneMap, String many2Table,
			List<Map<String, Object>> manyList, MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		boolean result=true;
		if(myQDPDAOHelper!=null) {
			//先插入主表
			if(myQDPDAOHelper.saveTOne2ManyBefore(oneTable,oneMap,many2Table,manyList)) {
				// This is the four-argument overload without the helper, not a recursive call.
				result=saveTOne2Many(oneTable, oneMap, many2Table, manyList);
			}
			// The After hook is reached only if the Before hook and the save did not throw; an
			// exception from it still propagates to the caller.
			myQDPDAOHelper.saveTOne2ManyAfter(oneTable,oneMap,many2Table,manyList);
		}
		else {
			result=saveTOne2Many(oneTable, oneMap, many2Table, manyList);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean updateTOne2Many(String oneTable,String pkName,Map<String, Object> setMap,String manyTable,String manyPkName,List<Map<String, Object>> addManyList,List<Map<String, Object>> updateManyList,List<String> deleteManyPks,MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		// As in saveTOne2Many, result stays true when the Before hook skips the update.
		boolean result=true;
		if(myQDPDAOHelper!=null) {
			if(myQDPDAOHelper.updateTOne2ManyBefore( oneTable, pkName,setMap, manyTable, manyPkName,addManyList,updateManyList,deleteManyPks)) {
				result=updateTOne2Many(oneTable, pkName, setMap, manyTable, manyPkName, addManyList, updateManyList, deleteManyPks);
			}
			myQDPDAOHelper.updateTOne2ManyAfter( oneTable, pkName,setMap, manyTable, manyPkName,addManyList,updateManyList,deleteManyPks);
		}
		else {
			result=updateTOne2Many(oneTable, pkName, setMap, manyTable, manyPkName, addManyList, updateManyList, deleteManyPks);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean deleteTOne2Many(String oneTable,String pkName,String pkValue,String manyTable,String fkName,MyQDPDAOHelper myQDPDAOHelper)  throws CustomException {
		// A vetoed delete also reports true, so a caller cannot tell from the result whether rows
		// were removed.
		boolean result=true;
		if(myQDPDAOHelper!=null) {
			if(myQDPDAOHelper.deleteTOne2ManyBefore( oneTable, pkName,pkValue, manyTable, fkName)) {
				result=deleteTOne2Many(oneTable, pkName, pkValue, manyTable, fkName);
			}
			myQDPDAOHelper.deleteTOne2ManyAfter( oneTable, pkName,pkValue, manyTable, fkName);
		}
		else {
			result=deleteTOne2Many(oneTable, pkName, pkValue, manyTable, fkName);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean saveOOne2Many(String oneClazz, Map<String, Object> oneMap, String manyClazz,List<Map<String, Object>> manyList, MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		boolean result=true;
		// Follows the same Before, operation, After order as the table-based saveTOne2Many, but
		// uses the class-based hooks.
		if(myQDPDAOHelper!=null) {
			//先插入主表
			if(myQDPDAOHelper.saveOOne2ManyBefore(oneClazz, oneMap, manyClazz, manyList)) {
				result=saveOOne2Many(oneClazz, oneMap, manyClazz, manyList);
			}
			myQDPDAOHelper.saveOOne2ManyAfter(oneClazz, oneMap, manyClazz, manyList);
		}
		else {
			result=saveOOne2Many(oneClazz, oneMap, manyClazz, manyList);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean updateOOne2Many(String oneClazz, String pkName, Map<String, Object> setMap, String manyClazz,String manyPkName, List<Map<String, Object>> addManyList,List<Map<String, Object>> updateManyList, List<String> deleteManyPks,MyQDPDAOHelper myQDPDAOHelper)throws CustomException {
		boolean result=true;
		// Add, update and delete lists pass unchanged to both hooks and to the operation, so a
		// Before hook can alter them in place before the update runs.
		if(myQDPDAOHelper!=null) {
			if(myQDPDAOHelper.updateOOne2ManyBefore(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks)) {
				result=updateOOne2Many(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks);
			}
			myQDPDAOHelper.updateOOne2ManyAfter(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks);
		}
		else {
			result=updateOOne2Many(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public boolean deleteOOne2Many(String oneClazz, String pkName, String pkValue, String manyClazz, String fkName,MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		boolean result=true;
		// Deletion is keyed by pkValue on the one side and fkName on the many side, which both
		// hooks receive as well.
		if(myQDPDAOHelper!=null) {
			if(myQDPDAOHelper.deleteOOne2ManyBefore(oneClazz, pkName,pkValue, manyClazz, fkName)) {
				result=deleteOOne2Many(oneClazz, pkName, pkValue, manyClazz, fkName);
			}
			myQDPDAOHelper.deleteOOne2ManyAfter(oneClazz, pkName,pkValue, manyClazz, fkName);
		}
		else {
			result=deleteOOne2Many(oneClazz, pkName, pkValue, manyClazz, fkName);
		}
		return result;
	}
	@Transactional(value="myqdpTM",rollbackFor=Exception.class)
	@Override
	public void toExecuteJQL(String jql,MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		// Every JQL statement passed here goes through the deleteOBefore and deleteOAfter hooks,
		// whatever the statement does. super is named so that the parent's single-argument
		// toExecuteJQL runs.
		if(myQDPDAOHelper!=null) {
			if(myQDPDAOHelper.deleteOBefore()) {
				super.toExecuteJQL(jql);
			}
			myQDPDAOHelper.deleteOAfter();
		}
		else {
			super.toExecuteJQL(jql);
		}
	}
	
}

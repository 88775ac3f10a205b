/*
 * Exposes a Spring service bean named myQDPAppManager that implements MyQDPDAO. It passes every
 * call, with its arguments unchanged and in the same order, to the matching inherited
 * MyQDPAdvanDaoSupport method and returns that method's result untouched. The class adds two
 * things of its own: it supplies the injected EntityManager through getEm, and it attaches
 * transaction rules that Spring's proxy applies around each call. The class-level rule opens a
 * read-only transaction on the myqdpAppTM manager. Methods that carry their own @Transactional,
 * such as the save, update, delete, alter and execute calls, replace that rule with a read-write
 * transaction. Every transaction rolls back on any Exception.
 */
package com.dranenex.myqdp.server.service.impl.myqdp;

import com.dranenex.myqdp.entity.myqdp.db.DBAlterSql;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.dao.MyQDPDAOHelper;
import com.dranenex.myqdp.server.dao.impl.FindRelationMeta;
import com.dranenex.myqdp.server.dao.impl.ManyTableMeta;
import com.dranenex.myqdp.server.dao.impl.MyQDPAdvanDaoSupport;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("myQDPAppManager")
@Transactional(value="myqdpAppTM", rollbackFor=Exception.class, readOnly = true)  
public class MyQDPAppManagerImpl<T> extends MyQDPAdvanDaoSupport<T>  implements MyQDPDAO<T>{
	
	/**
	 * Spring creates the bean through this no-argument constructor. The em field is injected only
	 * after the constructor returns, so em is still null at this point and must not be used here.
	 */
	public MyQDPAppManagerImpl() {

	}
	
	/**
	 * Spring injects a shared, thread-safe EntityManager proxy for the myqdpApp persistence unit,
	 * and that proxy forwards each call to the EntityManager bound to the current transaction. For
	 * writes through em to commit or roll back with these methods' transactions, myqdpAppTM must
	 * be a transaction manager for this same persistence unit.
	 */
	@PersistenceContext(unitName = "myqdpApp")  
	private EntityManager em;

	/**
	 * Overrides the inherited accessor and returns the injected field, which is the only
	 * EntityManager this class holds. It returns null if called before injection has finished.
	 */
	@Override
	public EntityManager getEm() {
		return em;
	}

	/**
	 * There is no method-level annotation here, so this call runs under the class default: a
	 * read-only transaction on myqdpAppTM.
	 */
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Runs in a read-write transaction that rolls back on any Exception. The ids array is passed
	 * through as given: a call with no ids passes an empty array, and null elements are not
	 * filtered out here.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void delete(Serializable... entityids) throws CustomException {
		super.delete(entityids);
	}

    /**
     * Read-write transaction. The entity is handed over unchanged, and no null check happens at
     * this level.
     */
    @Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void update(Object entity) throws CustomException {
		super.update(entity);
	}

	/**
	 * Runs read-only under the class default. The schema argument is passed through, while the
	 * one-argument overload further down omits it.
	 */
	@Override
	public List<String> getFieldsFromTableSimple(String tableName,String schema)
			throws CustomException {
		return super.getFieldsFromTableSimple(tableName,schema);
	}

	/**
	 * The three updateTV overloads differ only in how the target is named: tableFields together
	 * with pkName and pkValue, pkName and pkValue alone, or a whereMap. Each one runs read-write
	 * and returns the inherited int result unchanged.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap,
			String pkName, Object pkValue, List<String> tableFields)
			throws CustomException {
		return super.updateTV(tableName, setMap, pkName, pkValue, tableFields);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap,
			String pkName, Object pkValue) throws CustomException {
		return super.updateTV(tableName, setMap, pkName, pkValue);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap,
			Map<String, Object> whereMap) throws CustomException {
		return super.updateTV(tableName, setMap, whereMap);
	}

	/**
	 * Read-write transaction. The map goes to the inherited saveTV as is, and the next overload
	 * adds a tableFields list.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveTV(String tableName, Map<String, Object> map)
			throws CustomException {
		return super.saveTV(tableName, map);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveTV(String tableName, Map<String, Object> map,
			List<String> tableFields) throws CustomException {
		return super.saveTV(tableName, map, tableFields);
	}

	/**
	 * The whole list is handed over in one call inside one transaction. If the inherited call
	 * throws partway through, rollbackFor undoes everything written during this call, including
	 * rows for earlier elements of the list.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int savesTV(String tableName, List<Map<String, Object>> list)
			throws CustomException {
		return super.savesTV(tableName, list);
	}

	/**
	 * The find and finds methods without their own annotation run under the class-level read-only
	 * transaction.
	 */
	@Override
	public Map<String, Object> findT(String tableName, String extendWhere)
			throws CustomException {
		return super.findT(tableName, extendWhere);
	}

	/**
	 * orderMap is typed LinkedHashMap, so callers must pass an insertion-ordered map, and the
	 * order of its entries is kept as they were added. A plain HashMap will not compile here.
	 */
	@Override
	public List<Map<String, Object>> findsT(String tableName,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsT(tableName, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsTExt(tableName, whereMap, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, String extendWhere)
			throws CustomException {
		return super.findsT(tableName, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName)
			throws CustomException {
		return super.findsT(tableName);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			List<String> selectList) throws CustomException {
		return super.findsT(tableName, selectList);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			List<String> selectList, String extendWhere) throws CustomException {
		return super.findsT(tableName, selectList, extendWhere);
	}

	/**
	 * firstIndex and pageSize are not checked here. Zero, negative or very large values reach the
	 * inherited method exactly as given.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize, orderMap);
	}

	/**
	 * Both FindRelationMeta objects and the paging values are forwarded in the same order. The
	 * call is read-only under the class default.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTRAll(FindRelationMeta meta1,
			FindRelationMeta meta2, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsTRAll(meta1, meta2, firstIndex, pageSize);
	}

	/**
	 * The findsO overloads take clazz as a String, while the overloads near the end of the class
	 * take a Class object. All of them run read-only.
	 */
	@Override
	public List<Map<String, Object>> findsO(String clazz, String extendWhere)
			throws CustomException {
		return super.findsO(clazz, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz)
			throws CustomException {
		return super.findsO(clazz);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz,
			List<String> selectList) throws CustomException {
		return super.findsO(clazz, selectList);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz,
			List<String> selectList, String extendWhere)
			throws CustomException {
		return super.findsO(clazz, selectList, extendWhere);
	}

	@Override
	public List<Object[]> toExecuteQuerySQL(String sql) {
		return super.toExecuteQuerySQL(sql);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, String extendWhere)
			throws CustomException {
		return super.findsTExt(tableName, whereMap, extendWhere);
	}

	/**
	 * Returns the class parameter T. The entityId is forwarded unchanged, including null.
	 */
	@Override
	public T find(Serializable entityId) throws CustomException {
		return super.find(entityId);
	}

	/**
	 * Read-write transaction around the inherited save. The isFlush overload further down adds a
	 * flag.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void save(Object entity) throws CustomException {
		super.save(entity);
	}

	/**
	 * Runs read-only under the class default.
	 */
	@Override
	public long getCount() {
		return super.getCount();
	}

	/**
	 * The getScrollData overloads differ by which of paging, where clause with parameters,
	 * ordering and total they receive. Each forwards only what it is given, and none of them
	 * checks or fills in values here.
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			LinkedHashMap<String, String> orderby) {
		return super.getScrollData(firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			String wherejpql, Object[] queryParams) {
		return super.getScrollData(firstindex, maxresult, wherejpql, queryParams);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult) {
		return super.getScrollData(firstindex, maxresult);
	}

	@Override
	public QueryResult<T> getScrollData() {
		return super.getScrollData();
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby) {
		return super.getScrollData(firstindex, maxresult, wherejpql, queryParams, orderby);
	}

	/**
	 * The method's own type parameter T shadows the class parameter T. The element type of the
	 * returned list therefore comes from className and has nothing to do with the T this bean was
	 * declared with.
	 */
	@Override
	public <T> List<T> toExecuteQuerySQL(String sql, Class<T> className)
			throws CustomException {
		return super.toExecuteQuerySQL(sql, className);
	}

	/**
	 * Unlike toExecuteQuerySQL, this runs in a read-write transaction and rolls back on any
	 * Exception raised while executing sql.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public List<Object[]> executeQuery(String sql) throws CustomException {
		return super.executeQuery(sql);
	}

	/**
	 * Read-write transaction. The int from the inherited call is returned unchanged.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int executeUpdate(String sql) throws CustomException {
		return super.executeUpdate(sql);
	}

	/**
	 * The whole batchMap is handed over in one call inside one transaction. If the inherited call
	 * throws, all changes made during this call are rolled back together.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void executeBatch(Map<String, List<List<String>>> batchMap)
			throws CustomException {
		super.executeBatch(batchMap);
		
	}

	/**
	 * Read-write transaction around the JQL string. A variant further down also passes a
	 * MyQDPDAOHelper.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void toExecuteJQL(String jql) throws CustomException {
		super.toExecuteJQL(jql);
	}

	/**
	 * Runs read-only. The overload further down adds a where argument.
	 */
	@Override
	public int getMax(String tableName, String pk) throws CustomException {
		return super.getMax(tableName, pk);
	}

	@Override
	public List<Object> getDistinctValue(String tableName, String showFile) {
		return super.getDistinctValue(tableName, showFile);
	}

	@Override
	public List<DBFieldMeta> getFieldsFromTable(String tableName, String schema)
			throws CustomException {
		return super.getFieldsFromTable(tableName, schema);
	}

	/**
	 * Both the column updates and the DBAlterSql go into one read-write transaction, and the
	 * boolean from the inherited call is returned as is.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean alterTable(List<MetaColumnUpdate> metaColumnUpdates,
			DBAlterSql dbAlterSql) throws CustomException {
		return super.alterTable(metaColumnUpdates, dbAlterSql);
	}

	/**
	 * Returns a raw List, so the compiler gives callers no element type and they must cast. The
	 * call is read-only.
	 */
	@Override
	public List getAllTablesAnViews(String dbName, String schema)
			throws CustomException {
		return super.getAllTablesAnViews(dbName, schema);
	}

	/**
	 * The five saveT overloads take different subsets of tableName, map, pk and length, and each
	 * forwards exactly what it receives. None fills in defaults here; any defaults come from the
	 * inherited overload. All five run read-write.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk,
			int length) throws CustomException {
		return super.saveT(tableName, map, pk, length);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(Map<String, Object> map, String pk, int length)
			throws CustomException {
		return super.saveT(map, pk, length);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk)
			throws CustomException {
		return super.saveT(tableName, map, pk);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(Map<String, Object> map, String pk)
			throws CustomException {
		return super.saveT(map, pk);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(String tableName, Map<String, Object> map)
			throws CustomException {
		return super.saveT(tableName, map);
	}

	/**
	 * Runs read-only under the class default, mirroring getMax but with a clazz String.
	 */
	@Override
	public int getMaxO(String clazz, String pk) throws CustomException {
		return super.getMaxO(clazz, pk);
	}

	/**
	 * Read-write transaction around the inherited saveO. The int result is passed back unchanged.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveO(String clazz, Map<String, Object> map)
			throws CustomException {
		return super.saveO(clazz, map);
	}

	/**
	 * The two updateO overloads name the target either by pkName and pkValue or by a whereMap.
	 * Both run read-write.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateO(String clazz, Map<String, Object> setMap, String pkName,
			Object pkValue) throws CustomException {
		return super.updateO(clazz, setMap, pkName, pkValue);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateO(String clazz, Map<String, Object> setMap,
			Map<String, Object> whereMap) throws CustomException {
		return super.updateO(clazz, setMap, whereMap);
	}

	/**
	 * The deleteT overloads combine a whereMap, a pkName and pkValue pair, or neither, with an
	 * optional extendWhere string. Each runs in its own read-write transaction.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap,
			String extendWhere) throws CustomException {
		return super.deleteT(tableName, whereMap, extendWhere);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteT(String tableName, String pkName, Object pkValue,
			String extendWhere) throws CustomException {
		return super.deleteT(tableName, pkName, pkValue, extendWhere);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteT(String tableName, String extendWhere)
			throws CustomException {
		return super.deleteT(tableName, extendWhere);
	}

	/**
	 * The four deleteO overloads follow the same pattern as deleteT but take a clazz String. All
	 * four run read-write.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap)
			throws CustomException {
		return super.deleteO(clazz, whereMap);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap,
			String extendWhere) throws CustomException {
		return super.deleteO(clazz, whereMap, extendWhere);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteO(String clazz, String pkName, Object pkValue)
			throws CustomException {
		return super.deleteO(clazz, pkName, pkValue);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteO(String clazz, String pkName, Object pkValue,
			String extendWhere) throws CustomException {
		return super.deleteO(clazz, pkName, pkValue, extendWhere);
	}

	/**
	 * Runs read-only. The paged overload below adds firstIndex and pageSize.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1,
			FindRelationMeta meta2) throws CustomException {
		return super.findsTR(meta1, meta2);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1,
			FindRelationMeta meta2, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsTR(meta1, meta2, firstIndex, pageSize);
	}

	/**
	 * countSelect is forwarded alongside selectList as a separate argument, and the other
	 * arguments keep their order.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	/**
	 * The findsOR overloads mirror findsTR with the same FindRelationMeta pair and run read-only.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1,
			FindRelationMeta meta2) throws CustomException {
		return super.findsOR(meta1, meta2);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1,
			FindRelationMeta meta2, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsOR(meta1, meta2, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsOExt(clazz, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	/**
	 * Read-write transaction, unlike the read-only toExecuteQuerySQL overloads.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void toExecuteSQL(String sql) throws CustomException {
		super.toExecuteSQL(sql);
	}

	/**
	 * The single-argument saveT passes only the map and runs read-write like the other saveT
	 * overloads.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int saveT(Map<String, Object> map) throws CustomException {
		return super.saveT(map);
	}

	/**
	 * The updateT overloads name the target either by pkName and pkValue or by a whereMap. Both
	 * run read-write.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateT(String tableName, Map<String, Object> setMap,
			String pkName, Object pkValue) throws CustomException {
		return super.updateT(tableName, setMap, pkName, pkValue);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int updateT(String tableName, Map<String, Object> setMap,
			Map<String, Object> whereMap) throws CustomException {
		return super.updateT(tableName, setMap, whereMap);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap)
			throws CustomException {
		return super.deleteT(tableName, whereMap);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public int deleteT(String tableName, String pkName, Object pkValue)
			throws CustomException {
		return super.deleteT(tableName, pkName, pkValue);
	}

	/**
	 * The findT overloads with pkName and pkValue run read-only. The second one also forwards a
	 * selectList.
	 */
	@Override
	public Map<String, Object> findT(String tableName, String pkName,
			Object pkValue) throws CustomException {
		return super.findT(tableName, pkName, pkValue);
	}

	@Override
	public Map<String, Object> findT(String tableName,
			List<String> selectList, String pkName, Object pkValue)
			throws CustomException {
		return super.findT(tableName, selectList, pkName, pkValue);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			Map<String, Object> whereMap) throws CustomException {
		return super.findsT(tableName, whereMap);
	}

	/**
	 * The paged overloads return a QueryResult, while the unpaged ones return a plain List.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName,
			Map<String, Object> whereMap, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsT(tableName, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsT(tableName, selectList, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		return super.findsT(tableName, selectList, whereMap, firstIndex, pageSize);
	}

	/**
	 * The findsTExt overloads pass through various combinations of selectList, whereMap, paging,
	 * extendWhere and orderMap. All of them run read-only.
	 */
	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap) throws CustomException {
		return super.findsTExt(tableName, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	/**
	 * The findsO overloads with a whereMap follow the same pattern as findsT and run read-only.
	 */
	@Override
	public List<Map<String, Object>> findsO(String clazz,
			Map<String, Object> whereMap) throws CustomException {
		return super.findsO(clazz, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsO(clazz, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz,
			List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsO(clazz, selectList, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		return super.findsO(clazz, selectList, whereMap, firstIndex, pageSize);
	}

	/**
	 * The findsOExt overloads with a String clazz run read-only and forward their arguments in
	 * declared order.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize)
			throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz,
			Map<String, Object> whereMap) throws CustomException {
		return super.findsOExt(clazz, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz,
			Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, whereMap, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	/**
	 * relationRightIdValues and deleteIds go into one inherited call inside one read-write
	 * transaction. If that call throws, every change it made for relationLeftIdValue is rolled
	 * back together.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void setRelation(String relationTable, String relationTableId,
			String relationLeftId, String relationRightId,
			String relationLeftIdValue, List<String> relationRightIdValues,
			List<String> deleteIds) throws CustomException {
		super.setRelation(relationTable, relationTableId, relationLeftId, relationRightId, relationLeftIdValue, relationRightIdValues, deleteIds);
	}

	/**
	 * Runs read-only. The param map is forwarded unchanged, together with the seven identifying
	 * strings.
	 */
	@Override
	public List<String> getRelation(String relationTable,
			String relationLeftId, String relationLeftIdValue,
			String relationRightId, String rightTable, String rightTableId,
			Map<String, String> param) throws CustomException {
		return super.getRelation(relationTable, relationLeftId, relationLeftIdValue, relationRightId, rightTable, rightTableId, param);
	}

	/**
	 * Runs read-only. The param map is the only input.
	 */
	@Override
	public List<List<Object>> getRelationOnlyChild(Map<String, String> param)
			throws CustomException {
		return super.getRelationOnlyChild(param);
	}

	/**
	 * The one-side map and the many-side list are handed over in a single call. An exception while
	 * writing either side therefore rolls back both within this transaction.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean saveTOne2Many(String oneTable, Map<String, Object> oneMap,
			String many2Table, List<Map<String, Object>> manyList)
			throws CustomException {
		return super.saveTOne2Many(oneTable, oneMap, many2Table, manyList);
	}

	/**
	 * Read-write transaction. deleteInfo is passed through as given.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean deleteTOne2Manys(String oneTable, String pkName,
			String pkValue, Map<String, String> deleteInfo)
			throws CustomException {
		return super.deleteTOne2Manys(oneTable, pkName, pkValue, deleteInfo);
	}

	/**
	 * manyTableMap carries one ManyTableMeta per entry. All entries and oneMap are handled inside
	 * one transaction, so a failure rolls back the whole call.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean saveOrUpdateTOne2Manys(String oneTable, String pkName,
			Map<String, Object> oneMap, Map<String, ManyTableMeta> manyTableMap)
			throws CustomException {
		return super.saveOrUpdateTOne2Manys(oneTable, pkName, oneMap, manyTableMap);
	}

	/**
	 * The add, update and delete lists for the many side, together with setMap for the one side,
	 * go into one transaction, so a failure rolls back all of them together.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean updateTOne2Many(String oneTable, String pkName,
			Map<String, Object> setMap, String manyTable, String manyPkName,
			List<Map<String, Object>> addManyList,
			List<Map<String, Object>> updateManyList,
			List<String> deleteManyPks) throws CustomException {
		return super.updateTOne2Many(oneTable, pkName, setMap, manyTable, manyPkName, addManyList, updateManyList, deleteManyPks);
	}

	/**
	 * Read-write transaction. fkName is forwarded next to the manyTable and the one-side key.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean deleteTOne2Many(String oneTable, String pkName,
			String pkValue, String manyTable, String fkName)
			throws CustomException {
		return super.deleteTOne2Many(oneTable, pkName, pkValue, manyTable, fkName);
	}

	/**
	 * The saveOOne2Many, updateOOne2Many and deleteOOne2Many methods mirror the table-named
	 * one-to-many methods but take clazz Strings. Each runs read-write.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean saveOOne2Many(String oneClazz, Map<String, Object> oneMap,
			String manyClazz, List<Map<String, Object>> manyList)
			throws CustomException {
		return super.saveOOne2Many(oneClazz, oneMap, manyClazz, manyList);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean updateOOne2Many(String oneClazz, String pkName,
			Map<String, Object> setMap, String manyClazz, String manyPkName,
			List<Map<String, Object>> addManyList,
			List<Map<String, Object>> updateManyList,
			List<String> deleteManyPks) throws CustomException {
		return super.updateOOne2Many(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean deleteOOne2Many(String oneClazz, String pkName,
			String pkValue, String manyClazz, String fkName)
			throws CustomException {
		return super.deleteOOne2Many(oneClazz, pkName, pkValue, manyClazz, fkName);
	}

	/**
	 * The isFlush overloads of delete, save and update forward the flag unchanged. Each runs in a
	 * read-write transaction.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void delete(boolean isFlush, Serializable... entityids)
			throws CustomException {
		super.delete(isFlush, entityids);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void save(boolean isFlush, Object entity) throws CustomException {
		super.save(isFlush, entity);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void update(boolean isFlush, Object entity) throws CustomException {
		super.update(isFlush, entity);
	}

	/**
	 * Runs read-only. The where string is forwarded unchanged.
	 */
	@Override
	public int getMax(String tableName, String pk, String where)
			throws CustomException {
		return super.getMax(tableName, pk, where);
	}

	@Override
	public int getMaxO(String clazz, String pk, String where)
			throws CustomException {
		return super.getMaxO(clazz, pk, where);
	}

	/**
	 * This overload passes no schema, unlike the two-argument version above. It runs read-only.
	 */
	@Override
	public List<DBFieldMeta> getFieldsFromTable(String tableName)
			throws CustomException {
		return super.getFieldsFromTable(tableName);
	}

	@Override
	public List<String> getFieldsFromTableSimple(String tableName)
			throws CustomException {
		return super.getFieldsFromTableSimple(tableName);
	}

	/**
	 * DAO<?> accepts a DAO of any entity type, and serviceBean is passed on untouched. The only
	 * transaction opened here is the read-write one on myqdpAppTM.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void alterTable(Map<String, DBFieldMeta> newFiledsMap,
			String tableName, DAO<?> serviceBean) throws CustomException {
		super.alterTable(newFiledsMap, tableName, serviceBean);
	}

	/**
	 * Same transaction settings as the overload above, with a schema argument forwarded between
	 * newFiledsMap and tableName.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void alterTable(Map<String, DBFieldMeta> newFiledsMap,
			String schema, String tableName, DAO<?> serviceBean)
			throws CustomException {
		super.alterTable(newFiledsMap, schema, tableName, serviceBean);
	}

	/**
	 * The overloads with oldCount forward it as the last paging-related argument. It is not
	 * checked or changed here.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount)
			throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount) throws CustomException {
		return super.findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	/**
	 * Forwards the same arguments as the four-argument saveTOne2Many plus myQDPDAOHelper, under
	 * identical read-write settings.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean saveTOne2Many(String oneTable, Map<String, Object> oneMap,
			String many2Table, List<Map<String, Object>> manyList,
			MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		return super.saveTOne2Many(oneTable, oneMap, many2Table, manyList, myQDPDAOHelper);
	}

	/**
	 * Forwards the same arguments as the eight-argument updateTOne2Many plus myQDPDAOHelper, in a
	 * read-write transaction.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean updateTOne2Many(String oneTable, String pkName,
			Map<String, Object> setMap, String manyTable, String manyPkName,
			List<Map<String, Object>> addManyList,
			List<Map<String, Object>> updateManyList,
			List<String> deleteManyPks, MyQDPDAOHelper myQDPDAOHelper)
			throws CustomException {
		return super.updateTOne2Many(oneTable, pkName, setMap, manyTable, manyPkName, addManyList, updateManyList, deleteManyPks, myQDPDAOHelper);
	}

	/**
	 * Forwards the same arguments as the five-argument deleteTOne2Many plus myQDPDAOHelper, in a
	 * read-write transaction.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean deleteTOne2Many(String oneTable, String pkName,
			String pkValue, String manyTable, String fkName,
			MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		return super.deleteTOne2Many(oneTable, pkName, pkValue, manyTable, fkName, myQDPDAOHelper);
	}

	/**
	 * The helper-taking saveOOne2Many, updateOOne2Many and deleteOOne2Many methods add
	 * myQDPDAOHelper as the last argument and keep read-write settings.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean saveOOne2Many(String oneClazz, Map<String, Object> oneMap,
			String manyClazz, List<Map<String, Object>> manyList,
			MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		return super.saveOOne2Many(oneClazz, oneMap, manyClazz, manyList, myQDPDAOHelper);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean updateOOne2Many(String oneClazz, String pkName,
			Map<String, Object> setMap, String manyClazz, String manyPkName,
			List<Map<String, Object>> addManyList,
			List<Map<String, Object>> updateManyList,
			List<String> deleteManyPks, MyQDPDAOHelper myQDPDAOHelper)
			throws CustomException {
		return super.updateOOne2Many(oneClazz, pkName, setMap, manyClazz, manyPkName, addManyList, updateManyList, deleteManyPks, myQDPDAOHelper);
	}

	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public boolean deleteOOne2Many(String oneClazz, String pkName,
			String pkValue, String manyClazz, String fkName,
			MyQDPDAOHelper myQDPDAOHelper) throws CustomException {
		return super.deleteOOne2Many(oneClazz, pkName, pkValue, manyClazz, fkName, myQDPDAOHelper);
	}

	/**
	 * Read-write transaction. The helper is passed after the jql string.
	 */
	@Transactional(value="myqdpAppTM", rollbackFor=Exception.class)
	@Override
	public void toExecuteJQL(String jql, MyQDPDAOHelper myQDPDAOHelper)
			throws CustomException {
		super.toExecuteJQL(jql, myQDPDAOHelper);
	}

	/**
	 * X is a per-call type parameter, so the result type follows entityClass rather than the
	 * class's T. One bean can therefore look up entities of other types.
	 */
	@Override
	public <X> X find1(Class<X> entityClass, Serializable entityId)
			throws CustomException {
		return super.find1(entityClass, entityId);
	}

	/**
	 * This findsT overload forwards a whereMap, an extendWhere and an orderMap together. It runs
	 * read-only.
	 */
	@Override
	public List<Map<String, Object>> findsT(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsT(tableName, selectList, whereMap, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			List<String> selectList, Map<String, Object> whereMap,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsT(tableName, selectList, whereMap, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName,
			Map<String, Object> whereMap, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return super.findsT(tableName, whereMap, orderMap);
	}

	/**
	 * isAndConnect is forwarded as the last argument, after oldCount. The call runs read-only.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName,
			List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount, boolean isAndConnect) throws CustomException {
		return super.findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount, isAndConnect);
	}

	/**
	 * The method-level T shadows the class T, so the QueryResult element type is taken from the
	 * clazz argument, not from this bean's declaration.
	 */
	@Override
	public <T> QueryResult<T> findsOExt(Class<T> clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount) throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	/**
	 * The same shadowing applies here. The overload below adds isAndConnect.
	 */
	@Override
	public <T> QueryResult<T> findsO(Class<T> clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount) throws CustomException {
		return super.findsO(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	@Override
	public <T> QueryResult<T> findsO(Class<T> clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount, boolean isAndConnect) throws CustomException {
		return super.findsO(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount, isAndConnect);
	}

	@Override
	public <T> QueryResult<T> findsOExt(Class<T> clazz,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount, boolean isAndConnect) throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount, isAndConnect);
	}

	/**
	 * The String-clazz findsOExt overloads with oldCount forward it unchanged.
	 */
	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount) throws CustomException {
		return super.findsOExt(clazz, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz,
			List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount)
			throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	/**
	 * Runs read-only. selectList and extendWhere are forwarded as given.
	 */
	@Override
	public List<Map<String, Object>> findsTByExtendWhere(String tableName,
			List<String> selectList, String extendWhere)
			throws CustomException {
		return super.findsTByExtendWhere(tableName, selectList, extendWhere);
	}

	/**
	 * total is forwarded as the last argument after orderby, and no check is made on it here.
	 */
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult,
			String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby, int total) {
		return super.getScrollData(firstindex, maxresult, wherejpql, queryParams, orderby, total);
	}

	@Override
	public void createTable(String sql, DAO<?> serviceBean)
			throws CustomException {
		super.createTable(sql, serviceBean);
	}
	
}

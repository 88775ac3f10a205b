/*
 * Binds the generic table-, class- and entity-level operations of DaoSupport to the "myqdp"
 * persistence unit and adds relation-table and one-to-many helpers on top of them. Most methods
 * pass their arguments straight to the superclass. delete, update, save and the three relation
 * methods also open a transaction on the "myqdpTM" manager. The relation methods build native SQL
 * from the table and column names they are given and bind only the values as positional
 * parameters. The one-to-many helpers chain the forwarded save, update and delete calls in a fixed
 * order, and child rows are removed before the parent row.
 */
package com.dranenex.myqdp.server.dao.impl;

import com.dranenex.myqdp.entity.myqdp.db.DBAlterSql;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

/**
 * 通用Dao类，泛型同时只能用于单个表
 *
 */
public class MyQDPDaoSupport<T> extends DaoSupport<T> implements MyQDPDAO<T>{

	/**
	 * Entity manager injected for the "myqdp" unit; getEm returns it, and every native query built
	 * in this class goes through getEm.
	 */
	@PersistenceContext(unitName = "myqdp")
	protected EntityManager em;

	@Override
	public EntityManager getEm() {
		return em;
	}

	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * Runs in a transaction on "myqdpTM"; rollbackFor = Exception.class makes the checked
	 * CustomException roll back too, not only unchecked exceptions.
	 */
	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void delete(Serializable... entityids) throws CustomException {
		super.delete(entityids);
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void update(Object entity) throws CustomException {
		super.update(entity);
	}

	/**
	 * saveOrUpdateTOne2Manys calls this once per child table and reuses the column list for every
	 * row of that table.
	 */
	@Override
	public List<String> getFieldsFromTableSimple(String tableName, String schema) throws CustomException {
		return super.getFieldsFromTableSimple(tableName, schema);
	}

	/**
	 * Takes a column list the caller has already loaded, so a loop over many rows of the same
	 * table does not fetch the metadata again.
	 */
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, String pkName, Object pkValue,
			List<String> tableFields) throws CustomException {
		return super.updateTV(tableName, setMap, pkName, pkValue, tableFields);
	}

	/**
	 * Returns the affected-row count; saveOrUpdateTOne2Manys uses a count of zero or less to
	 * decide that the parent row must be inserted instead.
	 */
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, String pkName, Object pkValue)
			throws CustomException {
		return super.updateTV(tableName, setMap, pkName, pkValue);
	}

	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, Map<String, Object> whereMap)
			throws CustomException {
		return super.updateTV(tableName, setMap, whereMap);
	}

	@Override
	public int saveTV(String tableName, Map<String, Object> map) throws CustomException {
		return super.saveTV(tableName, map);
	}

	@Override
	public int saveTV(String tableName, Map<String, Object> map, List<String> tableFields) throws CustomException {
		return super.saveTV(tableName, map, tableFields);
	}

	@Override
	public int savesTV(String tableName, List<Map<String, Object>> list) throws CustomException {
		return super.savesTV(tableName, list);
	}

	@Override
	public Map<String, Object> findT(String tableName, String extendWhere) throws CustomException {
		return super.findT(tableName, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, LinkedHashMap<String, String> orderMap)
			throws CustomException {		
		return super.findsT(tableName, orderMap);
	}
	
	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
			LinkedHashMap<String, String> orderMap) throws CustomException {
	
		return super.findsTExt(tableName, whereMap, orderMap);
	}
	

	@Override
	public List<Map<String, Object>> findsT(String tableName, String extendWhere) throws CustomException {
		return super.findsT(tableName, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName) throws CustomException {
		return super.findsT(tableName);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList) throws CustomException {
		return super.findsT(tableName, selectList);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, String extendWhere)
			throws CustomException {
		return super.findsT(tableName, selectList, extendWhere);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, 
			int firstIndex, int pageSize, LinkedHashMap<String,String> orderMap) throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTRAll(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
	
		return super.findsTRAll(meta1, meta2, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, String extendWhere) throws CustomException {
		return super.findsO(clazz, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz) throws CustomException {
		return super.findsO(clazz);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList) throws CustomException {
		return super.findsO(clazz, selectList);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList, String extendWhere)
			throws CustomException {
		return super.findsO(clazz, selectList, extendWhere);
	}

	@Override
	public List<Object[]> toExecuteQuerySQL(String sql) {
		return super.toExecuteQuerySQL(sql);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, String extendWhere)
			throws CustomException {
		return super.findsTExt(tableName, whereMap, extendWhere);
	}

	@Override
	public T find(Serializable entityId) throws CustomException  {
		return super.find(entityId);
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void save(Object entity) throws CustomException {
		super.save(entity);
	}

	@Override
	public long getCount() {
		return super.getCount();
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, LinkedHashMap<String, String> orderby) {
		return super.getScrollData(firstindex, maxresult, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams) {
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
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby) {
		return super.getScrollData(firstindex, maxresult, wherejpql, queryParams, orderby);
	}

	/**
	 * The method declares its own <T>, which hides the class type parameter, so the element type
	 * comes from className and not from the DAO's entity type.
	 */
	@Override
	public <T> List<T> toExecuteQuerySQL(String sql, Class<T> className) throws CustomException {
		return super.toExecuteQuerySQL(sql, className);
	}

	@Override
	public List<Object[]> executeQuery(String sql) throws CustomException {
		return super.executeQuery(sql);
	}

	@Override
	public int executeUpdate(String sql) throws CustomException {
		return super.executeUpdate(sql);
	}

	@Override
	public void executeBatch(Map<String, List<List<String>>> batchMap) throws CustomException {
		super.executeBatch(batchMap);
	}

	@Override
	public void toExecuteJQL(String jql) throws CustomException {
		super.toExecuteJQL(jql);
	}

	@Override
	public int getMax(String tableName, String pk) throws CustomException {
		return super.getMax(tableName, pk);
	}

	@Override
	public List<Object> getDistinctValue(String tableName, String showFile) {
		return super.getDistinctValue(tableName, showFile);
	}

	@Override
	public List<DBFieldMeta> getFieldsFromTable(String tableName, String schema) throws CustomException {
		return super.getFieldsFromTable(tableName, schema);
	}

	@Override
	public boolean alterTable(List<MetaColumnUpdate> metaColumnUpdates, DBAlterSql dbAlterSql) throws CustomException {
		return super.alterTable(metaColumnUpdates, dbAlterSql);
	}

	@Override
	public List getAllTablesAnViews(String dbName, String schema) throws CustomException {
		return super.getAllTablesAnViews(dbName, schema);
	}

	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk, int length) throws CustomException {
		return super.saveT(tableName, map, pk, length);
	}

	@Override
	public int saveT(Map<String, Object> map, String pk, int length) throws CustomException {
		return super.saveT(map, pk, length);
	}

	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk) throws CustomException {
		return super.saveT(tableName, map, pk);
	}

	@Override
	public int saveT(Map<String, Object> map, String pk) throws CustomException {
		return super.saveT(map, pk);
	}

	@Override
	public int saveT(String tableName, Map<String, Object> map) throws CustomException {
		return super.saveT(tableName, map);
	}

	@Override
	public int getMaxO(String clazz, String pk) throws CustomException {
		return super.getMaxO(clazz, pk);
	}

	@Override
	public int saveO(String clazz, Map<String, Object> map) throws CustomException {
		return super.saveO(clazz, map);
	}

	@Override
	public int updateO(String clazz, Map<String, Object> setMap, String pkName, Object pkValue) throws CustomException {
		return super.updateO(clazz, setMap, pkName, pkValue);
	}

	@Override
	public int updateO(String clazz, Map<String, Object> setMap, Map<String, Object> whereMap) throws CustomException {
		return super.updateO(clazz, setMap, whereMap);
	}

	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap, String extendWhere) throws CustomException {
		return super.deleteT(tableName, whereMap, extendWhere);
	}
	@Override
	public int deleteT(String tableName, String pkName, Object pkValue, String extendWhere) throws CustomException {
		return super.deleteT(tableName, pkName, pkValue, extendWhere);
	}

	@Override
	public int deleteT(String tableName, String extendWhere) throws CustomException {
		return super.deleteT(tableName, extendWhere);
	}

	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap) throws CustomException {
		return super.deleteO(clazz, whereMap);
	}

	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap, String extendWhere) throws CustomException {
		return super.deleteO(clazz, whereMap, extendWhere);
	}

	@Override
	public int deleteO(String clazz, String pkName, Object pkValue) throws CustomException {
		return super.deleteO(clazz, pkName, pkValue);
	}

	@Override
	public int deleteO(String clazz, String pkName, Object pkValue, String extendWhere) throws CustomException {
		return super.deleteO(clazz, pkName, pkValue, extendWhere);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1, FindRelationMeta meta2)
			throws CustomException {
		return super.findsTR(meta1, meta2);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
		return super.findsTR(meta1, meta2, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1, FindRelationMeta meta2)
			throws CustomException {
		return super.findsOR(meta1, meta2);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
		return super.findsOR(meta1, meta2, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, 
			String extendWhere,	LinkedHashMap<String, String> orderMap) throws CustomException {
		// Unlike the other findsOExt overloads, this one passes an extra trailing -1 to the
		// superclass method.
		return super.findsOExt(clazz, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap, -1);
	}

	@Override
	public void toExecuteSQL(String sql) throws CustomException {
		super.toExecuteSQL(sql);
	}


	@Override
	public int saveT(Map<String, Object> map) throws CustomException {
		return super.saveT(map);
	}

	@Override
	public int updateT(String tableName, Map<String, Object> setMap, String pkName, Object pkValue)
			throws CustomException {	
		return super.updateT(tableName, setMap, pkName, pkValue);
	}

	@Override
	public int updateT(String tableName, Map<String, Object> setMap, Map<String, Object> whereMap)
			throws CustomException {
		return super.updateT(tableName, setMap, whereMap);
	}

	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap) throws CustomException {
		return super.deleteT(tableName, whereMap);
	}

	@Override
	public int deleteT(String tableName, String pkName, Object pkValue) throws CustomException {
		return super.deleteT(tableName, pkName, pkValue);
	}

	@Override
	public Map<String, Object> findT(String tableName, String pkName, Object pkValue) throws CustomException {
		return super.findT(tableName, pkName, pkValue);
	}

	@Override
	public Map<String, Object> findT(String tableName, List<String> selectList, String pkName, Object pkValue)
			throws CustomException {
		return super.findT(tableName, selectList, pkName, pkValue);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap) throws CustomException {
		return super.findsT(tableName, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException  {
		return super.findsT(tableName, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsT(tableName, selectList, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize) throws CustomException {
		return super.findsT(tableName, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap) throws CustomException {
		return super.findsTExt(tableName, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {		
		return super.findsTExt(tableName, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize) throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsTExt(tableName, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, Map<String, Object> whereMap) throws CustomException {
		return super.findsO(clazz, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return super.findsO(clazz, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsO(clazz, selectList, whereMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz, List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		return super.findsO(clazz, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap) throws CustomException {
		return super.findsOExt(clazz, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, whereMap, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize) throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return super.findsOExt(clazz, selectList, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	
	
	
	/**
	 * Rewrites the links of one left record in a relation table. Rows for deleteIds are removed
	 * first, and then one row is inserted per distinct right id, each with a new row id. A null or
	 * empty list skips its step, so an empty deleteIds only adds rows and an empty
	 * relationRightIdValues only removes them.
	 */
	@Override
	@Transactional(value = "myqdpTM", rollbackFor={ Exception.class })	
	public void setRelation(String relationTable, 
			String relationTableId,
			String relationLeftId, 
			String relationRightId,
			String relationLeftIdValue, 
			List<String> relationRightIdValues,
			List<String> deleteIds) throws CustomException {
		System.err.println("1111111111111112222222222222222222");
		//先删除原有的id;
		if (deleteIds!=null && !deleteIds.isEmpty()) {
			// The text from StringUtils.List2String supplies the WHERE clause over
			// relationRightId, and the left-id condition is appended with "and" so that only this
			// left record's links are deleted.
			getEm().createNativeQuery(
					"delete from "+relationTable+" "+StringUtils.List2String(deleteIds, relationRightId)+" and "+relationLeftId+"=?")
			.setParameter(1, relationLeftIdValue)
			.executeUpdate();
		}
		//添加新的关联
		if (relationRightIdValues!=null && relationRightIdValues.size()>0) {
			// Copying into a HashSet drops repeated right ids within one call, so {"a","a","b"}
			// inserts two rows; the insert order is that of the set, not of the list.
			Set<String> pks = new HashSet<>(relationRightIdValues);
			for(String rightPk : pks){
				getEm().createNativeQuery("insert into "
						+ relationTable +" "
						+ "("+relationTableId +","+relationLeftId+","+relationRightId+") values (?,?,?)")
				 .setParameter(1, StringUtils.generatoryId32())
				 .setParameter(2, relationLeftIdValue)
				 .setParameter(3, rightPk)
				 .executeUpdate();
			}
		}
		// Flushes the persistence context before the transactional method returns.
		getEm().flush();
	}

	/**
	 * Returns the right ids linked to relationLeftIdValue. When param is non-empty, the result is
	 * narrowed to right ids whose row in rightTable matches every key=value pair in param.
	 */
	@Override
	@Transactional(value = "myqdpTM",readOnly=true, rollbackFor={ Exception.class })
	public List<String> getRelation(String relationTable, 
			String relationLeftId,
			String relationLeftIdValue, 
			String relationRightId, 
			String rightTable,
			String rightTableId,
			Map<String, String> param) throws CustomException {
		String sql = "select "+relationRightId+" from "+ relationTable+" where "+relationLeftId+"=? ";		
		// For a null or empty param the SQL keeps only the left-id condition.
		if(StringUtils.isNull(param) || param.size()<=0){
		}else{
			//param的key是字段名，value是字段值
			sql += " and "+relationRightId+" in (";
			sql += "select "+rightTableId+" from "+rightTable+" where ";
			// Each key becomes "key=? and ". For {status, type} this gives "... where status=? and
			// type=? and " before the cut below.
			for(String key : param.keySet()){
				sql += key+"=? and ";
			}
			// Cuts from the last " and " onward, which removes the trailing connector, and the
			// next line closes the subquery.
			sql = sql.substring(0,sql.lastIndexOf(" and "));
			sql += ")";
		}	
		System.err.println("sql语句："+sql);
		Query query = getEm().createNativeQuery(sql).setParameter(1, relationLeftIdValue);
		int i=2;
		if(StringUtils.isNull(param)){
		}else{
			// Positional parameters start at 2 because 1 holds the left id. values() of the same
			// unmodified map iterates in the same order as keySet() above, so each value lands on
			// its column's placeholder.
			for(String value : param.values()){
				query.setParameter(i++, value);
			}
		}
		List<String> pks = null;
		try {
			// Any failure of the query is turned into a CustomException with an empty code and a
			// fixed message.
			pks = query.getResultList();
		} catch (Exception e) {
			throw new CustomException("", "查询出错！");
		}
		return pks;
	}

	/**
	 * Finds the right-table rows linked to a left id, optionally filtered by extra column=value
	 * pairs, and splits their keys into [leaves, parents] by the parent column. Returns a
	 * two-element list: index 0 holds the keys that no returned row names as its parent, index 1
	 * holds those that some returned row does.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "myqdpTM", readOnly = true)
	public List<List<Object>> getRelationOnlyChild(Map<String, String> param) throws CustomException {
		//中间表，中间表左主键，中间表左主键值，中间表所有额右主键,右表ID,右表内其他父子关系字段
		//参数列表：{中间表，中间表左主键，中间表左主键值，中间表所有额右主键,右表ID,右表内其他父子关系字段，子表字段名，子表字段值...}
		String relationTable = param.get("relationTable");
		// Each control key is removed after it is read, so the caller's map is changed and
		// whatever is left afterwards is treated as filter pairs.
		param.remove("relationTable");
		String relationTableLeftId = param.get("relationTableLeftId");
		param.remove("relationTableLeftId");
		String relationTableLeftIdValue = param.get("relationTableLeftIdValue");
		param.remove("relationTableLeftIdValue");
		String relationTableRightId = param.get("relationTableRightId");
		param.remove("relationTableRightId");
		String rightTable = param.get("rightTable");
		param.remove("rightTable");
		String rightTablePk = param.get("rightTablePk");
		param.remove("rightTablePk");
		String rightTableParent = param.get("rightTableParent");
		param.remove("rightTableParent");
		// The filters are appended with "and" outside the subquery, so they test columns of
		// rightTable.
		String sql = "select "+rightTablePk+","+rightTableParent+" from "+ rightTable+" where "+rightTablePk+" in "
				+ "(select "+relationTableRightId+" from "+relationTable+" where "+relationTableLeftId+" = ?) ";		
		if(!param.isEmpty()){
			//param的key是字段名，value是字段值
			for(String key : param.keySet()){
				sql += " and "+key+"=?";
			}
		}
		
		System.err.println("sql语句："+sql);
		Query query = getEm().createNativeQuery(sql).setParameter(1, relationTableLeftIdValue);
		int i=2;
		// Bound from index 2 in values() order, which matches the keySet() order used to build the
		// SQL.
		for(String value : param.values()){
			query.setParameter(i++, value);
		}
		//{pk,parent}
		List<Object[]> pks = query.getResultList() ;
		Map<Object, Object> map = new HashMap<>();
		for(Object[] os : pks){
			Object parentId = os[1];
			// A null or empty-string parent marks a root row, and no entry is recorded for it.
			if(parentId==null || "".equals(parentId)){
			}else{
				// Only the presence of the parent key matters here. With several children the last
				// one overwrites the earlier ones in the map, which does not change the result.
				map.put(parentId, os[0]);//parent->child
			}
		}
		List<Object> selfs = new ArrayList<>();
		List<Object> parentIds = new ArrayList<>();
		// Example: rows (A,null), (B,A), (C,B) give map {A→B, B→C}. C has no entry, so it is a
		// leaf, while A and B are parents, giving [[C],[A,B]]. A row whose parent lies outside the
		// result set still counts as a leaf.
		for(Object[] os : pks){
			if(map.get(os[0])==null){
				//叶子
				selfs.add(os[0]);
			}else{
				parentIds.add(os[0]);
			}
		}
		List<List<Object>> list = new ArrayList<>();
		list.add(selfs);
		list.add(parentIds);
		return list;
	}

	
	
	
	
	/**
	 * Inserts the parent row and then each child row with saveT, and returns true once all calls
	 * finish. manyList must not be null, because the for-each loop would throw
	 * NullPointerException.
	 */
	@Override
	public boolean saveTOne2Many(String oneTable, Map<String, Object> oneMap,
			String many2Table, List<Map<String, Object>> manyList) throws CustomException {
		//先保存主表
		saveT(oneTable, oneMap);
		for (Map<String, Object> manyMayMap : manyList) {
			//再保存从数据
			saveT(many2Table, manyMayMap);
		}
		return true;
	}

	/**
	 * Deletes a parent row and its child rows. deleteInfo maps each child table name to its
	 * foreign-key column, and each child table is cleared of rows whose key equals pkValue before
	 * the parent row is deleted.
	 */
	@Override
	public boolean deleteTOne2Manys(String oneTable, String pkName, String pkValue, 
			Map<String, String> deleteInfo) throws CustomException {
		System.err.println("oneTable=="+oneTable);
		System.err.println("pkName=="+pkName);
		System.err.println("pkValue=="+pkValue);
		System.err.println("deleteInfo===>"+deleteInfo);
		System.err.println("this==="+this);
		// Both the key name and its value must pass StringUtils.isNull, otherwise nothing is
		// deleted and a CustomException is thrown.
		if(!StringUtils.isNull(pkName) && !StringUtils.isNull(pkValue)){
		}else{
			throw new CustomException("", "saveTOne2Manys方法中deleteInfo参数没设置主表主键或值！");
		}
		// A null deleteInfo skips the child step and deletes only the parent.
		if(StringUtils.isNull(deleteInfo)){
		}else{
			//先删从表
			for (String many2Table : deleteInfo.keySet()) {
				//删除从表数据
				String fkName = deleteInfo.get(many2Table);
				Map<String, Object> whereMap = new HashMap<>();
				whereMap.put(fkName, pkValue);
				deleteT(many2Table, whereMap);
			}
		}
		//删除主表
		deleteT(oneTable, pkName, pkValue);
		return true;
	}

	/**
	 * Upserts a parent row and brings each child table in line with the rows given. The update is
	 * tried first, and zero affected rows switches to inserting the parent and all children.
	 */
	@Override
	public boolean saveOrUpdateTOne2Manys(String oneTable,
			String pkName, Map<String, Object> oneMap,
			Map<String, ManyTableMeta> manyTableMap) throws CustomException {
		//oneMap是主表数据,key是字段名，value是字段值(String类型)
		//manyTableMap是从表数据集合
		//manyTableMap的key主要是事务唯一标识，标识符可以是从表名!!!
		//ManyTableMeta由从表表名构造对象
		//ManyTableMeta.getValues()是从表一行具体的数据，key是字段名，value是字段值
		//ManyTableMeta.getPk()，从表主键名
		//ManyTableMeta.getFk() 从表的外键名
		//删除从表数据时，级联删除
		if(StringUtils.isNull(oneMap)){
			// A null oneMap (as judged by StringUtils.isNull) writes nothing and still reports
			// success.
			return true;
		}else {
			//不为空才遍历
		}
		// Appending "" makes a missing value the text "null" rather than Java null; how
		// StringUtils.isNull handles that text decides whether the exception below is thrown.
		String pkValue = oneMap.get(pkName)+"";
		if(StringUtils.isNull(pkValue)){
			throw new CustomException("","主表"+oneTable+"主键"+pkName+"没设置值！");
		}else {
			//判断主键值是否存在
		}
		// The whole oneMap, including the key itself, is used as the SET map, and the affected
		// count selects the branch below.
		int updateCount = updateTV(oneTable, oneMap, pkName, pkValue);
		System.err.println(updateCount+"oneMap="+oneMap);
		if(updateCount<=0){
			System.err.println("进入增加");
			//把主表和从表全部保存
			saveTV(oneTable, oneMap);
			// With no manyTableMap only the parent row is inserted. Otherwise each ManyTableMeta's
			// rows are batch-inserted into its own table.
			if(!StringUtils.isNull(manyTableMap)){
				for (String table : manyTableMap.keySet()) {
					ManyTableMeta manyTable = manyTableMap.get(table);
					List<Map<String, Object>> manyList = manyTable.getValues();
					savesTV(manyTable.getTable(), manyList);
				}
			}else{
				//没有从表
			}
			return true;
		}else{
			System.err.println("进入编辑");
			//删除原有从表数据（多次查询遍历），重新增加
			//先按照manyTablePK,判断表中是否存在，存在不删除
			//manyTablePKs为空，删除关联的所有数据
			//manyTablePKs不为空，删除非当前从表的所有数据
			if(!StringUtils.isNull(manyTableMap)){
				for (String table : manyTableMap.keySet()) {
					//删除不在当前从表主键中的数据
					ManyTableMeta manyTable = manyTableMap.get(table);
					List<Map<String, Object>> manyList = manyTable.getValues();
					//删除从表数据
					List<String> pks = new ArrayList<>();
					for (Map<String, Object> manyMayMap : manyList) {
						// Appending "" turns each child key into text, and a row without a key
						// contributes "null".
						pks.add(manyMayMap.get(manyTable.getPk())+"");
					}
					// The clause List2String builds over the kept child keys has its first " where
					// " replaced with " not ". It is then appended after the foreign-key
					// condition, so only children of this parent that are missing from the
					// incoming rows are deleted.
					int manyDeleteCount = deleteT(manyTable.getTable(), manyTable.getFk(), pkValue, 
							StringUtils.List2String(pks, manyTable.getPk()).replaceFirst(" where ", " not "));
					System.err.println(manyTable.getTable()+"从表删除数量："+manyDeleteCount);
					// The empty schema string is passed through as given, and the columns are
					// fetched once per child table for all updates and inserts below.
					List<String> tableFields = getFieldsFromTableSimple(manyTable.getTable(), "");
					for (Map<String, Object> manyMayMap : manyList) {
						//修改从表数据
						updateCount = updateTV(manyTable.getTable(), 
								manyMayMap, manyTable.getPk(), manyMayMap.get(manyTable.getPk()), tableFields);
						System.err.println(manyTable.getTable()+"从表修改数量："+updateCount);
						// A child row that no update matched is taken as new and inserted with the
						// same column list.
						if(updateCount<=0){
							//保存从表
							saveTV(manyTable.getTable(), manyMayMap, tableFields);
						}else{
							//修改从表，不需要保存
						}
					}
				}
				return true;
			}else{
				//不做处理
			}
		}
		return true;
		
	}

	/**
	 * Updates a parent row and then applies child changes in the order delete, update, insert. The
	 * key is read from setMap and removed before the update, so it is not written back as a
	 * column.
	 */
	@Override
	public boolean updateTOne2Many(String oneTable, String pkName, Map<String, Object> setMap, 
			String manyTable, String manyPkName, 
			List<Map<String, Object>> addManyList,
			List<Map<String, Object>> updateManyList, List<String> deleteManyPks) throws CustomException {
	
		if(StringUtils.isNull(setMap)){
			throw new CustomException("", "更新的主表数据不能为空！");
		}else{
		}
		// Copies setMap so that removing the key does not change the caller's map. Example:
		// {id:"7", name:"x"} with pkName "id" gives pkValue "7" and SET {name:"x"}.
		setMap = new HashMap<>(setMap);
		String pkValue = setMap.remove(pkName)+"";
		if(StringUtils.isNull(pkValue)){
			throw new CustomException("", "更新的主表数据没有包含主键！");
		}else{
		}
		//更新主表
		updateT(oneTable, setMap, pkName, pkValue);
		//先删除
		if(deleteManyPks!=null && !deleteManyPks.isEmpty()){
			// The clause built from deleteManyPks over manyPkName has its leading " where "
			// removed so the superclass can append it to the condition it builds itself.
			String extendWhere = StringUtils.List2String(deleteManyPks, manyPkName);
			extendWhere = extendWhere.replaceFirst(" where ", " ");
			//进入删除sql可以快速通信
			deleteT(manyTable, "1", 1, extendWhere);
		}else{
		}
		//再修改
		if(updateManyList!=null && !updateManyList.isEmpty()){
			for (Map<String, Object> manyMayMap : updateManyList) {
				// remove changes the caller's child maps. A row is skipped when its key is missing
				// or when nothing is left to set once the key is taken out.
				Object manyPkValue = manyMayMap.remove(manyPkName);
				if(StringUtils.isNull(manyPkValue)
						|| manyMayMap.isEmpty()){
				}else{
					//修改从表
					updateT(manyTable, manyMayMap, manyPkName, manyPkValue);
				}
			}
		}else{
		}
		//最后才添加
		if(addManyList!=null && !addManyList.isEmpty()){
			// New child rows are inserted last, after the deletes and updates above have run.
			for (Map<String, Object> manyMayMap : addManyList) {
				//再保存从数据
				saveT(manyTable, manyMayMap);
			}
			return true;
		}else{
		}
		
		// Returns true whether or not any child rows were added.
		return true;
	}

	/**
	 * Deletes the child rows whose fkName column equals pkValue first, then the parent row with
	 * the same pkValue.
	 */
	@Override
	public boolean deleteTOne2Many(String oneTable, String pkName, String pkValue, 
			String manyTable, String fkName) throws CustomException {
		deleteT(manyTable, fkName, pkValue);
		deleteT(oneTable, pkName, pkValue);
		return true;
	}

	/**
	 * Class-level form of saveTOne2Many that saves through saveO. manyList must not be null
	 * either.
	 */
	@Override
	public boolean saveOOne2Many(String oneClazz, Map<String, Object> oneMap, 
			String manyClazz, List<Map<String, Object>> manyList) throws CustomException {
		//先保存主对象
		saveO(oneClazz, oneMap);
		for (Map<String, Object> manyMayMap : manyList) {
			//再保存从数据
			saveO(manyClazz, manyMayMap);
		}
		return true;
	}

	/**
	 * Class-level form of updateTOne2Many, using updateO, deleteO and saveO in the same order with
	 * the same key handling.
	 */
	@Override
	public boolean updateOOne2Many(String oneClazz, String pkName, 
			Map<String, Object> setMap, String manyClazz, String manyPkName, List<Map<String, Object>> addManyList, List<Map<String, Object>> updateManyList, List<String> deleteManyPks) throws CustomException {
		
		if(StringUtils.isNull(setMap)){
			throw new CustomException("", "更新的主表数据不能为空！");
		}else{
		}
		// Copying keeps the caller's setMap unchanged when the key is removed.
		setMap = new HashMap<>(setMap);
		String pkValue = setMap.remove(pkName)+"";
		if(StringUtils.isNull(pkValue)){
			throw new CustomException("", "更新的主表数据没有包含主键！");
		}else{
		}
		//更新主表
		updateO(oneClazz, setMap, pkName, pkValue);
		//先删除
		if(deleteManyPks!=null && !deleteManyPks.isEmpty()){
			String extendWhere = StringUtils.List2String(deleteManyPks, manyPkName);
			extendWhere = extendWhere.replaceFirst(" where ", " ");
			//进入删除sql可以快速通信
			deleteO(manyClazz, "1", 1, extendWhere);
		}else{
		}
		//再修改
		if(updateManyList!=null && !updateManyList.isEmpty()){
			for (Map<String, Object> manyMayMap : updateManyList) {
				// The caller's child maps lose their key entry here, just as in the table version.
				Object manyPkValue = manyMayMap.remove(manyPkName);
				if(StringUtils.isNull(manyPkValue)
						|| manyMayMap.isEmpty()){
				}else{
					//修改从表
					updateO(manyClazz, manyMayMap, manyPkName, manyPkValue);
				}
			}
		}else{
		}
		//最后才添加
		if(addManyList!=null && !addManyList.isEmpty()){
			for (Map<String, Object> manyMayMap : addManyList) {
				//再保存从数据
				saveO(manyClazz, manyMayMap);
			}
			return true;
		}else{
		}
		
		return true;
	}

	/**
	 * Removes the child objects whose fkName matches pkValue before the parent, mirroring
	 * deleteTOne2Many through deleteO.
	 */
	@Override
	public boolean deleteOOne2Many(String oneClazz, String pkName, String pkValue, 
			String manyClazz, String fkName) throws CustomException {
		deleteO(manyClazz, fkName, pkValue);
		deleteO(oneClazz, pkName, pkValue);
		return true;
	}

	/**
	 * Equivalent to findsT with a select list and a raw WHERE fragment, under a name that states
	 * that input.
	 */
	@Override
	public List<Map<String, Object>> findsTByExtendWhere(String tableName, List<String> selectList, String extendWhere)
			throws CustomException {
		return findsT(tableName, selectList, extendWhere);
	}

	
}

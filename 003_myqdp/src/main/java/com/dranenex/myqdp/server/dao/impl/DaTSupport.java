/*
 * Implements the generic data-access operations of DAT over a JPA EntityManager that subclasses
 * supply through getEm(), using native SQL on table names and JPQL on entity names. Inserts,
 * updates and deletes build statements from column-to-value maps and bind the values as positional
 * parameters. The findsT/findsTExt overloads all funnel into one method that inlines quoted where
 * values, counts rows for paging when asked and returns rows as column-keyed maps in a
 * QueryResult. Column metadata read through JDBC drives the column filtering of the *TV methods,
 * default select lists and the alterTable diff that becomes add, drop and modify DDL. The
 * entity-based findsOExt(String…)/findsOR methods translate properties to columns through
 * ClassAPIUtils, run the table queries and map result keys back to properties.
 */
package com.dranenex.myqdp.server.dao.impl;

import com.dranenex.myqdp.entity.myqdp.db.ColumnUpdateOperType;
import com.dranenex.myqdp.entity.myqdp.db.DBAlterSql;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.dao.DAT;
import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.ClassAPIEntity;
import com.dranenex.myqdp.server.utils.ClassAPIUtils;
import com.dranenex.myqdp.server.utils.ClassTypeUtils;
import com.dranenex.myqdp.server.utils.MyQDPDBTypeUtils;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.exception.ExceptionUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.Table;

import org.hibernate.Session;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)// 类中所有方法使用myqdpTM
public abstract class DaTSupport implements DAT {

	/**
	 * Every query below is created from this EntityManager, so all methods share its persistence
	 * context.
	 */
	@Override
	public abstract EntityManager getEm();

	/**
	 * Detaches every entity managed by that shared EntityManager, so unflushed changes to them are
	 * discarded.
	 */
	public void clear() {
		getEm().clear();
	}

	@Override
	public int getMax(String tableName, String pk) throws CustomException {
		return getMax(tableName, pk, "");
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getMax(String tableName, String pk, String where) throws CustomException {
		// Blank input and the literal text "null" in any case are both rejected; concatenating a
		// null object with "" produces "null", which is how saveT(Map, String) passes an absent
		// table name.
		if (tableName == null || "".equalsIgnoreCase(tableName.trim()) || "null".equalsIgnoreCase(tableName.trim())) {
			throw new CustomException("", "获取表中主键最大值失败：表名不能为空！");
		}

		if (pk == null || "".equalsIgnoreCase(pk.trim()) || "null".equalsIgnoreCase(pk.trim())) {
			throw new CustomException("", "获取表中主键最大值失败：主键名不能为空！");
		}

		// Example: tableName "T", pk "id" and where "a=1" give "select max(id) from  T where a=1";
		// the where text is appended exactly as given.
		String maxSQL = new StringBuilder("select max(").append(pk).append(") from  ").append(tableName).toString();

		if (!StringUtils.isNull(where)) {
			maxSQL += (" where " + where);
		}

		Object max = getEm().createNativeQuery(maxSQL).getSingleResult();

		// No rows give a null max and so 0; otherwise the value is parsed from its string form, so
		// 41 returns 41, and text that is not a plain integer throws NumberFormatException.
		return max == null ? 0 : Integer.parseInt(max + "");
	}

	@Override
	public int getMaxO(String clazz, String pk) throws CustomException {
		return getMaxO(clazz, pk, "");
	}

	@Override
	public int getMaxO(String clazz, String pk, String where) throws CustomException {
		if (StringUtils.isNull(clazz)) {
			throw new CustomException("", "获取表中主键最大值失败：类名不能为空！");
		}
		if (StringUtils.isNull(pk)) {
			throw new CustomException("", "获取表中主键最大值失败：主键名不能为空！");
		}
		// Same construction as getMax, but run as JPQL, so clazz must be an entity name and pk one
		// of its properties.
		String maxSQL = new StringBuilder("select max(").append(pk).append(") from  ").append(clazz).toString();

		if (!StringUtils.isNull(where)) {
			maxSQL += (" where " + where);
		}

		Object max = getEm().createQuery(maxSQL).getSingleResult();

		return max == null ? 0 : Integer.parseInt(max + "");
	}

	/**
	 * tableName 表名，字段showFile，返回信息， 去除重复项
	 * 
	 */
	@Override
	public List<Object> getDistinctValue(String tableName, String showFile) {
		// The query selects one column, so each list element is a single distinct value rather
		// than an array; both names go into the SQL verbatim.
		return getEm().createNativeQuery(new StringBuilder("select distinct ").append(showFile)
				.append(" from ").append(tableName).toString()).getResultList();
	}

	@Override
	public List<DBFieldMeta> getFieldsFromTable(String tableName) throws CustomException {
		return getFieldsFromTable(tableName, "");
	}

	@Override
	public List<DBFieldMeta> getFieldsFromTable(String tableName, String schema) throws CustomException {

		// Start time for the elapsed-time line printed just before returning.
		long t = System.currentTimeMillis();
		if (StringUtils.isNull(tableName)) {
			throw new CustomException("", "表名称不能为空！");
		}
		
		if (!StringUtils.isNull(schema)) {
			tableName = schema + "." + tableName;
		}
		
		// Names are matched upper-case, except for a PostgreSQL data source, which folds unquoted
		// identifiers to lower case.
		tableName = tableName.toUpperCase();
		if(MyQDPContextHolder.getMyqdpDataSource().isPostGresql()) {
			tableName = tableName.toLowerCase();
		}
		// a schema-qualified name is looked up by its schema (the database for MySQL) and table
		String schemaName = tableName.indexOf('.') == -1 ? null : tableName.substring(0, tableName.lastIndexOf('.'));
		// Only the text after the last dot is the table: "APP.USERS" gives schemaName "APP" and
		// table "USERS"; an unqualified name leaves schemaName null, which JDBC treats as "do not
		// filter".
		tableName = tableName.substring(tableName.lastIndexOf('.') + 1);
		System.err.println("tableName===" + tableName);
		List<DBFieldMeta> list = new ArrayList<>();
		EntityManager entityManager = getEm();
		// The raw JDBC connection behind the Hibernate Session gives access to DatabaseMetaData.
		Session hibernateSession = entityManager.unwrap(Session.class);
		Connection connection = hibernateSession.connection();
		ResultSet pkSet = null;
		ResultSet fieldSet = null;
		try {
			DatabaseMetaData result = connection.getMetaData();
			// Primary-key names are collected lower-cased first so each column read below can be
			// flagged by a case-insensitive membership test.
			pkSet = result.getPrimaryKeys(schemaName, schemaName, tableName);
			List<String> pks = new ArrayList<>();
			while (pkSet.next()) {
				pks.add(pkSet.getString("COLUMN_NAME").toLowerCase());
			}
			// A null column-name pattern returns every column of the table, one metadata row each.
			fieldSet = result.getColumns(schemaName, schemaName, tableName, null);
			while (fieldSet.next()) {
				DBFieldMeta meta = new DBFieldMeta();
				
				String name = fieldSet.getString("COLUMN_NAME");
				// Names are stored lower-cased; the *TV methods and the alterTable diff compare
				// against this form.
				meta.setName(name.toLowerCase());
				meta.setPk(pks.contains(name.toLowerCase()));
				meta.setDefaultValue(fieldSet.getString("COLUMN_DEF"));
				meta.setRemark(fieldSet.getString("REMARKS"));
				// The driver's TYPE_NAME text is mapped onto the project's MyQDPDBType by
				// MyQDPDBTypeUtils.
				meta.setType(MyQDPDBTypeUtils.getMyQDPDBType(fieldSet.getString("TYPE_NAME")));
				
				// Only an explicit "NO" makes the column not-null; "YES", an empty (unknown) value
				// and null all count as nullable.
				meta.setAbleNull(!"NO".equalsIgnoreCase(fieldSet.getString("IS_NULLABLE")));
				// Scale and size are read as strings and converted with 0 as the fallback;
				// DECIMAL_DIGITS is null for types where scale does not apply.
				meta.setAccuracy(StringUtils.toInt(fieldSet.getString("DECIMAL_DIGITS"), 0));
				meta.setLength(StringUtils.toInt(fieldSet.getString("COLUMN_SIZE"), 0));
				
				list.add(meta);
			}
		} catch (SQLException e) {
			System.err.println("进入查询表字段异常。。。。。。。。。。。。。。。");
			e.printStackTrace();
			// Any metadata failure surfaces as a CustomException carrying the driver's message.
			throw new CustomException("11111", e.getMessage());
		} finally {
			try {
				// Result sets are closed before the connection they were read from.
				if (fieldSet != null) {
					fieldSet.close();
				}
				if (pkSet != null) {
					pkSet.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
				throw new CustomException("关闭错误", e.getMessage());
			}
		}

		System.err.println(list.size() + ">>>.数据库结构时间：（" + ( System.currentTimeMillis() - t) + "）");
		return list;
	}

	@Override
	public List<String> getFieldsFromTableSimple(String tableName) throws CustomException {
		return getFieldsFromTableSimple(tableName, "");
	}

	@Override
	public List<String> getFieldsFromTableSimple(String tableName, String schema) throws CustomException {
		// Reuses the full metadata read and keeps only lower-cased names, the form the *TV methods
		// filter against.
		List<DBFieldMeta> fieldMap = getFieldsFromTable(tableName, schema);
		List<String> tableFields = new ArrayList<>();
		for (DBFieldMeta fm : fieldMap) {
			tableFields.add(fm.getName().toLowerCase());// 取得表的字段名大写，判断不循环到，I_Name 判断不成立。
		}
		return tableFields;
	}

	@Override
	@Transactional(propagation = Propagation.NOT_SUPPORTED)// 不需要事务
	public void alterTable(Map<String, DBFieldMeta> newFiledsMap, String tableName, DAO<?> serviceBean)
			throws CustomException {
		alterTable(newFiledsMap, "", tableName, serviceBean);
	}
	
	@Transactional(propagation = Propagation.NOT_SUPPORTED)// 不需要事务
	@Override
	public void alterTable(Map<String, DBFieldMeta> newFiledsMap, String schema, String tableName, DAO<?> serviceBean)
			throws CustomException {
		// A blank table name makes alterTable return without doing anything rather than fail.
		if (StringUtils.isNull(tableName)) {
			return;
		}
		List<DBFieldMeta> fieldList = null;

		// Without a schema the data source bound to the current context is used, otherwise the one
		// registered under that schema name; its database type selects the DDL dialect of
		// DBAlterSql.
		MyqdpDatasource ds = StringUtils.isNull(schema) ? MyQDPContextHolder.getMyqdpDataSource()
				:  DynamicCreateDataSourceBean.getMyqdpDatasource(schema);
		DBAlterSql dbaAlterSql = DBAlterSql.createDBAlterSql(ds.getDbType(), tableName);
		try {
			// Reads the live columns through the given DAO and keys them by their lower-case names
			// as returned by getFieldsFromTable.
			fieldList = serviceBean.getFieldsFromTable(tableName.toUpperCase().trim());
			Map<String, DBFieldMeta> dbFieldMap = new HashMap<>();
			for (DBFieldMeta m : fieldList) {
				dbFieldMap.put(m.getName(), m);
			}
			alterTable(dbaAlterSql, newFiledsMap, dbFieldMap, tableName, serviceBean);
		} catch (CustomException e) {
			// A CustomException that DBAlterSql recognises as a missing table leads to creating
			// the table from all requested fields instead of altering it; any other failure is
			// rethrown unchanged.
			if (!dbaAlterSql.isDBTableExist(e)) {
				String sql = dbaAlterSql.createTable(new ArrayList<DBFieldMeta>(newFiledsMap.values()));
				createTable(sql, serviceBean);
			} else {
				throw e;
			}
		}
	}

	@Transactional(propagation = Propagation.REQUIRES_NEW)
	public void createTable(String sql, DAO<?> serviceBean) throws CustomException {
		serviceBean.toExecuteSQL(sql);
	}

	/**
	 * Diffs requested fields against existing ones by lower-case name and hands the resulting
	 * operations to serviceBean.alterTable. Example: new {a,b,c} and old {b,c,d} give add [a],
	 * drop [d] and shared [b,c]; if only b differs in type, length or accuracy, modify is [b].
	 */
	@SuppressWarnings("rawtypes")
	private boolean alterTable(DBAlterSql dbAlterSql, Map<String, DBFieldMeta> newFiledsMap,
			Map<String, DBFieldMeta> oldFiledsMap, String tableName, DAO serviceBean) throws CustomException {

		// Lower-casing makes the two name sets comparable; it also zeroes accuracy for every
		// non-Float field on both sides, so a scale reported for such columns never counts as a
		// difference.
		newFiledsMap = fieldtoLowerCase(newFiledsMap);
		oldFiledsMap = fieldtoLowerCase(oldFiledsMap);
		
		List<MetaColumnUpdate> metaColumnUpdates = new ArrayList<MetaColumnUpdate>();
		// removeAll mutates, hence three separate copies; the order of the next three removals
		// matters, since tempOld is reduced by the untouched copy temp, and temp is reduced by
		// tempNew only after tempNew holds just the added names.
		List<String> tempNew = new ArrayList<String>(newFiledsMap.keySet());

		List<String> temp = new ArrayList<String>(newFiledsMap.keySet());
		List<String> tempOld = new ArrayList<String>(oldFiledsMap.keySet());

		System.err.println("新的：" + newFiledsMap);
		System.err.println("旧的：" + oldFiledsMap);
		System.err.println("新的：" + tempNew);
		System.err.println("旧的：" + tempOld);

		tempNew.removeAll(tempOld);// 需要新增的
		tempOld.removeAll(temp);// 需要删除的
		temp.removeAll(tempNew);// 修改或者不修改都包括
		List<String> noUpdate = new ArrayList<String>();

		for (String key : temp) {
			DBFieldMeta newField = newFiledsMap.get(key);
			DBFieldMeta oldField = oldFiledsMap.get(key);

			MyQDPDBType newType = newField.getType();
			// Both lengths go through the same getDefaultDBlength normalisation for their types
			// before being compared.
			int newLength = MyQDPDBTypeUtils.getDefaultDBlength(newType, newField.getLength());
			MyQDPDBType oldType = oldField.getType();
			int oldLength = MyQDPDBTypeUtils.getDefaultDBlength(oldType, oldField.getLength());

			// A shared column is left alone only when name, type, normalised length and accuracy
			// all match; any single difference makes it a modify.
			if (newField != null && oldField != null && newField.getName() != null
					&& oldField.getName() != null && newField.getName().equalsIgnoreCase(oldField.getName())
					&& newType == oldType && newLength == oldLength
					&& oldField.getAccuracy() == newField.getAccuracy()) {
				noUpdate.add(key);
			}
		}

		// What remains in temp are shared columns with at least one difference.
		temp.removeAll(noUpdate);// 需要修改的

		System.out.println("增加列：" + tempNew);
		System.out.println("删除列：" + tempOld);
		System.out.println("修改列：" + temp);

		System.out.println("serviceBean=" + serviceBean);
		// 处理增加的列
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(tempNew, newFiledsMap, ColumnUpdateOperType.Add));
		// 处理删除的列
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(tempOld, oldFiledsMap, ColumnUpdateOperType.Drop));
		// 处理修改的列
		metaColumnUpdates.addAll(getneratorMetaColumnUpdate(temp, newFiledsMap, ColumnUpdateOperType.Modify));

		// The list holds additions first, then drops, then modifications, and
		// DBAlterSql.updateColumnsqls receives it in that order.
		serviceBean.alterTable(metaColumnUpdates, dbAlterSql);

		return true;
	}

	/**
	 * Returns a new insertion-ordered map with lower-case keys but mutates the DBFieldMeta objects
	 * themselves: each name becomes its lower-case key and accuracy becomes 0 unless the type is
	 * Float. Keys differing only in case collapse into one entry, the later one winning.
	 */
	private Map<String, DBFieldMeta> fieldtoLowerCase(Map<String, DBFieldMeta> map) throws CustomException {
		Map<String, DBFieldMeta> result = new LinkedHashMap<String, DBFieldMeta>();
		for (String key : map.keySet()) {
			DBFieldMeta m = map.get(key);
			if(MyQDPDBType.Float!=m.getType()){
				m.setAccuracy(0);
			}
			key = key.toLowerCase();
			m.setName(key);
			result.put(key, m);
		}
		return result;
	}

	/**
	 * Builds one MetaColumnUpdate per listed column found in map, with type, length and accuracy
	 * normalised by MyQDPDBTypeUtils; names missing from map are skipped, and a null list yields
	 * an empty result.
	 */
	private List<MetaColumnUpdate> getneratorMetaColumnUpdate(List<String> columns, Map<String, DBFieldMeta> map,
			ColumnUpdateOperType operType) throws CustomException {
		List<MetaColumnUpdate> list = new ArrayList<MetaColumnUpdate>();

		if (columns != null) {
			for (String column : columns) {
				DBFieldMeta o = map.get(column);
				if (o != null) {

					// The enum is turned into its string form and then parsed back by
					// getMyQDPDBType.
					String type = o.getType() + "".trim(); // 设置类型
					MyQDPDBType myType = MyQDPDBTypeUtils.getMyQDPDBType(type);
					int length = MyQDPDBTypeUtils.getDefaultDBlength(myType, o.getLength());
					int accuracy = MyQDPDBTypeUtils.getDefaultDBAccuracy(myType, o.getAccuracy());

					System.err.println(o.getName() + ">>" + myType + ">>" + length + ">>" + accuracy);
					list.add(new MetaColumnUpdate(o.getName() + "", myType, length, accuracy, operType));
				}
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * Runs each statement produced by DBAlterSql.updateColumnsqls, whose keys are the SQL texts
	 * and whose values are the column operations behind them; blank keys are skipped.
	 */
	@Override
	public boolean alterTable(List<MetaColumnUpdate> metaColumnUpdates, DBAlterSql dbAlterSql) throws CustomException {
		Map<String, MetaColumnUpdate> map = dbAlterSql.updateColumnsqls(metaColumnUpdates);
		for (String key : map.keySet()) {
			MetaColumnUpdate meta = map.get(key);

			if (StringUtils.isNull(key)) {
				continue;
			}
			try {
				// A failing column statement is converted by ExceptionUtils and ends the loop, so
				// later statements in the map do not run.
				getEm().createNativeQuery(key).executeUpdate();
			} catch (Exception e) {
				throw ExceptionUtils.dbExceptoin2CustomException(e);
			}
			// Dropped columns need nothing more; added and modified columns also get a comment
			// statement and then a default-value statement.
			if (ColumnUpdateOperType.Drop != meta.getColumnUpdateOperType()) {
				// 设置注释表
				getEm().createNativeQuery(dbAlterSql.getModifyComment(meta)).executeUpdate();
				// 设置默认值 ALTER TABLE table_name ALTER COLUMN set DEFAULT 0;
				getEm().createNativeQuery(dbAlterSql.getModifyDefaultValue(meta)).executeUpdate();

			}
			if (ColumnUpdateOperType.Modify.equals(map.get(key))) {

			}
		}

		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getAllTablesAnViews(String dbName, String schema) throws CustomException {
		if (dbName != null) {
			dbName = dbName.toUpperCase();// 转大写。
		}
		return null;
	}

	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk, int length) throws CustomException {
		// Rejects a null or empty map and a map that already holds the key, so a caller-supplied
		// key is never replaced by a generated one.
		if (map == null || map.isEmpty()) {
			throw new CustomException("", "map为空！");
		}
		if (map.keySet().contains(pk)) {
			throw new CustomException("", "主键[" + pk + "]已经在map中！");
		}
		// The generated id of the requested length goes into the caller's map and is inserted with
		// the other values.
		map.put(pk, StringUtils.generatoryId(length));
		return saveT(tableName, map);
	}

	@Override
	public int saveT(Map<String, Object> map, String pk, int length) throws CustomException {
		if (map == null || map.isEmpty()) {
			throw new CustomException("", "map为空！");
		}
		if (map.keySet().contains(pk)) {
			throw new CustomException("", "主键[" + pk + "]已经在map中！");
		}

		// A UUID without dashes has 32 hex characters; above 32 it is doubled around "_" to 65
		// characters before cutting. Length 40 yields 32 hex characters, "_" and 7 more; length
		// must stay within 0..65 or substring throws.
		String pkValue = UUID.randomUUID().toString().replace("-", "");
		if (length > 32) {
			// 主键长度超过32，则增加一串
			pkValue += ("_" + pkValue);
		}
		pkValue = pkValue.substring(0, length);
		map.put(pk, pkValue);
		return saveT(map);
	}

	@Override
	public int saveT(String tableName, Map<String, Object> map, String pk) throws CustomException {
		if (map == null || map.isEmpty()) {
			throw new CustomException("", "map为空！");
		}
		if (map.keySet().contains(pk)) {
			throw new CustomException("", "主键[" + pk + "]已经在map中！");
		}
		// The next key is the current maximum plus one, stored as an Integer: a maximum of 41
		// gives 42, and an empty table gives 1.
		map.put(pk, getMax(tableName, pk) + 1);
		return saveT(tableName, map);
	}

	@Override
	public int saveT(Map<String, Object> map, String pk) throws CustomException {
		if (map == null || map.isEmpty()) {
			throw new CustomException("", "map为空！");
		}
		if (map.keySet().contains(pk)) {
			throw new CustomException("", "主键[" + pk + "]已经在map中！");
		}
		// The table comes from the map's reserved "tableName" entry; if it is absent, tableName +
		// "" is "null", which getMax rejects as an empty table name.
		Object tableName = map.get("tableName");
		map.put(pk, getMax(tableName + "", pk) + 1);
		return saveT(map);
	}

	@Override
	public int saveO(String clazz, Map<String, Object> map) throws CustomException {
		System.err.println("jpaMap===>" + map);
		Class<?> cla = null;
		try {
			// Loads the entity class by fully qualified name; a missing class becomes a
			// CustomException.
			cla = Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new CustomException("", "实体类[" + clazz + "]没发现！");
		}

		Map<String, ClassAPIEntity> fieldMap = ClassAPIUtils.getFieldMap(cla);

		Map<String, Object> columnMap = new HashMap<String, Object>();
		ClassAPIEntity value = null;
		for (String key : map.keySet()) {
			// Every map key must be a mapped property of the class; each one is replaced by its
			// column from ClassAPIEntity.getDbField, and any unmapped key aborts the save.
			value = fieldMap.get(key);
			if (value == null) {
				throw new CustomException("", "实体类" + clazz + "中[" + key + "]属性没映射数据库！");
			}
			columnMap.put(value.getDbField(), map.get(key));
		}
		// The insert targets the name attribute of the class's @Table annotation.
		return saveT(cla.getAnnotation(Table.class).name(), columnMap);
	}

    /**
     * 插入新的记录，tableName-表名，map-要插入的字段值（不包括id）
     */
    @Override
    public int saveT(String tableName, Map<String, Object> map) throws CustomException {

        if (map == null || map.isEmpty()) {
            throw new CustomException("", "map为空！");
        }
        // saveT(Map) reads the target table from this reserved key; removing it afterwards leaves
        // the caller's map holding only column entries.
        map.put("tableName", tableName);
        int count = saveT(map);
        map.remove("tableName");
        return count;
    }
	
	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, String pkName, Object pkValue, List<String> tableFields)
			throws CustomException {
		// setMap and tableFields must be non-empty, and pkName must be a real column, compared in
		// lower case, before anything is filtered.
		if(StringUtils.isNull(setMap)){
			throw new CustomException("", "setMap不能为空！");
		}
		if(StringUtils.isNull(pkName)){
			throw new CustomException("", "pkName不能为空！");
		}
		
		if(StringUtils.isNull(tableFields)){
			throw new CustomException("", "tableField不能为空！");
		}
		
		if (!tableFields.contains(pkName.toLowerCase())) { //小写
			throw new CustomException("", "列【" + pkName + "】不存在【" + tableName + "】表中！");
		
		}

		// Keys that are not columns of the table are removed from the caller's setMap in place
		// through the iterator; if none survive, updateT throws "setMap为空".
		for(Iterator<String> fieldIt = setMap.keySet().iterator(); fieldIt.hasNext();) {
			String field = fieldIt.next();
			if (!tableFields.contains(field.toLowerCase())) {
				fieldIt.remove();
			}
		}
		
		return updateT(tableName, setMap, pkName, pkValue);
	}

	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, String pkName, Object pkValue)
			throws CustomException {

		// Reads the column names from metadata on every call; the five-argument form lets a caller
		// reuse a list it already has.
		return updateTV(tableName, setMap, pkName, pkValue, getFieldsFromTableSimple(tableName, ""));
		
	}


	@Override
	public int updateTV(String tableName, Map<String, Object> setMap, Map<String, Object> whereMap)
			throws CustomException {
		if(StringUtils.isNull(setMap)){
			throw new CustomException("", "setMap不能为空！");
		}
		if(StringUtils.isNull(whereMap)){
			throw new CustomException("", "whereMap不能为空！");
		}

		// Both maps are trimmed in place to real columns, so a where key that is not a column
		// disappears from the condition instead of failing; if every where key is dropped, updateT
		// throws.
		List<DBFieldMeta> fieldMap = getFieldsFromTable(tableName, "");
		List<String> fields = new ArrayList<>();
		for (DBFieldMeta fm : fieldMap) {
			fields.add(fm.getName().toLowerCase());// 取得表的字段名大写，判断不循环到，I_Name 判断不成立。
		}
		
		for(Iterator<String> fieldIt = setMap.keySet().iterator(); fieldIt.hasNext();) {
			String field = fieldIt.next();
			if (!fields.contains(field.toLowerCase())) {
				fieldIt.remove();
			}
		}
		
		for(Iterator<String> fieldIt = whereMap.keySet().iterator(); fieldIt.hasNext();) {
			String field = fieldIt.next();
			if (!fields.contains(field.toLowerCase())) {
				fieldIt.remove();
			}
		}
		return updateT(tableName, setMap, whereMap);
	}
	
	@Override
	public int saveTV(String tableName, Map<String, Object> map) throws CustomException {
		return saveTV(tableName, map,getFieldsFromTableSimple(tableName, ""));
	}

	@Override
	public int saveTV(String tableName, Map<String, Object> map, List<String> tableFields)
			throws CustomException {	
		if(StringUtils.isNull(map)){
			throw new CustomException("", "map为空！");
		}

		// Besides unknown columns, entries whose value prints as "null" are removed, which covers
		// both null and the string "null"; those columns are left out of the insert.
		for(Iterator<String> fieldIt = map.keySet().iterator(); fieldIt.hasNext();) {
			String field = fieldIt.next();
			String value = map.get(field) + "";
			if (!tableFields.contains(field.toLowerCase()) || "null".equals(value.trim())) {
				fieldIt.remove();
			}
		}
	   
		return saveT(tableName, map);
	}

	@Override
	public int savesTV(String tableName, List<Map<String, Object>> list) throws CustomException {
		if(StringUtils.isNull(list)){
			throw new CustomException("", "list为空！");
		}
		
		if(StringUtils.isNull(tableName)){
			throw new CustomException("", "表名不能为空！");
		}

		// Metadata is read once for all rows; each row map is filtered in place and tagged with
		// the reserved "tableName" key, which remains in the caller's maps afterwards.
		List<String> fields = getFieldsFromTableSimple(tableName, "");
		System.err.println("检查列：" + fields);
		Iterator<String> fieldIt;
		String field;
		int addCount =  0;
		for(Map<String, Object> map : list) {
			fieldIt = map.keySet().iterator();
			while(fieldIt.hasNext()) {
				field = fieldIt.next();
				if (!fields.contains(field.toLowerCase())) {
					fieldIt.remove();
				}
			}
			map.put("tableName", tableName);
			// One insert per map; the returned total is the sum of their row counts.
			addCount += saveT(map);
		}
		return addCount;
	}

	@Override
	public int saveT(Map<String, Object> map) throws CustomException {
		// Needs at least two entries, the reserved "tableName" key plus one column. Example:
		// {tableName=T, a=1, b=2} gives "insert into T(a,b) values (?,?)" bound to 1 and 2.
		if (map != null && map.size() > 1) {
			// The table name is taken out first so it is neither listed as a column nor bound as a
			// value.
			Object tableName = map.remove("tableName");
			if (tableName == null) {
				throw new CustomException("", "插入语句中表名为空！");
			}
			String fields = "";
			String values = "";
			// Columns and placeholders come from keySet while values are bound from values(); both
			// walk the same map in the same order, so the positions line up.
			for (String key : map.keySet()) {
				fields += "," + key;
				values += ",?";
			}
			Query query = getEm()
					.createNativeQuery(new StringBuilder("insert into ").append(tableName).append("(")
							.append(fields.replaceFirst(",", "")).append(") values (")
							.append(values.replaceFirst(",", "")).append(")").toString());
			int i = 1;
			for (Object value : map.values()) {
				query.setParameter(i++, value);
			}
			// The reserved key is put back before execution, so the caller's map has it again
			// whether or not the insert succeeds.
			map.put("tableName", tableName);
			
			try {
				return query.executeUpdate();
			} catch (Exception e) {
				System.err.println("进入增加表格异常=====");
				e.printStackTrace();
				throw ExceptionUtils.dbExceptoin2CustomException(e);
			}
		}
		// Reached for a null map or one with fewer than two entries.
		throw new CustomException("", "map" + map + "中没有列或没有表名");
	}

	@Override
	public int updateT(String tableName, Map<String, Object> setMap, String pkName, Object pkValue)
			throws CustomException {
		LinkedHashMap<String, Object> whereMap = new LinkedHashMap<String, Object>();
		whereMap.put(pkName, pkValue);
		return updateT(tableName, setMap, whereMap);
	}

	@Override
	public int updateT(String tableName, Map<String, Object> setMap, Map<String, Object> whereMap)
			throws CustomException {
		if (tableName == null || "".equalsIgnoreCase(tableName.trim()) || "null".equalsIgnoreCase(tableName.trim())) {
			throw new CustomException("", "更新的表名不能为空！");
		}
		if (setMap == null || setMap.isEmpty()) {
			throw new CustomException("", "setMap为空！");
		}
		if (whereMap == null || whereMap.isEmpty()) {
			throw new CustomException("", "whereMap为空！");
		}
		String set = "";
		Iterator<String> itSet = setMap.keySet().iterator();
		// Null or empty set values are replaced by "" during iteration; put on an existing key is
		// not a structural change, so the iterator stays valid.
		while (itSet.hasNext()) {
			String key = itSet.next();
			Object value = setMap.get(key);
			if (StringUtils.isNull(value)) {
				setMap.put(key, "");
			}
			set += (key + "=?, ");
		}

		String where = "";
		Iterator<String> itWhere = whereMap.keySet().iterator();
		// Where entries with empty values are removed from the caller's map and never bound; the
		// rest are joined with and.
		while (itWhere.hasNext()) {
			String key = itWhere.next();
			Object value = whereMap.get(key);
			if (StringUtils.isNull(value)) {
				itWhere.remove();
				continue;
			}
			where += (key + "=? and ");
		}

		// without a where value every row would be updated
		if (StringUtils.isNull(where)) {
			throw new CustomException("", "whereMap为空！");
		}
		where = " where " + where.substring(0, where.length() - 4);

		// Example: setMap {name=x, age=null} and whereMap {id=5} give "update T set name=?, age=?
		// where id=? ", bound to x, "" and 5; the substrings trim the trailing ", " and "and ".
		String sql = new StringBuilder("update ").append(tableName).append(" set ")
				.append(set.substring(0, set.length() - 2)).append(where).toString();
		System.err.println("dayin sql===" + sql);

		Query query = getEm().createNativeQuery(sql);

		// Set values bind first and where values after them, matching the placeholder order in the
		// SQL.
		int i = 1;
		for (Object value : setMap.values()) {
			query.setParameter(i++, value);
		}
		for (Object value : whereMap.values()) {
			query.setParameter(i++, value);
		}
		
		try {
			return query.executeUpdate();
		} catch (Exception e) {
			System.err.println("进入更新表格异常=====");
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Override
	public int updateO(String clazz, Map<String, Object> setMap, String pkName, Object pkValue) throws CustomException {
		LinkedHashMap<String, Object> whereMap = new LinkedHashMap<String, Object>();
		whereMap.put(pkName, pkValue);
		return updateO(clazz, setMap, whereMap);
	}

	@Override
	public int updateO(String clazz, Map<String, Object> setMap, Map<String, Object> whereMap) throws CustomException {
		System.err.println("setMap==" + setMap);
		System.err.println("whereMap==" + whereMap);
		if (StringUtils.isNull(clazz)) {
			throw new CustomException("", "更新的类名不能为空！");
		}
		if (setMap == null || setMap.isEmpty()) {
			throw new CustomException("", "setMap为空！");
		}
		if (whereMap == null || whereMap.isEmpty()) {
			throw new CustomException("", "whereMap为空！");
		}
		// Both maps pass through ClassTypeUtils.setValueMap for the entity before the statement
		// text is built from them.
		ClassTypeUtils.setValueMap(clazz, setMap);
		ClassTypeUtils.setValueMap(clazz, whereMap);

		String set = "";
		Iterator<String> itSet = setMap.keySet().iterator();
		while (itSet.hasNext()) {
			String key = itSet.next();
			Object value = setMap.get(key);
			if (StringUtils.isNull(value)) {
				setMap.put(key, "");
			}
			set += (key + "=?, ");
		}

		String where = "";
		Iterator<String> itWhere = whereMap.keySet().iterator();
		while (itWhere.hasNext()) {
			String key = itWhere.next();
			Object value = whereMap.get(key);
			if (StringUtils.isNull(value)) {
				itWhere.remove();
				continue;
			}
			where += (key + "=? and ");
		}

		// Same assembly as updateT, but in JPQL on the entity name, e.g. "update User set name=?
		// where id=?".
		String sql = new StringBuilder("update ").append(clazz).append(" set ")
				.append(set.substring(0, set.length() - 2)).append(" where ")
				.append(where.substring(0, where.length() - 4)).toString();
		// As a JPQL bulk update, it changes rows directly without updating entities already loaded
		// in the persistence context.
		Query query = getEm().createQuery(sql);

		int i = 1;
		for (Object value : setMap.values()) {
			query.setParameter(i++, value);
		}
		for (Object value : whereMap.values()) {
			query.setParameter(i++, value);
		}
		try {
			return query.executeUpdate();
		} catch (Exception e) {
			System.err.println("进入更新对象异常=====");
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap) throws CustomException {
		return deleteT(tableName, whereMap, null);
	}

	@Override
	public int deleteT(String tableName, String extendWhere) throws CustomException {
		// An empty map leaves extendWhere as the only condition.
		return deleteT(tableName, new HashMap<String, Object>(), extendWhere);
	}

	@Override
	public int deleteT(String tableName, Map<String, Object> whereMap, String extendWhere) throws CustomException {
		if (tableName == null || "".equalsIgnoreCase(tableName.trim()) || "null".equalsIgnoreCase(tableName.trim())) {
			throw new CustomException("", "更新的表名不能为空！");
		}

		// whereMap keys become "key=?" terms and extendWhere is appended as one more term, all
		// joined with and; with neither, the statement has no where clause.
		String where = "";
		if (!StringUtils.isNull(whereMap)) {
			for (String key : whereMap.keySet()) {
				where += (key + "=? and ");
			}
		}
		if (!StringUtils.isNull(extendWhere)) {
			where += (extendWhere + " and ");
		}

		// Text already starting with "where " (only possible with no map keys and an extendWhere
		// written that way) is kept; otherwise " where " is prefixed. Either way the trailing "and
		// " is cut, so {id} plus "x>1" gives " where id=? and x>1 ".
		if (!StringUtils.isNull(where)) {
			where = where.trim().startsWith("where ") ? where.substring(0, where.length() - 4)
					: " where " + where.substring(0, where.length() - 4);
		}

		String sql = new StringBuilder("delete from  ").append(tableName).append(where).toString();
		Query query = getEm().createNativeQuery(sql);
		int i = 1;
		if (!StringUtils.isNull(whereMap)) {
			for (Object value : whereMap.values()) {
				query.setParameter(i++, value);
			}
		}
		
		
		try {
			return query.executeUpdate();
		} catch (Exception e) {
			System.err.println("进入删除表格异常=====");
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Override
	public int deleteT(String tableName, String pkName, Object pkValue, String extendWhere) throws CustomException {
		LinkedHashMap<String, Object> whereMap = new LinkedHashMap<String, Object>();
		whereMap.put(pkName, pkValue);
		return deleteT(tableName, whereMap, extendWhere);
	}

	@Override
	public int deleteT(String tableName, String pkName, Object pkValue) throws CustomException {
		return deleteT(tableName, pkName, pkValue, null);
	}

	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap) throws CustomException {
		return deleteO(clazz, whereMap, null);
	}

	@Override
	public int deleteO(String clazz, Map<String, Object> whereMap, String extendWhere) throws CustomException {
		if (StringUtils.isNull(clazz)) {
			throw new CustomException("", "更新的实体类不能为空！");
		}

		// Unlike deleteT, an empty whereMap is refused, so the JPQL delete always carries at least
		// one bound condition.
		if (whereMap == null || whereMap.isEmpty()) {
			throw new CustomException("", "whereMap为空！");
		}

		String where = "";
		for (String key : whereMap.keySet()) {
			where += (key + "=? and ");
		}

		String sql = new StringBuilder("delete from  ").append(clazz).append(" where ")
				.append(where.substring(0, where.length() - 4)).toString();

		// extendWhere follows the bound terms with and, as raw JPQL.
		if (!StringUtils.isNull(extendWhere)) {
			sql += (" and " + extendWhere);
		}

		Query query = getEm().createQuery(sql);
		int i = 1;
		for (Object value : whereMap.values()) {
			query.setParameter(i++, value);
		}
		return query.executeUpdate();
	}

	@Override
	public int deleteO(String clazz, String pkName, Object pkValue) throws CustomException {
		return deleteO(clazz, pkName, pkValue, null);
	}

	@Override
	public int deleteO(String clazz, String pkName, Object pkValue, String extendWhere) throws CustomException {
		LinkedHashMap<String, Object> whereMap = new LinkedHashMap<String, Object>();
		whereMap.put(pkName, pkValue);
		return deleteO(clazz, whereMap, extendWhere);
	}

	@Override
	public Map<String, Object> findT(String tableName, String extendWhere) throws CustomException {
		List<Map<String, Object>> list = findsT(tableName, extendWhere);
		// Exactly one matching row is required; none and more than one both throw.
		if (list == null || list.isEmpty()) {
			throw new CustomException("", "表【" + tableName + "】中不存在满足条件的记录！");
		} else if (list.size() > 1) {
			throw new CustomException("", "表【" + tableName + "】中存在【" + list.size() + "】条记录！");
		}
		return list.get(0);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return findsTExt(tableName, (Map<String, Object>) null, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		Map<String, Object> whereMap1 = new HashMap<String, Object>();
		if (!StringUtils.isNull(whereMap)) {
			
			for (String key : whereMap.keySet()) {
				// Plain column keys gain "=" because findsTExt writes each condition as the key
				// followed by the quoted value: {name=x} becomes "name= 'x'".
				whereMap1.put(key + "=", whereMap.get(key));
			}
		}
		return findsTExt(tableName, selectList, whereMap1, extendWhere, orderMap);
	}
	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, Map<String, Object> whereMap, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return findsT(tableName, selectList, whereMap, "", orderMap);
	}
	
	@Override
	public List<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return findsT(tableName, null, whereMap, "", orderMap);
	}

	@Override
	public Map<String, Object> findT(String tableName, String pkName, Object pkValue) throws CustomException {
		return findT(tableName, null, pkName, pkValue);
	}

	@Override
	public Map<String, Object> findT(String tableName, List<String> selectList, String pkName, Object pkValue) throws CustomException {
		LinkedHashMap<String, Object> where = new LinkedHashMap<String, Object>();
		where.put(pkName, pkValue);
		List<Map<String, Object>> list = findsT(tableName, selectList, where);
		// Only an empty result throws; with several matches the first row is returned.
		if (list == null || list.isEmpty()) {
			throw new CustomException("", "表【" + tableName + "】中不存在【" + pkName + "=" + pkValue + "】的记录！");
		}
		return list.get(0);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap) throws CustomException {
		// -1 for both paging arguments means no limit and no count query, so the QueryResult total
		// stays -1.
		return findsT(tableName, whereMap, -1, -1).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return findsT(tableName, null, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return findsT(tableName, selectList, whereMap, -1, -1).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsT(String tableName, List<String> selectList, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		LinkedHashMap<String, Object> whereMap1 = new LinkedHashMap<String, Object>();
		if (whereMap != null && !whereMap.isEmpty()) {
			for (String key : whereMap.keySet()) {
				whereMap1.put(key + "=", whereMap.get(key));
			}
		}

		return findsTExt(tableName, selectList, whereMap1, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap) throws CustomException {
		return findsTExt(tableName, whereMap, null, null);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsTExt(tableName, whereMap, null, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, String extendWhere) throws CustomException {
		return findsT(tableName, null, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName) throws CustomException {
		return findsT(tableName, null, "");
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList) throws CustomException {
		return findsT(tableName, selectList, "");
	}

	@Override
	public List<Map<String, Object>> findsT(String tableName, List<String> selectList, String extendWhere)
			throws CustomException {
		Map<String, Object> whereMap = new HashMap<String, Object>();
		// An empty map combined with extendWhere, so the condition comes entirely from
		// extendWhere.
		return findsTExt(tableName, selectList, whereMap, -1, -1, extendWhere, null).getDatas();
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsTExt(tableName, null, whereMap, -1, -1, extendWhere, orderMap).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return findsTExt(tableName, whereMap, firstIndex, pageSize, null, null);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize, LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsTExt(tableName, whereMap, firstIndex, pageSize, "", orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, int firstIndex,
			int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsTExt(tableName, null, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return findsTExt(tableName, selectList, whereMap, null, null);
	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsTExt(tableName, selectList, whereMap, -1, -1, extendWhere, orderMap).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize) throws CustomException {
		return findsTExt(tableName, selectList, whereMap, firstIndex, pageSize, null, null);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1, FindRelationMeta meta2)
			throws CustomException {
		return findsTR(meta1, meta2, -1, -1);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
		return findsTR(meta1, meta2, firstIndex, pageSize, " distinct ");
	}

	@Override
	public QueryResult<Map<String, Object>> findsTRAll(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
		return findsTR(meta1, meta2, firstIndex, pageSize, "");
	}

	/**
	 * Joins two tables as t1 and t2 through a comma from-list and a t1.key = t2.key condition,
	 * runs that through findsTExt and returns rows keyed "t1.col" or "t2.col". The distinct
	 * argument becomes part of countSelect, so " distinct " both counts distinct t1 keys and makes
	 * the row select distinct.
	 */
	private QueryResult<Map<String, Object>> findsTR(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize, String distinct) throws CustomException {
		final String t1 = "t1";
		final String t2 = "t2";

		// Example: tables A and B give the from-text "A t1, B t2 ".
		String clazz = new StringBuilder(String.valueOf(meta1.getClazz())).append(" ").append(t1).append(", ").append(meta2.getClazz())
				.append(" ").append(t2).append(" ").toString();

		List<String> selectList = new ArrayList<String>();
		if (!StringUtils.isNull(meta1.getSelectList())) {
			for (String key : meta1.getSelectList()) {
				// Each column is aliased, e.g. "t1.id as t1_id", so equal column names from the
				// two tables stay separate after findsTExt de-duplicates the select list, and
				// result keys can later be cut back at " as ".
				selectList.add(new StringBuilder(t1).append(".").append(key).append(" as ").append(t1).append("_")
						.append(key).toString());
			}
		}
		if (!StringUtils.isNull(meta2.getSelectList())) {
			for (String key : meta2.getSelectList()) {
				selectList.add(new StringBuilder(t2).append(".").append(key).append(" as ").append(t2).append("_")
						.append(key).toString());
			}
		}
		// With no columns requested on either side, every column of both tables is selected from
		// metadata.
		if (selectList.isEmpty()) {
			List<DBFieldMeta> listMaps = getFieldsFromTable(meta1.getClazz());
			for (DBFieldMeta map : listMaps) {
				selectList.add(new StringBuilder(t1).append(".").append(map.getName().trim()).append(" as ").append(t1)
						.append("_").append(map.getName()).toString());
			}
			listMaps = getFieldsFromTable(meta2.getClazz());
			for (DBFieldMeta map : listMaps) {
				selectList.add(new StringBuilder(t2).append(".").append(map.getName().trim()).append(" as ").append(t2)
						.append("_").append(map.getName()).toString());
			}
		}

		Map<String, Object> whereMap = new HashMap<String, Object>();
		if (meta1.getWhereMap() != null)
			for (String key : meta1.getWhereMap().keySet()) {
				// Where keys get their alias and, when they carry no operator, an "=": {id:5} on
				// meta1 becomes "t1.id=" with value 5.
				whereMap.put(new StringBuilder(t1).append(".").append(toAddOperaExt(key)).toString(),
						meta1.getWhereMap().get(key));
			}
		if (meta2.getWhereMap() != null)
			for (String key : meta2.getWhereMap().keySet()) {
				whereMap.put(new StringBuilder(t2).append(".").append(toAddOperaExt(key)).toString(),
						meta2.getWhereMap().get(key));
			}

		String extendWhere = "";
		// The join condition always comes first; meta1's extendWhere follows it with and, and
		// meta2's is appended after that.
		if (!StringUtils.isNull(meta1.getExtendWhere())) {
			extendWhere = new StringBuilder(t1).append(".").append(meta1.getKey()).append("=").append(t2).append(".")
					.append(meta2.getKey()).append(" and ").append(meta1.getExtendWhere()).toString();
		}
		if (StringUtils.isNull(extendWhere))
			extendWhere = new StringBuilder(t1).append(".").append(meta1.getKey()).append("=").append(t2).append(".")
					.append(meta2.getKey()).toString();

		if (!StringUtils.isNull(meta2.getExtendWhere())) {
			extendWhere += (" and " + meta2.getExtendWhere());
		}

		LinkedHashMap<String, String> orderMap = new LinkedHashMap<String, String>();
		if (meta1.getOrderMap() != null) {
			for (String key : meta1.getOrderMap().keySet()) {
				orderMap.put(new StringBuilder(t1).append(".").append(key).toString(), meta1.getOrderMap().get(key));
			}
		}
		if (meta2.getOrderMap() != null) {
			for (String key : meta2.getOrderMap().keySet()) {
				orderMap.put(new StringBuilder(t2).append(".").append(key).toString(), meta2.getOrderMap().get(key));
			}
		}
		// countSelect is the distinct text plus "t1.key", e.g. " distinct t1.id", giving "select
		// count( distinct t1.id)" for the total; findsTRAll passes "", so neither the count nor
		// the select is distinct.
		QueryResult<Map<String, Object>> map = findsTExt(clazz, selectList,
				new StringBuilder(distinct).append(t1).append(".").append(meta1.getKey()).toString(), whereMap,
				firstIndex, pageSize, extendWhere, orderMap);

		List<Map<String, Object>> data = map.getDatas();
		if (!StringUtils.isNull(data)) {
			List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> d : data) {
				Map<String, Object> newMap = new LinkedHashMap<String, Object>();
				for (String key : d.keySet()) {
					Object value = d.get(key);
					if (StringUtils.isNull(value)) {
						value = "";
					}
					// Keys arrive as the full select expressions such as "t1.id as t1_id" and are
					// cut to "t1.id"; null values become "".
					String newKey = key.substring(0, key.indexOf(" as "));
					newMap.put(newKey, value);
				}
				newList.add(newMap);
			}

			map.setDatas(newList);
			return map;
		}
		return map;
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		// countSelect "*" counts all rows and leaves the select non-distinct.
		return findsTExt(tableName, selectList, "*", whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount) throws CustomException {
		return findsTExt(tableName, selectList, "*", whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	/**
	 * @param tableName 表名
	 * @param selectList 查询列集合 可以为null 如果为null 就代表查询该表全部列 
	 * @param countSelect  "*" 查询条数统计参数 ，包含distinct时查询去重
	 * @param whereMap  条件集合 key 为条件 value 为值 
	 * @param firstIndex 查询开始的位置如 limit 1 2 -》1 
	 * @param pageSize 查询数目-》2
	 * @param extendWhere 拓展查询条件 对于不方便写进key的 直接写sql查询条件参数放入这里 使用完成sql语句在最后面拼接 注意在条件之前语句要有一个空格 或括号
	 * @param orderMap 排序条件 key 为排序列 value 为升降序 不写默认升序
	 */
	
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap)
			throws CustomException {
		return findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap, -1);
	}

	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount) throws CustomException {
		return findsTExt(tableName, selectList, countSelect, whereMap, firstIndex, pageSize, extendWhere, orderMap,
				oldCount, true);
	}
	
	/**
	 * Sentinel for oldCount: passing this value forces the count query even when no page is
	 * requested.
	 */
	public static int queryTotal=-99;
	
	/**
	 * Builds and runs native SQL "select cols from table where … order by …", returning rows keyed
	 * by the select names plus a total. Each whereMap key must end in its operator because the
	 * value follows it in single quotes with embedded quotes doubled; keys containing " in" take
	 * their value raw, so {"id in":"(1,2)"} gives "id in (1,2)". Terms join with and, or with or
	 * when isAndConnect is false.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount, boolean isAndConnect) throws CustomException {
		if (tableName == null || "".equalsIgnoreCase(tableName.trim()) || "null".equalsIgnoreCase(tableName.trim())) {
			throw new CustomException("", "查询的表名不能为空！");
		}

		if (selectList == null || selectList.isEmpty()) {// 如果查询列集合为空 那么就查询整个表的信息
			selectList = new ArrayList<String>();
			List<DBFieldMeta> listMaps = getFieldsFromTable(tableName,"");
			for (DBFieldMeta map : listMaps) {
				selectList.add(map.getName().trim());
			}
			if (selectList.isEmpty()) {
				throw new CustomException("", "表【" + tableName + "】不存在！");
			}
		}
		// Duplicates are removed through a HashSet, which also drops the caller's order; the row
		// maps use this new order.
		selectList = new ArrayList<String>(new HashSet(selectList));
		// List.toString gives "[a, b]", so stripping the brackets leaves the select text "a, b".
		String select = selectList.toString().replace("[", "").replace("]", "");

		String where = "";
		final String condtionConnect = isAndConnect ? " and " : " or ";
		if (whereMap != null && !whereMap.isEmpty()) {
			where = " where ";
			for (String key : whereMap.keySet()) {
				// Example: {"name=":"O'Neil"} adds "name= 'O''Neil'  and ". After the loop,
				// cutting four characters removes "and " or " or " from the last term.
				if (key.indexOf(" in")!=-1) {
					where +=(key+" "+whereMap.get(key)+condtionConnect);					
				}else {
					where += (key + " '" + String.valueOf(whereMap.get(key)).replace("'", "''") + "' " + condtionConnect);					
				}
			}
			where = where.substring(0, where.length() - 4);
		}

		if (!StringUtils.isNull(extendWhere)) {// 将extendWhere拼接到条件后面
			extendWhere = extendWhere.trim();
			// A leading "where" is stripped from extendWhere so it can be merged with the map
			// conditions.
			if (extendWhere.length() > 5 && "where".equals(extendWhere.substring(0, 5).toLowerCase())) {
				extendWhere = extendWhere.substring(5);
			}
			// With no map conditions, extendWhere forms the whole clause minus any leading "and "
			// or "or "; otherwise it is joined with the connector unless it already starts with
			// one. Example: {"a=":1} and "b>2" with and give " where a= '1' … and b>2", spacing
			// aside.
			if (StringUtils.isNull(where)) {
				where = " where ";
				extendWhere = extendWhere.trim();
				extendWhere = extendWhere.startsWith("and ") ? extendWhere.replaceFirst("and ", " ") : extendWhere;
				extendWhere = extendWhere.startsWith("or ") ? extendWhere.replaceFirst("or ", " ") : extendWhere;

			} else {
				extendWhere = (extendWhere.startsWith("and ") || extendWhere.startsWith("or ")) ? extendWhere : (" " + condtionConnect + " " + extendWhere);
			}
			where += extendWhere;
		}

		// countSelect defaults to "*"; when it contains "distinct ", the row select becomes
		// distinct as well.
		if (StringUtils.isNull(countSelect))
			countSelect = "*";
		else if (countSelect.indexOf("distinct ") != -1) {
			select = " distinct " + select;
		}
		List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
		long count = oldCount;
		boolean isSerachCount=false;
		try {
			// The count query runs only when oldCount is negative and either a page is requested
			// (firstIndex >= 0 and pageSize > 0) or oldCount equals queryTotal; otherwise count
			// keeps oldCount, such as -1 for unpaged calls or a total the caller already has.
			if (((firstIndex >= 0 && pageSize > 0) || oldCount == queryTotal)&& oldCount < 0) {
				String countSql = new StringBuilder("select count(").append(countSelect).append(") from ")
						.append(tableName).append(where).toString();
				Object countBbj = getEm().createNativeQuery(countSql).getSingleResult();
				// Any Number result is accepted as the total; anything else leaves count at
				// oldCount.
				if(countBbj instanceof Number) {
					count = ((Number) countBbj).longValue();
				}
				isSerachCount=true;
			}
			
			// A counted total of zero skips the row query and returns an empty list.
			if (isSerachCount&&count <= 0)
				return new QueryResult<>(listMap, count);

			String sql = new StringBuilder("select ").append(select).append(" from ").append(tableName).append(where)
					.append(StringUtils.map2OrderBy(orderMap)).toString();
			Query query = getEm().createNativeQuery(sql);
			// Paging relies on JPA setFirstResult/setMaxResults, with firstIndex as the zero-based
			// offset.
			if (firstIndex >= 0 && pageSize > 0) {
				query.setFirstResult(firstIndex).setMaxResults(pageSize);
			}
			Map<String, Object> map = null;

			// A single-column native query yields plain values, so each value is stored under the
			// one column name; an Object[] row, if returned, is reduced to its first element.
			if (selectList.size() == 1) {
				List<Object> list = query.getResultList();
				for (Object os : list) {
					map = new LinkedHashMap<String, Object>();
					if (os instanceof Object[]) {
						os = ((Object[]) os)[0];
					}
					map.put(selectList.get(0), os);
					listMap.add(map);
				}
			} else {
				// Multi-column rows are positional and mapped to selectList names by index.
				List<Object[]> list = query.getResultList();
				for (Object[] os : list) {
					map = new LinkedHashMap<String, Object>();
					for (int index = 0; index < selectList.size(); index++) {
						map.put(selectList.get(index), os[index]);
					}
					listMap.add(map);
				}
			}
		} catch (Exception e) {
			// Any failure, the count query included, is converted by ExceptionUtils.
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}

		return new QueryResult<>(listMap, count);
	}

	@Override
	public <T> QueryResult<T> findsOExt(Class<T> clazz, Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap, int oldCount) throws CustomException {
		return findsOExt(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount, true);
	}

	@Override
	public <T> QueryResult<T> findsO(Class<T> clazz, Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap, int oldCount) throws CustomException {
		return findsO(clazz, whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount, true);
	}
	
	@Override
	public <T> QueryResult<T> findsO(Class<T> clazz, Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap, int oldCount, boolean isAndConnect) throws CustomException {
		Map<String, Object> map = null;
		// Bare property names become substring matches: {name:"ab"} turns into key "name like "
		// with value "%ab%". Keys already holding a space or one of =, <, > are kept as written.
		if (!StringUtils.isNull(whereMap)) {
			map = new HashMap<>();
			for (String key : whereMap.keySet()) {
				if (key.contains(" ") || key.contains("=") || key.contains(">") || key.contains("<")) {
					map.put(key, whereMap.get(key));
				} else {
					map.put(new StringBuilder(key).append(" like ").toString(),
							new StringBuilder("%").append(whereMap.get(key)).append("%").toString());
				}
			}
		}
		return findsOExt(clazz, map, firstIndex, pageSize, extendWhere, orderMap, oldCount, isAndConnect);
	}
	
	/**
	 * 查询集合对象
	 * @param clazz 表类型
	 * @param whereMap 查询条件 key as condition value as value
	 * @param firstIndex 查询开始的位置如 limit 1 2 -》1
	 * @param pageSize 查询数目-》2
	 * @param extendWhere 拓展查询条件 对于不方便写进key的 直接写hql查询条件参数放入这里 如果where条件里面单独有extendWhere，则直接使用extendWhere 注意在条件之前语句要有一个空格或括号
	 * @param orderMap 排序条件 key 为排序列 value 为升降序 不写默认升序
	 * @param oldCount long 类型 数目参数（不获取总数目直接传入数量） 不传或传-1就代表需要获取条数（注意：如果需要传值不要传0）
	 * @param isAndConnect default true and条件 反之 or条件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> QueryResult<T> findsOExt(Class<T> clazz, Map<String, Object> whereMap, int firstIndex, int pageSize,
			String extendWhere, LinkedHashMap<String, String> orderMap, int oldCount, boolean isAndConnect) throws CustomException {

		// Runs JPQL "from Entity where … order by …" and returns entities of clazz with a total,
		// counted as in findsTExt but without the queryTotal case.
		if (StringUtils.isNull(clazz)) {
			throw new CustomException("", "查询的表名不能为空！");
		}

		String where = "";
		if (!StringUtils.isNull(extendWhere)) {// 给extendWhere补上where
			System.err.println("ffffffffff11:" + extendWhere);
			extendWhere = extendWhere.trim();
			// extendWhere gets " where " in front unless it already starts with "where " in any
			// case; it then leads the condition, and map terms follow after the connector.
			if (extendWhere.length() < 6 || !"where ".equalsIgnoreCase(extendWhere.substring(0, 6))) {
				extendWhere = " where " + extendWhere;
			}
			where = extendWhere;
			System.err.println("ffffffffff:" + where);
		}

		final String condtionConnect = isAndConnect ? " and " : " or ";
		if (!StringUtils.isNull(whereMap)) {
			where = StringUtils.isNull(extendWhere) ? " where " : extendWhere + condtionConnect;
			// Map terms follow the same rules as findsTExt: key with its operator and then the
			// quoted value, or the raw value for keys containing " in".
			for (String key : whereMap.keySet()) {
				if (key.indexOf(" in")!=-1) {
					where +=(key+" "+whereMap.get(key)+condtionConnect);					
				}else {
					where += (key + " '" + String.valueOf(whereMap.get(key)).replace("'", "''") + "' " + condtionConnect);					
				}
			}
			where = where.substring(0, where.length() - 4);
		}
		Long count = new Long(oldCount);
		System.err.println("oldCount==" + oldCount);
		boolean isSerachCount=false;
		// Counting needs a requested page and a negative oldCount; a JPQL count(*) result is a
		// Long.
		if (firstIndex >= 0 && pageSize > 0&&oldCount < 0) {
			String countSql = new StringBuilder("select count(*) from ").append(clazz.getName()).append(where)
					.toString();
			System.err.println("执行数量sql语句：" + countSql);
			Query queryCount = getEm().createQuery(countSql);
			count =  (Long) queryCount.getSingleResult();
			isSerachCount=true;
		}
		
		// A zero total returns an empty list without running the row query.
		if (isSerachCount&&count.intValue() <= 0)
			return new QueryResult<>(new ArrayList<T>(), count.longValue());

		String sql = new StringBuilder("from ").append(clazz.getName()).append(where)
				.append(StringUtils.map2OrderBy(orderMap)).toString();
		System.err.println("执行查询sql语句：" + sql);
		Query query = getEm().createQuery(sql);
		if (firstIndex >= 0 && pageSize > 0) {
			query.setFirstResult(firstIndex).setMaxResults(pageSize);
		}

		return new QueryResult<>(query.getResultList(), count.longValue());
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, Map<String, Object> whereMap) throws CustomException {
		return findsO(clazz, null, whereMap, -1, -1).getDatas();
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, String extendWhere) throws CustomException {
		return findsO(clazz, null, extendWhere);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz) throws CustomException {
		return findsO(clazz, null, "");
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList) throws CustomException {
		return findsO(clazz, selectList, "");
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList, String extendWhere) throws CustomException {
		Map<String, Object> whereMap = new HashMap<String, Object>();
		// The entry "1=" with value "1" produces the always-true term "1= '1'" and keeps whereMap
		// non-empty; class2TableMeta passes keys starting with "1" through without property
		// lookup.
		whereMap.put("1=", "1");
		return findsOExt(clazz, selectList, whereMap, -1, -1, extendWhere, null).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return findsO(clazz, null, whereMap, firstIndex, pageSize);
	}

	@Override
	public List<Map<String, Object>> findsO(String clazz, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return findsO(clazz, selectList, whereMap, -1, -1).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsO(String clazz, List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize) throws CustomException {
		LinkedHashMap<String, Object> whereMap1 = new LinkedHashMap<String, Object>();
		if (whereMap != null && !whereMap.isEmpty()) {
			for (String key : whereMap.keySet()) {
				// Appends "=" to each property key, since the map-based find methods expect keys
				// to carry their operator.
				whereMap1.put(key + "=", whereMap.get(key));
			}
		}
		return findsOExt(clazz, selectList, whereMap1, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize) throws CustomException {
		return findsOExt(clazz, null, whereMap, firstIndex, pageSize);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, int firstIndex,
			int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsOExt(clazz, null, whereMap, firstIndex, pageSize, extendWhere, orderMap);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap) throws CustomException {
		return findsOExt(clazz, whereMap, null, null);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, Map<String, Object> whereMap, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsOExt(clazz, null, whereMap, -1, -1, extendWhere, orderMap).getDatas();
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, List<String> selectList, Map<String, Object> whereMap)
			throws CustomException {
		return findsOExt(clazz, selectList, whereMap, null, null);
	}

	@Override
	public List<Map<String, Object>> findsOExt(String clazz, List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsOExt(clazz, selectList, whereMap, -1, -1, extendWhere, orderMap).getDatas();
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize) throws CustomException {
		return findsOExt(clazz, selectList, whereMap, firstIndex, pageSize, null, null);
	}

	/**
	 * Adds "=" only to a key with no space and none of >, <, =: "age" becomes "age=", while "age>"
	 * and "name like" stay unchanged. The like test is already covered by the space test.
	 */
	private String toAddOperaExt(String key) {
		if (key.trim().indexOf(" ") == -1 && key.trim().indexOf(" like ") == -1 && key.trim().indexOf(">") == -1
				&& key.trim().indexOf("<") == -1 && key.trim().indexOf("=") == -1) {
			return new StringBuilder(key).append("=").toString();
		}
		return key;
	}

	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1, FindRelationMeta meta2)
			throws CustomException {
		return findsOR(meta1, meta2, -1, -1);
	}

	@Override
	public QueryResult<Map<String, Object>> findsOR(FindRelationMeta meta1, FindRelationMeta meta2, int firstIndex,
			int pageSize) throws CustomException {
		// The entity class names are kept to map result columns back to properties afterwards.
		String clazz1 = meta1.getClazz();
		String clazz2 = meta2.getClazz();
		// Both metas are translated to tables and columns, join key included, and then run as the
		// distinct two-table query.
		QueryResult<Map<String, Object>> result = findsTR(class2TableMeta(meta1, true), class2TableMeta(meta2, true),
				firstIndex, pageSize);
		// The first pass turns "t1." keys into t1's property names and copies all others, so the
		// "t2." keys survive for the second pass; a property name shared by both classes ends up
		// with t2's value, written later.
		result = classResult2tableResult(clazz1, result, "t1.");
		result = classResult2tableResult(clazz2, result, "t2.");
		return result;
	}

	/**
	 * 获得字符串中运算符的位置
	 * 
	 * @param fieldOpera
	 * @return
	 */
	@SuppressWarnings("unused")
	private int getFieldOperaOption(String fieldOpera) {
		// Returns the index of the first >, else <, else =, else space, or -1: "age >=" gives 4
		// (the >) and "age" gives -1.
		int op = fieldOpera.indexOf(">");
		if (op == -1) {
			op = fieldOpera.indexOf("<");
		}
		if (op == -1) {
			op = fieldOpera.indexOf("=");
		}
		if (op == -1) {
			op = fieldOpera.indexOf(" ");
		}
		return op;
	}

	/**
	 * 将类的属性字段转换为表字段
	 * 
	 * @param findRelationMeta
	 * @return
	 * @throws CustomException
	 */
	private FindRelationMeta class2TableMeta(FindRelationMeta findRelationMeta, boolean isKey) throws CustomException {

		// Translates an entity-level FindRelationMeta into table terms with
		// ClassAPIUtils.getDBFieldMap, which maps properties to columns and is also looked up by
		// class name for the table. With isKey true, the join key must be a mapped property;
		// unknown properties in the select, where or order parts throw.
		if (findRelationMeta == null) {
			throw new CustomException("", "findRelationMeta不能为空！");
		}
		String clazz = findRelationMeta.getClazz();
		Map<String, String> fieldMap = ClassAPIUtils.getDBFieldMap(clazz);
		String key = findRelationMeta.getKey();
		if (isKey) {
			if (StringUtils.isNull(fieldMap.get(key))) {
				throw new CustomException("", "实体类[" + clazz + "]没有[" + key + "]属性！");
			} else {
				key = fieldMap.get(key);
			}
		}

		List<String> selectList = findRelationMeta.getSelectList();
		Map<String, Object> whereMap = findRelationMeta.getWhereMap();
		LinkedHashMap<String, String> orderMap = findRelationMeta.getOrderMap();
		// The new meta starts with table, key and the original extendWhere, which is not
		// translated; select, where and order are set below only when present.
		FindRelationMeta meta = new FindRelationMeta(fieldMap.get(clazz), key, findRelationMeta.getExtendWhere());
		// select
		if (!StringUtils.isNull(selectList)) {
			List<String> dbSelectList = new ArrayList<String>();

			String dbSelect = null;

			for (String select : selectList) {
				dbSelect = fieldMap.get(select);
				if (StringUtils.isNull(dbSelect)) {
					throw new CustomException("",
							"查询列selectList中的[" + select + "]不是实体类[" + clazz + "]的属性！");
				}
				dbSelectList.add(dbSelect);
			}
			selectList = dbSelectList;
			meta.setSelectList(dbSelectList);
		}

		// whereMap
		if (!StringUtils.isNull(whereMap)) {
			Map<String, Object> dbWhereMap = new HashMap<String, Object>();

			String dbWhere = null;
			String tempWhere;
			for (String where : whereMap.keySet()) {
				// Keys starting with "1", such as the "1=" always-true term, bypass property
				// lookup.
				if (where.startsWith("1")) {
					dbWhereMap.put(where, whereMap.get(where));
					continue;
				}
				tempWhere = where.trim();
				// The property is whatever precedes the first operator: "userName>" splits at 8,
				// "userName" is looked up to its column, and replaceFirst swaps that column into
				// the original key so the operator is kept.
				int op = getFieldOperaOption(tempWhere);
				if (op != -1) {
					tempWhere = tempWhere.substring(0, op).trim();
				} else {
					tempWhere = tempWhere.trim();
				}
				dbWhere = fieldMap.get(tempWhere);
				if (StringUtils.isNull(dbWhere)) {
					throw new CustomException("",
							"查询条件whereMap中的[" + tempWhere + "]不是实体类[" + clazz + "]的属性！");
				}
				System.err.println(tempWhere + "  替换前==" + dbWhere);
				tempWhere = where.replaceFirst(tempWhere, dbWhere);
				System.err.println(tempWhere + "  替换后==" + dbWhere);
				dbWhereMap.put(tempWhere, whereMap.get(where));
			}
			whereMap = dbWhereMap;
			meta.setWhereMap(dbWhereMap);
		}

		// orderMap
		if (!StringUtils.isNull(orderMap)) {
			LinkedHashMap<String, String> dbOrderMap = new LinkedHashMap<String, String>();

			String dbOrder;
			for (String order : orderMap.keySet()) {
				dbOrder = fieldMap.get(order);
				if (StringUtils.isNull(dbOrder)) {
					throw new CustomException("",
							"查询条件whereMap中的[" + order + "]不是实体类[" + clazz + "]的属性！");
				}
				dbOrderMap.put(dbOrder, orderMap.get(order));
			}
			orderMap = dbOrderMap;
			meta.setOrderMap(dbOrderMap);
		}
		return meta;

	}

	/**
	 * 将表字段转换为类的属性字段
	 * 
	 * @param result
	 * @return
	 * @throws CustomException
	 */
	private QueryResult<Map<String, Object>> classResult2tableResult(String clazz,
			QueryResult<Map<String, Object>> result, String qianzui) throws CustomException {

		// Maps result keys from columns back to properties through the inverted map with
		// lower-cased column names. Without a prefix, only mapped columns are kept; with a prefix
		// such as "t1.", only keys under that prefix are translated and all other keys are copied
		// unchanged.
		List<Map<String, Object>> listMap = result.getDatas();
		if (listMap != null) {
			Map<String, String> fieldMap = ClassAPIUtils.getDBFieldMap(clazz);
			List<Map<String, Object>> newListMap = new ArrayList<Map<String, Object>>();
			Map<String, String> tempfieldMap = new HashMap<String, String>();
			for (String key : fieldMap.keySet()) {
				tempfieldMap.put(fieldMap.get(key).toLowerCase(), key);
			}
			String key1;
			for (Map<String, Object> map : listMap) {
				Map<String, Object> newMap = new LinkedHashMap<String, Object>();
				if (StringUtils.isNull(qianzui)) {
					for (String key : map.keySet()) {
						key1 = tempfieldMap.get(key);
						if (!StringUtils.isNull(key1)) {
							newMap.put(key1, map.get(key));
						}
					}
				} else {

					for (String key : map.keySet()) {
						if (key == null)
							continue;
						if (key.startsWith(qianzui)) {
							key1 = tempfieldMap.get(key.replaceFirst(qianzui, ""));
							if (!StringUtils.isNull(key1)) {
								newMap.put(key1, map.get(key));
							}
						} else {
							newMap.put(key, map.get(key));
						}
					}
				}
				newListMap.add(newMap);
			}
			result.setDatas(newListMap);
			return result;
		}
		return result;
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList, String countSelect,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap, int oldCount) throws CustomException {

		// isKey is false because a single-table query needs no join key; the table query runs on
		// the translated names with the original extendWhere, and columns are renamed back with no
		// prefix.
		FindRelationMeta meta = class2TableMeta(new FindRelationMeta(clazz, "", selectList, whereMap, extendWhere, orderMap), false);
		QueryResult<Map<String, Object>> result = findsTExt(meta.getClazz(), meta.getSelectList(), countSelect, meta.getWhereMap(),
				firstIndex, pageSize, extendWhere, meta.getOrderMap(), oldCount);
		return classResult2tableResult(clazz, result, "");
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList,
			Map<String, Object> whereMap, int firstIndex, int pageSize, String extendWhere,
			LinkedHashMap<String, String> orderMap) throws CustomException {
		return findsOExt(clazz, selectList, "*", whereMap, firstIndex, pageSize, extendWhere, orderMap, -1);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> List<T> toExecuteQuerySQL(String sql, Class<T> className) throws CustomException {
		try {
			// Maps each row onto className through the result-class form of createNativeQuery;
			// failures become a CustomException carrying the SQL text.
			return getEm().createNativeQuery(sql, className).getResultList();
		} catch (Exception e) {
			throw new CustomException("", "执行sql语句[" + sql + "]出错：" + e.getMessage());
		}
	}

	@Override
	public List<Object[]> toExecuteQuerySQL(String sql) {
		return getEm().createNativeQuery(sql).getResultList();
	}

	@Override
	public void toExecuteSQL(String sql) throws CustomException {
		try {
			// Failures are rewrapped with the statement text in the message.
			getEm().createNativeQuery(sql).executeUpdate();
		} catch (Exception e) {
			throw new CustomException("", "执行jpa语句[" + sql + "]出错：" + e.getMessage());
		}

	}

	@Override
	public void toExecuteJQL(String jql) throws CustomException {
		try {
			// JPQL update or delete; failures are converted by ExceptionUtils.
			getEm().createQuery(jql).executeUpdate();
		} catch (Exception e) {
			System.err.println("删除错");
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}

	}

	@Override
	public List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, String extendWhere)
			throws CustomException {
		return findsTExt(tableName, whereMap, extendWhere, null);
	}

	public List<Object[]> executeQuery(String sql) throws CustomException {
		try {
			return getEm().createNativeQuery(sql).getResultList();
		} catch (Exception e) {
			throw new CustomException("", "执行sql语句[" + sql + "]出错：" + e.getMessage());
		}
	}

	public int executeUpdate(String sql) throws CustomException {
		try {
			return getEm().createNativeQuery(sql).executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike executeQuery, the failure goes through ExceptionUtils along with a message
			// containing the statement.
			throw ExceptionUtils.dbExceptoin2CustomException(e, "执行sql语句[" + sql + "]出错：" + e.getMessage());
		}
	}

	@Override
	public QueryResult<Map<String, Object>> findsOExt(String clazz, List<String> selectList, Map<String, Object> whereMap,
			int firstIndex, int pageSize, String extendWhere, LinkedHashMap<String, String> orderMap,
			int oldCount) throws CustomException {
		return findsOExt(clazz, selectList, "*", whereMap, firstIndex, pageSize, extendWhere, orderMap, oldCount);
	}

	/**
	 * Runs each key as a native statement once per value row, binding that row's strings to
	 * positions 1..n; the same Query object is reused with new parameters for every row.
	 */
	public void executeBatch(Map<String, List<List<String>>> batchMap) throws CustomException {
		System.err.println("spring批处理。。。。。。。。。。。。。。。。。。。。。。。。。。。。。");
		Iterator<String> itKey = batchMap.keySet().iterator();
		String key;
		while (itKey.hasNext()) {
			key = itKey.next();
			Query query = getEm().createNativeQuery(key);
			List<List<String>> values = batchMap.get(key);
			String v;
			for (List<String> value : values) {
				for (int i = 0; i < value.size(); i++) {
					v = value.get(i);

					// Null values bind as empty strings.
					if (v == null) {
						v = "";
					}

					// Values starting with the "$-d-$" tag, other than the bare tag, lose the tag
					// and have every '-' turned into '/', so "$-d-$a-b-c" binds "a/b/c"; a bare
					// tag binds unchanged.
					if (v.startsWith("$-d-$") && !"$-d-$".equals(v.trim())) {
						query.setParameter(i + 1, v.replace("$-d-$", "").replace("-", "/"));
					} else {
						query.setParameter(i + 1, v);
					}
				}
				query.executeUpdate();
			}
		}
	}

}

/*
 * Abstract base that turns table and column metadata into DDL text for a single table. A
 * constructor or the createDBAlterSql factory fixes the table identity and builds the dotted full
 * name, which every generated statement embeds. Subclasses supply the dialect-specific statements
 * and read driver error messages to tell whether a table exists. updateColumnsqls is the shared
 * entry for column changes: it routes each change to addColumn, modifyColumn or dropColumn and
 * keeps the resulting statements in order.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <b><code>DBAlterSql</code></b>
 * <p/>
 * 数据库类型表处理。
 */
public abstract class DBAlterSql {

	/**
	 * 数据表所属的空间名。
	 */
	private String scheme;
	/**
	 * 数据表名称。
	 */
	private String tableName;

	/**
	 * 适用于mysql的数据表所属的数据库名
	 */
	private String dbName;
	/**
	 * 是否存在指定的数据表或者视图
	 *
	 * @param createTableException 处理时的异常信息。
	 * @return 如果返回false.则说明表不存在，其他情况下，为存在
	 */
	public abstract boolean isDBTableExist(final CustomException createTableException);

	/**
	 * 完整表名称
	 */
	private String fullTableName;

	/**
	 * Each non-null part is placed in front of what has been built so far, followed by a dot, and
	 * the final substring strips the last dot. Example: ("db", null, "t") gives "t.", then
	 * "db.t.", and finally "db.t".
	 */
	public void setFullTableName(String... tableNames) throws CustomException {
		if (StringUtils.isNull(tableNames)) {
			throw new CustomException("", "\u8868\u540d\u79f0\u4e0d\u6b63\u786e\uff01");
		}
		this.fullTableName = "";
		// 从后向前拼接非空部分，得到 a.b.c 形式的全名
		for (int i = tableNames.length - 1; i >= 0; i--) {
			String tname = tableNames[i];
			if (!StringUtils.isNull(tname)) {
				this.fullTableName = tname + "." + this.fullTableName;
			}
		}

		fullTableName = fullTableName.substring(0, this.fullTableName.length() - 1);
	}

	/**
	 * 根据dbName,scheme,tableName来构建一个数据库处理对象。
	 *
	 * @param dbName    数据库名称。
	 * @param scheme    dbName为null时。Oracle需要传递该参数
	 * @param tableName 表名
	 * @throws CustomException 如果tableName为空则抛出异常。
	 */
	public DBAlterSql(String dbName, String scheme, String tableName) throws CustomException {
		// tableName is the only required part, so setFullTableName below always has at least one
		// part to join.
		if (StringUtils.isNull(tableName)) {
			throw new CustomException("", "\u8868\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
		this.tableName = tableName.trim();

		if (!StringUtils.isNull(scheme)) {
			this.scheme = scheme.trim();
		}

		if (!StringUtils.isNull(dbName)) {
			this.dbName = dbName.trim();
		}
		// Subclass constructors run after this call and may replace the full name, as
		// OracleAlterSql does using only scheme and table.
		setFullTableName(dbName, scheme, tableName);

	}

	/**
	 * 根据传递的列表信息来创建数据库表。表全称：{@link DBAlterSql#fullTableName}
	 *
	 * @param newDBFieldMetaList 数据库表字段结构
	 * @return 创建该表的sql语句。
	 */
	public abstract String createTable(List<DBFieldMeta> newDBFieldMetaList) throws CustomException;

	public String getTableName() {
		return tableName;
	}

	public String getFullTableName() {
		return this.fullTableName;
	}

	protected String getScheme() {
		return scheme;
	}

	/**
	 * None of these setters rebuild fullTableName, so generated statements keep using the name
	 * computed at construction.
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * 根据字段变更列表生成对应的sql语句。
	 *
	 * @param metaColumnUpdates 字段变更列表
	 * @return sql语句与对应字段变更的映射，保持传入顺序
	 */
	public Map<String, MetaColumnUpdate> updateColumnsqls(List<MetaColumnUpdate> metaColumnUpdates) throws CustomException {

		// LinkedHashMap keeps the statements in the order of the changes. Two changes that yield
		// identical SQL share one key: the later change replaces the value, and the key keeps its
		// first position.
		Map<String, MetaColumnUpdate> sqlMap = new LinkedHashMap<String, MetaColumnUpdate>();
		if (metaColumnUpdates != null && !metaColumnUpdates.isEmpty()) {
			for (MetaColumnUpdate mcu : metaColumnUpdates) {
				if (ColumnUpdateOperType.Add.equals(mcu.getColumnUpdateOperType())) {
					sqlMap.put(addColumn(mcu), mcu);
				} else if (ColumnUpdateOperType.Modify.equals(mcu.getColumnUpdateOperType())) {
					sqlMap.put(modifyColumn(mcu), mcu);
				} else if (ColumnUpdateOperType.Drop.equals(mcu.getColumnUpdateOperType())) {
					sqlMap.put(dropColumn(mcu), mcu);
				} else {
					// Any other operation type aborts the whole call, and statements gathered so
					// far are discarded. This includes null, because each equals check above then
					// fails.
					throw new CustomException("", "\u5e73\u53f0\u4e0d\u652f\u6301[" + mcu.getColumnUpdateOperType() + "]\u64cd\u4f5c\u65b9\u5f0f\uff01");
				}
			}
			return sqlMap;
		} else {
			// A null or empty list yields an empty map rather than null.
			return sqlMap;
		}
	}

	/**
	 * 标示该表是否真实存在。
	 *
	 * @param createTableException 处理时的异常信息。
	 * @return 当返回true.为存在。false为不存在
	 */
	public abstract boolean isTableExist(final CustomException createTableException);

	/**
	 * 添加字段
	 *
	 * @param mcu
	 * @return sql
	 */
	public abstract String addColumn(MetaColumnUpdate mcu) throws CustomException;

	/**
	 * 编辑字段
	 *
	 * @param mcu
	 * @return sql
	 */
	public abstract String modifyColumn(MetaColumnUpdate mcu) throws CustomException;

	/**
	 * 删除字段
	 *
	 * @param mcu
	 * @return sql
	 */
	public abstract String dropColumn(MetaColumnUpdate mcu) throws CustomException;

	/**
	 * 添加主键索引。
	 *
	 * @param meta
	 * @return 返回添加主键索引的sql语句。
	 */
	public abstract String getAddPKConstraint(MetaColumnUpdate meta);

	/**
	 * 返回非空处理语句
	 *
	 * @param meta
	 * @return 表非空或者可空语句。
	 */
	public abstract String getModifyNull(MetaColumnUpdate meta);

	/**
	 * 返回默认值语句
	 *
	 * @param meta
	 * @return 默认值语句
	 */
	public abstract String getModifyDefaultValue(MetaColumnUpdate meta);

	/**
	 * 获取更改备注语句。
	 *
	 * @param meta
	 * @return 更改备注语句
	 */
	public abstract String getModifyComment(MetaColumnUpdate meta);

	/**
	 * 构建一个关系表Sql处理类。类型不匹配时返回null。
	 *
	 * @param db        数据库类型
	 * @param tableName 表名。
	 * @return 根据类型返回关系表处理Sql类。
	 * {@link MysqlAlterSQL}
	 * {@link OracleAlterSql}
	 */
	public static DBAlterSql createDBAlterSql(String db, String tableName) throws CustomException {
		if (StringUtils.isNull(db) || StringUtils.isNull(tableName)) {
			throw new CustomException("", "\u7c7b\u578b\u6216\u8005\u8868\u540d\u4e3a\u7a7a\u4e86\uff01\uff01");
		}
		DBAlterSql dbaAlterSql = null;
		// Matching ignores case, so "Oracle" or "MYSQL" also select a dialect. Any other value
		// leaves the result null.
		if ("oracle".toLowerCase().equals(db.toLowerCase())) {
			// dbName and scheme are null here, so the full table name is just the table name.
			dbaAlterSql = new OracleAlterSql(null, null, tableName);
		} else if ("mysql".toLowerCase().equals(db.toLowerCase())) {
			dbaAlterSql = new MysqlAlterSQL(null, null, tableName);
		}

		return dbaAlterSql;
	}
}

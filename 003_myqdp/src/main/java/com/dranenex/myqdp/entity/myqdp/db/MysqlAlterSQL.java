/*
 * MySQL dialect built on OracleAlterSql. It overrides the column add and modify statements, the
 * comment and default statements, table creation and the existence check. It keeps the inherited
 * drop-column, primary-key, nullability and isTableExist statements. ALTER statements take their
 * column types from the private getDBType, while createTable maps types inline, and text placed in
 * SQL literals goes through quoteLiteral. The Oracle constructor rebuilds the full name from
 * scheme and table only, so statements here never include the database name.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

/**
 * <b><code>MysqlAlterSQL</code></b>
 * <p/>
 * Mysql对应的数据表结构处理
 */
public class MysqlAlterSQL extends OracleAlterSql {

	/**
	 * @param dbname    数据库名称
	 * @param scheme
	 * @param tablename
	 * @throws CustomException
	 */
	public MysqlAlterSQL(String dbname, String scheme, String tablename) throws CustomException {
		super(dbname, scheme, tablename);
	}

	/**
	 * this.getDBType resolves to this class's private method, not the Oracle one, because private
	 * methods are not overridden.
	 */
	@Override
	public String modifyColumn(MetaColumnUpdate mcu) throws CustomException {
		return " alter table " + this.getFullTableName() + " modify " + mcu.getName() + " " + this.getDBType(mcu);
	}

	@Override
	public String addColumn(MetaColumnUpdate mcu) throws CustomException {
		return " alter table " + this.getFullTableName() + " add " + mcu.getName() + " " + this.getDBType(mcu);
	}


	/**
	 * A length of zero or less falls back to a default form. Types without a branch, such as CLOB
	 * and BLOB, yield an empty string, which leaves the statement with no type. Example: Float
	 * with length 10 and accuracy 2 gives " FLOAt(10,2) "; with accuracy 0 it gives " FLOAt(10) ".
	 */
	private String getDBType(MetaColumnUpdate mcu) {
		String type = "";
		int length = mcu.getLength();
		MyQDPDBType dbType = mcu.getType();
		if (dbType.equals(MyQDPDBType.String)) {
			type = length <= 0 ? " VARCHAR(255) " : " VARCHAR(" + length + ") ";
		} else if (dbType.equals(MyQDPDBType.Date)) {
			type = " DATE";
		} else if (dbType.equals(MyQDPDBType.Float)) {

			type = length <= 0 ? " FLOAt " : mcu.getAccuracy() <= 0 ? " FLOAt(" + length + ") " : " FLOAt(" + length + "," + mcu.getAccuracy() + ") ";
		} else if (dbType.equals(MyQDPDBType.Integer)) {
			type = length <= 0 ? " INTEGER " : " INTEGER(" + length + ") ";
		} else if (dbType.equals(MyQDPDBType.Timestam)) {
			type = " TIMESTAMP ";
		}

		return type;
	}

	/**
	 * Prepares text for a single-quoted MySQL literal: each backslash becomes two and each single
	 * quote becomes two, so it's becomes it''s.
	 */
	private static String quoteLiteral(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/*(non-Javadoc)
	 * @see com.dranenex.myqdp.entity.myqdp.db.DBAlterSql#getModifyComment(com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate)
	 */
	@Override
	public String getModifyComment(MetaColumnUpdate mcu) {
		String comments = mcu.getComments() == null ? "" : mcu.getComments();
		// MySQL MODIFY replaces the whole column definition, so the type is restated alongside the
		// comment. A null comment becomes an empty one.
		return " alter table " + this.getFullTableName() + " modify " + mcu.getName() + " " +
				this.getDBType(mcu) + " COMMENT '" + quoteLiteral(comments) + "'";
	}


	/*(non-Javadoc)
	 * @see com.dranenex.myqdp.entity.myqdp.db.DBAlterSql#getModifyDefaultValue(com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate)
	 */
	@Override
	public String getModifyDefaultValue(MetaColumnUpdate meta) {
		// A null or empty default drops the column default instead of setting it to an empty
		// string.
		if (StringUtils.isNull(meta.getDefaultValue())) {
			return "alter table " + this.getFullTableName() + " alter  " + meta.getName() + " drop default";
		}
		String defaultValue = meta.getDefaultValue();


		return "alter table " + this.getFullTableName() + " alter  " + meta.getName() + " set default '" + quoteLiteral(defaultValue) + "'";
	}


	@Override
	public boolean isDBTableExist(CustomException createTableException) {
		String message = createTableException.getMessage();
		// Only a message containing " doesn't exist" counts as a missing table. Any other error is
		// taken to mean the table exists.
		if (message.contains(" doesn't exist")) {
			return false;
		}
		return true;
	}

	@Override
	public String createTable(List<DBFieldMeta> dbFieldMetaList) throws CustomException {
		String sql = "CREATE TABLE " + this.getFullTableName() + "(";
		// With no field metadata the table still gets a single id VARCHAR(255) column, because
		// CREATE TABLE needs at least one column.
		if (dbFieldMetaList == null || dbFieldMetaList.size() == 0) {
			sql += "id VARCHAR(255) )";
			return sql;
		}
		int len = dbFieldMetaList.size();
		for (int i = 0; i < len; i++) {
			DBFieldMeta dMeta = dbFieldMetaList.get(i);
			String type = "";
			MyQDPDBType dbType = dMeta.getType();
			if (dbType.equals(MyQDPDBType.String)) {
				type = dMeta.getLength() <= 0 ? " VARCHAR(255) " : " VARCHAR(" + dMeta.getLength() + ") ";
			} else if (dbType.equals(MyQDPDBType.Date)) {
				type = " DATE";
			} else if (dbType.equals(MyQDPDBType.Float)) {
				// Unlike getDBType, only a length of exactly zero selects the bare FLOAt or
				// INTEGER form here.
				type = dMeta.getLength() == 0 ? " FLOAt " : dMeta.getAccuracy() <= 0 ? " FLOAt(" + dMeta.getLength() + ") " : " FLOAt(" + dMeta.getLength() + "," + dMeta.getAccuracy() + ") ";
			} else if (dbType.equals(MyQDPDBType.Integer)) {
				type = dMeta.getLength() == 0 ? " INTEGER " : " INTEGER(" + dMeta.getLength() + ") ";
			} else if (dbType.equals(MyQDPDBType.Timestam)) {
				type = " TIMESTAMP ";
			}

			// Clauses follow the order type, NOT NULL, primary key, DEFAULT, COMMENT.
			String fSql = dMeta.getName() + " " + type;
			if (!dMeta.isAbleNull()) {
				fSql += "  NOT NULL";
			}
			if (dMeta.isPk()) {
				fSql += " primary key";
			}
			if (!StringUtils.isNull(dMeta.getDefaultValue())) {
				fSql += " DEFAULT '" + quoteLiteral(dMeta.getDefaultValue()) + "'";
			}
			if (!StringUtils.isNull(dMeta.getRemark())) {
				fSql += " COMMENT  '" + quoteLiteral(dMeta.getRemark()) + "'";
			}

			// The last column closes the parenthesis and every other column adds a comma. Example:
			// name (String, length 50) and age (Integer, length 0, not nullable) give "CREATE
			// TABLE t(name  VARCHAR(50) ,age  INTEGER   NOT NULL)".
			sql += (len - 1 == i) ? fSql + ")" : fSql + ",";

		}


		return sql;
	}


}

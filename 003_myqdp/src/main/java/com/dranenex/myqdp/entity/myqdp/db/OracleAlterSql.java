/*
 * Oracle dialect of DBAlterSql that also serves as the base of MysqlAlterSQL. Its constructor
 * rebuilds the full table name from scheme and table, so the database name never appears in the
 * statements. createTable returns one PL/SQL block that creates the table and then adds each
 * column comment. The ALTER methods return single statements whose column types come from the
 * private getDBType. Two existence checks read driver error text: isDBTableExist also accepts a
 * "Table not found" message, while isTableExist checks only the ORA-00942 prefix.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Iterator;
import java.util.List;

/**
 * <b><code>OracleAlterSql</code></b>
 * <p/>
 * <p>Oracle对应的数据表结构</p>
 */
public class OracleAlterSql extends DBAlterSql {

	@Override
	public boolean isDBTableExist(CustomException createTableException) {
		String message = createTableException.getMessage();
		// Any message without these markers, including unrelated errors, counts as the table
		// existing.
		if (message.startsWith("ORA-00942") || message.indexOf("Table not found") != -1) {
			return false;
		}
		return true;
	}

	/**
	 * @param dbname    数据库名称
	 * @param scheme
	 * @param tableName
	 */
	public OracleAlterSql(String dbname, String scheme, String tableName) throws CustomException {
		super(dbname, scheme, tableName);
		// Replaces the name the base constructor built from all three parts. Example: ("db", "s",
		// "t") first gives "db.s.t", then "s.t".
		this.setFullTableName(scheme, tableName);
	}

	@Override
	public String createTable(List<DBFieldMeta> dbFieldMetaList) throws CustomException {

		// The CREATE statement sits inside a quoted literal run by EXECUTE IMMEDIATE, so every
		// quote in its body needs one more level of doubling than in a direct statement.
		String sql = "BEGIN EXECUTE IMMEDIATE  'CREATE TABLE " + this.getFullTableName() + " ( ";
		String columnSql = "";
		String commentSql = " )';";

		for (Iterator<DBFieldMeta> iterator = dbFieldMetaList.iterator(); iterator.hasNext(); ) {
			DBFieldMeta dbFieldMeta = iterator.next();
			columnSql += dbFieldMeta.getName() + " ";
			switch (dbFieldMeta.getType()) {
				case String:
					columnSql += "VARCHAR2(" + StringUtils.getValue(dbFieldMeta.getLength(), 200) + ") ";
					break;
				case Float:
					columnSql += "NUMBER(" + StringUtils.getValue(dbFieldMeta.getLength(), 11) + ", " + StringUtils.getValue(dbFieldMeta.getAccuracy(), 2) + ") ";
					break;
				default:
					// Remaining types use the uppercased enum name: for example, Date becomes DATE
					// and Integer becomes INTEGER.
					columnSql += (dbFieldMeta.getType() + "").toUpperCase() + " ";
					break;
			}

			if (!StringUtils.isNull(dbFieldMeta.getDefaultValue())) {
				// The default is inserted as SQL text, with quotes doubled for the outer literal.
				// A default written as 'abc' becomes ''abc'' in the block and reaches the executed
				// CREATE as 'abc'.
				columnSql += "DEFAULT " + dbFieldMeta.getDefaultValue().replace("'", "''") + " ";
			}
			if (!dbFieldMeta.isAbleNull()) {
				columnSql += "NOT NULL ";
			}
			if (dbFieldMeta.isPk()) {
				columnSql += "PRIMARY KEY";
			}

			if (dbFieldMeta.getRemark() != null && !"".equals(dbFieldMeta.getRemark())) {
				// The remark sits in a literal inside a literal, so each quote becomes four. it's
				// becomes it''''s in the block, it''s in the executed COMMENT, and it's in the
				// stored comment.
				commentSql += "EXECUTE IMMEDIATE 'COMMENT ON COLUMN " + this.getFullTableName() + "." + dbFieldMeta.getName() + " IS ''" + dbFieldMeta.getRemark().replace("'", "''''") + "''';";
			}

			if (iterator.hasNext()) {
				columnSql += ", ";
			} else {
				// END; is added only while handling the final field, which closes the block after
				// the last comment statement.
				commentSql += "END;";
			}
		}

		return sql + columnSql + commentSql;
	}


	@Override
	public String addColumn(MetaColumnUpdate mcu) throws CustomException {
		return " alter table " + getFullTableName() + " add " + mcu.getName() + " " + this.getDBType(mcu);
	}

	@Override
	public String modifyColumn(MetaColumnUpdate mcu) throws CustomException {
		return " alter table " + getFullTableName() + " modify " + mcu.getName() + " " + this.getDBType(mcu);
	}

	@Override
	public String dropColumn(MetaColumnUpdate mcu) {
		return " alter table " + getFullTableName() + " drop column " + mcu.getName();
	}

	/**
	 * Supports only Float, Integer and String, and uses the length as given. Float adds a scale
	 * only when accuracy is positive: for example, length 8 and accuracy 2 give " number(8,2) ".
	 * Any other type throws CustomException.
	 */
	private String getDBType(MetaColumnUpdate mcu) throws CustomException {
		String type = "";
		MyQDPDBType mType = mcu.getType();
		if (MyQDPDBType.Float == mType) {
			if (mcu.getAccuracy() > 0) {
				type = " number(" + mcu.getLength() + "," + mcu.getAccuracy() + ") ";
			} else {
				type = " number(" + mcu.getLength() + ") ";
			}
		} else if (MyQDPDBType.Integer == mType) {
			type = " number(" + mcu.getLength() + ") ";
		} else if (MyQDPDBType.String == mType) {
			type = " varchar2(" + mcu.getLength() + ") ";
		} else {
			throw new CustomException("", "\u5e73\u53f0\u6682\u65f6\u4e0d\u652f\u6301\u5904\u7406oracled\u7684[" + mType + "]\u7c7b\u578b\uff01");
		}
		return type;
	}

	@Override
	public boolean isTableExist(final CustomException createTableException) {
		String message = createTableException.getMessage();
		// Narrower than isDBTableExist: only the ORA-00942 prefix means missing. MysqlAlterSQL
		// inherits this check unchanged.
		if (message.startsWith("ORA-00942")) {
			return false;
		}
		return true;
	}

	@Override
	public String getAddPKConstraint(MetaColumnUpdate meta) {
		// Dots are removed from the full name before the column is appended. Example: "s.orders"
		// with column id gives "sorders_id" and the constraint PK_sorders_id. A longer name is cut
		// to its first 27 characters.
		String constraintName = getFullTableName().replace(".", "") + "_" + meta.getName();
		// with the PK_ prefix the name stays within Oracle's 30 characters
		if (constraintName.length() > 27) {
			constraintName = constraintName.substring(0, 27);
		}
		return "alter table " + getFullTableName() + " add constraint PK_" + constraintName + " primary key (" + meta.getName() + ")";
	}

	@Override
	public String getModifyNull(MetaColumnUpdate meta) {

		if (meta.isNullAble()) {
			return "ALTER TABLE " + getFullTableName() + " MODIFY " + meta.getName() + " NULL";
		} else {
			return "ALTER TABLE " + getFullTableName() + " MODIFY " + meta.getName() + " not NULL";
		}

	}

	@Override
	public String getModifyComment(MetaColumnUpdate meta) {
		// This statement runs directly rather than inside a PL/SQL literal, so quotes are doubled
		// only once. A null comment sets an empty one.
		String comments = meta.getComments() == null ? "" : meta.getComments();
		return "comment on column " + getFullTableName() + "." + meta.getName() + " is '" + comments.replace("'", "''") + "'";
	}

	@Override
	public String getModifyDefaultValue(MetaColumnUpdate meta) {
		String defaultValue = meta.getDefaultValue();
		// The default value is appended unquoted and unescaped, so the caller must pass it as SQL
		// text, such as '0' with its quotes. A null value produces "default null".
		return "alter table " + getFullTableName() + " modify " + meta.getName() + " default " + defaultValue;
	}

}

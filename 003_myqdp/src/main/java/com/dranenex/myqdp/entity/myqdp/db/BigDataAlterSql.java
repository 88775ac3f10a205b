/*
 * Supplies the column alter statements and exception checks shared by the ORC subclasses, plus a
 * plain CREATE TABLE without bucketing. Add, modify and comment changes emit ALTER TABLE text;
 * drop, key, nullability and default changes return null. Comments and defaults are quoted by
 * literal before being spliced in.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Iterator;
import java.util.List;

public class BigDataAlterSql extends DBAlterSql {

	public BigDataAlterSql(String dbName, String scheme, String tableName) throws CustomException {
		super(dbName, scheme, tableName);
	}
	
	@Override
	public String addColumn(MetaColumnUpdate mcu) throws CustomException {
		// The COMMENT clause is added only when StringUtils.isNull is false for the comments.
		String comment = StringUtils.isNull(mcu.getComments())?"":" COMMENT " + literal(mcu.getComments()); 
		return "AlTER TABLE " + this.getFullTableName() + " ADD COLUMNS (" + 
					mcu.getName() + " " + typeName(mcu.getType()) + comment + ")";
	}

	@Override
	public String modifyColumn(MetaColumnUpdate mcu) throws CustomException {
		String comment = StringUtils.isNull(mcu.getComments())?"":" COMMENT " + literal(mcu.getComments()); 
		// CHANGE names the column twice, old then new, so it keeps its name while the type and
		// comment are rewritten.
		return "ALTER TABLE " + this.getFullTableName() + " CHANGE " + mcu.getName() + 
				" " + mcu.getName() + " " + typeName(mcu.getType()) + comment;
	}

	@Override
	public String dropColumn(MetaColumnUpdate mcu) throws CustomException {
		return null;
	}

	@Override
	public String getAddPKConstraint(MetaColumnUpdate meta) {
		return null;
	}

	@Override
	public String getModifyNull(MetaColumnUpdate meta) {
		return null;
	}

	@Override
	public String getModifyDefaultValue(MetaColumnUpdate meta) {
		return null;
	}

	@Override
	public String getModifyComment(MetaColumnUpdate meta) {
		// Builds the same text as modifyColumn, since this CHANGE form carries the type along with
		// the comment.
		String comment = StringUtils.isNull(meta.getComments())?"":" COMMENT " + literal(meta.getComments()); 
		return "ALTER TABLE " + this.getFullTableName() + " CHANGE " + meta.getName() + 
				" " + meta.getName() + " " + typeName(meta.getType()) + comment;
	}

	@Override
	public String createTable(List<DBFieldMeta> newDBFieldMetaList) throws CustomException {
		String result = "CREATE TABLE " + this.getFullTableName() + " ( " ;		
		String fields = "";
		String pks = " )";
		
		for(Iterator<DBFieldMeta> ite = newDBFieldMetaList.iterator(); ite.hasNext();) {
			DBFieldMeta meta = ite.next();
			fields += meta.getName() + " ";
			// Unlike the ORC subclasses, String maps to VARCHAR2 and Integer has no case, so it
			// falls to typeName; key flags are ignored.
			switch(meta.getType()) {
				case String:
					fields += "VARCHAR2(" + meta.getLength() + ") ";
					break;
				case Float:
					fields += "DECIMAL(" + meta.getLength() +", " + meta.getAccuracy() +") ";
					break;
				default:
					fields += typeName(meta.getType()).toUpperCase() + " ";
					break;			
			}
			
			if(meta.getDefaultValue() != null && !"".equals(meta.getDefaultValue())) {
				fields += "DEFAULT " +  literal(meta.getDefaultValue()) + " ";
			}
			if(meta.getRemark() != null && !"".equals(meta.getRemark())) {
				fields += "COMMENT " +  literal(meta.getRemark());
			}
			if(ite.hasNext()) {
				fields += ", ";
			}
		}
		
		result += fields + pks;
		return result;
	}

	@Override
	public boolean isDBTableExist(CustomException createTableException) {
		return false;
	}
	
	@Override
	public boolean isTableExist(CustomException createTableException) {
		// Only a message containing "Table not found" counts as absent; any other failure is
		// treated as the table existing.
		if(createTableException.getMessage().indexOf("Table not found") != -1) {
			return false;
		}
		return true;
	}

	/**
	 * The column type name; Timestam is written as TIMESTAMP.
	 */
	protected static String typeName(MyQDPDBType type) {
		// Timestam yields TIMESTAMP; every other type uses its toString, which createTable
		// upper-cases.
		return MyQDPDBType.Timestam == type ? "TIMESTAMP" : type.toString();
	}

	private static String literal(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: a"b\ becomes "a\"b\\".
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}

/*
 * Generates the CREATE TABLE text for a transactional ORC table clustered into 6 buckets,
 * replacing only createTable of BigDataAlterSql and reusing its alter-column statements and
 * typeName. Key columns become the bucketing columns, in list order.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Iterator;
import java.util.List;

public class BigDataAlterOrcNoneSql extends BigDataAlterSql {

	public BigDataAlterOrcNoneSql(String dbName, String scheme, String tableName) throws CustomException {
		super(dbName, scheme, tableName);
	}
	
	@Override
	public String createTable(List<DBFieldMeta> newDBFieldMetaList) throws CustomException {
		String result = "CREATE TABLE " + this.getFullTableName() + " ( " ;		
		String fields = "";
		// pks holds the clause that follows the column list; the loop checks whether it still ends
		// with "(" to tell if any key column has been appended yet.
		String pks = " ) CLUSTERED BY (";
		
		for(Iterator<DBFieldMeta> ite = newDBFieldMetaList.iterator(); ite.hasNext();) {
			DBFieldMeta meta = ite.next();
			fields += meta.getName() + " ";
			switch(meta.getType()) {
				case String:
					fields += "VARCHAR(" + meta.getLength() + ") ";
					break;
				case Integer:
					fields += "INT ";
					break;
				case Float:
					fields += "DECIMAL(" + meta.getLength() +", " + meta.getAccuracy() +") ";
					break;
				default:
					fields += typeName(meta.getType()).toUpperCase() + " ";
					break;			
			}
			
			if(meta.isPk()) {
				// separate multiple primary key columns
				if(!pks.endsWith("(")) {
					pks += ", ";
				}
				pks +=  meta.getName();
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
		
		// without a primary key column the table is bucketed by its first column
		if(pks.endsWith("(")) {
			// The list must hold at least one field here; for [a VARCHAR length 10 key, b Integer]
			// the result ends "( a VARCHAR(10) , b INT  ) CLUSTERED BY (a) INTO 6 BUCKETS ...".
			pks += newDBFieldMetaList.get(0).getName();
		}
		pks += ") INTO 6 BUCKETS STORED AS ORC TBLPROPERTIES (\"transactional\"=\"true\")";
		result += fields + pks;
		return result;
	}

	private static String literal(String value) {
		return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

}

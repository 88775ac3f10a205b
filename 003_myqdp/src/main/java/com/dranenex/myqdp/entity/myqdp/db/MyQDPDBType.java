package com.dranenex.myqdp.entity.myqdp.db;

/**
 * <b><code>MyQDPDBType</code></b>
 * <p/>
 * QDP平台支持的相关数据类型。
 * String,
 * Integer,
 * Float,
 * Date,
 * Timestam;
 * CLOB;//大文本（oracle)平台暂不支持。
 * BLOB;//大文件(oracle)平台暂时不支持。
 *
 */
public enum MyQDPDBType {
	/**
	 * OracleAlterSql.createTable upper-cases these names as column types, so renaming one changes
	 * its SQL.
	 */
	String,
	Integer,
	Float,
	Date,
	Timestam,
	CLOB,//大文本（oracle)平台暂不支持。
	BLOB;//大文件(oracle)平台暂时不支持。
}

/*
 * DDL contract on MyQDPDAO<Object>: alterTable takes a DBFieldMeta list with table name, schema
 * and remark, and an overload adds an extra string.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface DBDDLDAO extends MyQDPDAO<Object> {

	public void alterTable(List<DBFieldMeta> fields,
			String tableName, String tableSchema, String remark)
			throws CustomException;

	public void alterTable(List<DBFieldMeta> fields,
			String tableName, String tableSchema, String remark,
			String extra) throws CustomException;
}

/*
 * Contract for running SQL text: queries return rows as Object arrays, updates return an int, and
 * batches take a map of string lists.
 */
package com.dranenex.myqdp.server.utils.db;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface DB {
	public List<Object[]> executeQuery(String sql) throws CustomException;
	public int executeUpdate(String sql) throws CustomException;
	public void executeBatch(Map<String,List<List<String>>> sqls) throws CustomException;
}

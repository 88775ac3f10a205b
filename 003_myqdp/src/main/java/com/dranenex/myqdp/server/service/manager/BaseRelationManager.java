/*
 * Declares a single operation that updates a relation table from request parameters and named
 * columns.
 */
package com.dranenex.myqdp.server.service.manager;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Map;

public interface BaseRelationManager {
	public void setRelation(Map<String,String> params, String table, String id, String leftId, String rightId) throws CustomException;
}

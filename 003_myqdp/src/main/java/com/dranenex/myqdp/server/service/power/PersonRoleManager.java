/*
 * Adds to the generic DAO for PersonRole one query that returns a list of strings selected by a
 * parameter map.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.power.PersonRole;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface PersonRoleManager extends DAO<PersonRole> {
	public List<String> getRelation(Map<String,String> params) throws CustomException;
}

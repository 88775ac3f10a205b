/*
 * Declares links between departments and persons: reading a person's link values as a set of
 * strings, and updating the link for one or several departments.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.orga.DepartmentPerson;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Set;

public interface DepartmentPersonManager extends
		DAO<DepartmentPerson> {
	public Set<String> getDepartmentPersonByPersonId(String personId,
			Person person) throws CustomException;

	public void updateDepartmentPerson(String departmentId, String personId)
			throws CustomException;

	/**
	 * The plural form takes a list of department ids with a single departmentPersonId.
	 */
	public void updateDepartmentPersons(List<String> departmentIds,
			String departmentPersonId) throws CustomException;
}

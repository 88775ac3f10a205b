/*
 * Declares assigning roles to a department and removing them, over the generic DAO for
 * DepartmentRole.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.power.DepartmentRole;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface DepartmentRoleManager extends DAO<DepartmentRole> {
	/**
	 * Unlike setDepartmentRole, this declares no CustomException.
	 */
	public void deleteDepartmentRoleByDepartmentId(String departmentId,
			List<String> removeRoleIds);

	public void setDepartmentRole(String departmentId, List<String> roleIds,
			List<String> removeRoleIds) throws CustomException;
}

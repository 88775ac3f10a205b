/*
 * Declares department operations over the generic DAO. It looks up a person's departments and maps
 * of their parent departments, finds one department by code or lists all, and adds, updates,
 * deletes and changes the status of departments. Root departments have separate methods, and some
 * add and update overloads carry DepartmentExt records.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.orga.Department;
import com.dranenex.myqdp.entity.orga.DepartmentExt;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface DepartmentManager extends DAO<Department>
{
	public List<Department> getDepsByPersonId(String personId)
			throws CustomException;

	/**
	 * The one-argument overloads sit beside versions with an isContainDepartment flag; each
	 * returns Departments under String keys.
	 */
	public Map<String, Department> getDepsParentByPersonId(String personId)
			throws CustomException;

	public Map<String, Department> getDepsParentByPersonId(String personId,
			boolean isContainDepartment) throws CustomException;

	public Map<String, Department> getAbleDepsParentByPersonId(String personId)
			throws CustomException;

	public Map<String, Department> getAbleDepsParentByPersonId(String personId,
			boolean isContainDepartment) throws CustomException;

	public Department getDepartemntByCode(String code) throws CustomException;

	public List<Department> getAllDepartment() throws CustomException;

	/**
	 * Each add and update takes the acting person's id; the three-argument forms also take
	 * DepartmentExt records.
	 */
	public Department addDepartment(Department department, String personId)
			throws CustomException;

	public Department addDepartment(Department department, String personId,
			List<DepartmentExt> exts) throws CustomException;

	public List<DepartmentExt> getDepartmentExts(String departmentId)
			throws CustomException;

	public void updateDepartment(Department department, String personId)
			throws CustomException;

	public void updateDepartment(Department department, String personId,
			List<DepartmentExt> exts) throws CustomException;

	/**
	 * Varargs form: the first id is required and ids may add more, so the method cannot be called
	 * with no id at all.
	 */
	public void deleteDepartment(String id, String... ids)
			throws CustomException;

	/**
	 * One status argument is passed together with every id, both the required one and the varargs
	 * ones.
	 */
	public void updateDepartmentStatus(String status, String id, String... ids)
			throws CustomException;

	public Department addRootDepartment(Department department, String personId)
			throws CustomException;

	public void deleteRootDepartment(String id, String... ids)
			throws CustomException;
}

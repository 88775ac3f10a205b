/*
 * Declares role operations over the generic DAO. Roles can be listed by department, by application
 * or by both. For a role on a page it reads the buttons, search, list and form fields and row
 * filter schemes, and grants or revokes each of them one at a time. It also copies resources from
 * one role to another and adds, updates, deletes and searches roles.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.system.Button;
import com.dranenex.myqdp.entity.myqdp.system.FormField;
import com.dranenex.myqdp.entity.myqdp.system.ListField;
import com.dranenex.myqdp.entity.myqdp.system.RowFilterScheme;
import com.dranenex.myqdp.entity.myqdp.system.SearchField;
import com.dranenex.myqdp.entity.power.Role;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface RoleManager extends DAO<Role> {

	/**
	 * 通过部门ID查询该部门的角色列表
	 * @param departmentId
	 * @return
	 */
	public List<Role> getRolesByDepartmentId(String departmentId);

	/**
	 * Each RPId getter takes the role id first and the page id second.
	 */
	public List<Button> getButtonsByRPId(String roleId, String pageId);

	public List<SearchField> getSearchFieldsByRPId(String roleId, String pageId);

	public List<ListField> getListFieldsByRPId(String roleId, String pageId);

	public List<FormField> getFormFieldsByRPId(String roleId, String pageId);

	public List<RowFilterScheme> getRowFilterSchemesByRPId(String roleId,
			String pageId);

	/**
	 * Each add and delete pair takes the role id first and one resource id second, and declares no
	 * CustomException.
	 */
	public void addRoleButton(String roleId, String buttonId);

	public void addRoleSearchField(String roleId, String searchFieldId);

	public void addRoleListField(String roleId, String listFieldId);

	public void addRoleFormField(String roleId, String formFieldId);

	public void addRoleRowFilterScheme(String roleId, String rowFilterSchemeId);

	public void deleteRoleButton(String roleId, String buttonId);

	public void deleteRoleSearchField(String roleId, String searchFieldId);

	public void deleteRoleListField(String roleIdString, String listFieldId);

	public void deleteRoleFormField(String roleIdString, String formFieldId);

	public void deleteRoleRowFilterScheme(String roleId,
			String rowFilterSchemeId);

	/**
	 * Takes roleId first and fromRoleId second; both are Strings, so swapping them still compiles.
	 */
	public boolean toCopyRoleResource(String roleId, String fromRoleId)
			throws CustomException;

	public List<Role> getRolesByModelId(String appId);

	public List<Role> getRolesByDeptIdAndAppId(String departmentId, String appId);

	public Role addRole(Role role) throws CustomException;

	public Role updateRole(Role role) throws CustomException;

	public void deleteRole(String id) throws CustomException;

	/**
	 * All three filters are Strings in fixed positions, so argument order matters.
	 */
	public List<Role> getRoles(String appId, String roleId, String roleName)
			throws CustomException;

}

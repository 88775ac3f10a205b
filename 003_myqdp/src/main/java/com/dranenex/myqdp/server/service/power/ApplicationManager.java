/*
 * Declares the application service on top of the generic DAO. It covers which applications a
 * person may use, and loading an application and each kind of resource attached to it: roles,
 * buttons, list, form and search fields, row filter schemes and pages. It also covers maintaining
 * applications and their administrators, and binding or unbinding data sources, with paged queries
 * over them.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.myqdp.system.Button;
import com.dranenex.myqdp.entity.myqdp.system.FormField;
import com.dranenex.myqdp.entity.myqdp.system.ListField;
import com.dranenex.myqdp.entity.myqdp.system.Page;
import com.dranenex.myqdp.entity.myqdp.system.RowFilterScheme;
import com.dranenex.myqdp.entity.myqdp.system.SearchField;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.entity.power.Role;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ApplicationManager extends DAO<Application>
{
	public List<Application> getPersonApplication(String userId, String[] appIds);

	/**
	 * Returns a yes-or-no answer for one user and one application, and unlike getPersonApplication
	 * it may throw CustomException.
	 */
	public boolean isHasPersonApplication(String userId, String appId)
			throws CustomException;

	public Application getApplication(String id) throws CustomException;

	/**
	 * The per-kind getters return Sets, so equal elements appear once; getPageByApp returns a List
	 * instead.
	 */
	public Set<Role> getRoleByApp(String id);

	public Set<Button> getButtonsByApp(String id);

	public Set<ListField> getListFieldsByApp(String id);

	public Set<FormField> getFormFieldsByApp(String id);

	public Set<SearchField> getSearchFieldsByApp(String id);

	public Set<RowFilterScheme> getRowFilterSchemesByApp(String id);

	public List<Page> getPageByApp(String id);

	public Set<Page> getPageResourceByApp(String id);

	/**
	 * Unlike getPageResourceByApp, which gives a Set, this returns each Page under a String key.
	 */
	public Map<String, Page> getPageResourcesByApp(String id);

	/**
	 * Takes the application ids and the statuses as two separate lists for one user.
	 */
	public void setApplicationAdmin(String userId, List<String> appIds, List<String> statuss)
			throws CustomException;

	/**
	 * Looks up by code, where getApplication looks up by id.
	 */
	public Application getApplicationAllResource(String code)
			throws CustomException;

	public void deleteApplication(String appId) throws CustomException;

	/**
	 * updateApplication and addApplication return an Application, so callers get the stored result
	 * back.
	 */
	public Application updateApplication(Application application)
			throws CustomException;

	/**
	 * Takes the acting Person along with the new application.
	 */
	public Application addApplication(Application application, Person person)
			throws CustomException;

	/**
	 * @Title: addAppConnect
	 * @Description: 绑定应用的数据源
	 * @param applicationId
	 * @param containers
	 * @throws CustomException
	 */
	public void addAppConnect(String applicationId, List<String> containers)
			throws CustomException;
	
	/********************************************
	 * 解绑应用的数据源
     * @throws CustomException 
	 ******************************************/
	public int deleteAppConnect(String dsId, List<String> appIds)throws CustomException;
	
	/**
	 * @Title: getMyqdpDatasourceInApp
	 * @Description: 根据应用查数据源
	 * @throws CustomException
	 */
	public com.dranenex.myqdp.server.utils.QueryResult<MyqdpDatasource> getMyqdpDatasourceInApp(
			String fileds, String where, String value, int start, int limit,
			int checkflag) throws CustomException;
	/**
	 * @Title: getMyqdpDatasourceNoApp
	 * @Description: 根据应用查数据源
	 * @throws CustomException
	 */
	
	public com.dranenex.myqdp.server.utils.QueryResult<MyqdpDatasource> getMyqdpDatasourceNoApp(
			String fileds, String where, String value, int start, int limit,
			int checkflag) throws CustomException;
}

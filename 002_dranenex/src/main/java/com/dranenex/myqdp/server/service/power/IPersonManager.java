package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.system.FormField;
import com.dranenex.myqdp.entity.myqdp.system.ListField;
import com.dranenex.myqdp.entity.myqdp.system.RowFilterScheme;
import com.dranenex.myqdp.entity.myqdp.system.SearchField;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Methods that declare CustomException report failures through it; the field and add/delete
 * methods declare no checked exception.
 */
public interface IPersonManager {
	
	
	/**
	 * 根据fullDepId获取部门下的所有人员,包括子部门的人员
	 * @param depFullId
	 * @return
	 */
	List<Person> getPersonByDepId(String depFullId) throws CustomException;
			
	/**
	 * 根据fullDepId获取部门下的所有人员,包括子部门的人员
	 * @param person
	 * @param depFullId
	 * @return
	 */
	List<Person> getPersonsBydepId(Person person,String depFullId) throws CustomException;

	/**
	 * Returns a long, so the count is not bounded by int range.
	 */
	long getPersonNum() throws CustomException;

	/**
	 * 
	 * @param userName
	 * @param password
	 * @param appId
	 * @return
	 * @throws CustomException
	 */
	Person loginAndGetResource(String userName, String password, String appId)
			throws CustomException;

	/**
	 * @param person
	 * @return
	 * @throws CustomException
	 */
	Person registerPerson(Person person) throws CustomException;

	/**
	 * Returns a boolean success flag rather than throwing for every failed update.
	 */
	boolean updatePassword(String userName, String oldPassword,
			String newPassword) throws CustomException;

	/**
	 * Returns the person matching the supplied user name and password.
	 */
	Person login(String userName, String password) throws CustomException;

	/**
	 * 获取包括非默认在内的所有ListField
	 * 
	 * @param personId
	 * @param appId
	 * @param depFullIds
	 * @return
	 */
	public Set<ListField> getListFieldsByPersonId(String personId,
			String appId, Collection<String> depFullIds);

	/**
	 * 获取包括非默认在内的所有FormField
	 * 
	 * @param personId
	 * @param appId
	 * @param depFullIds
	 * @return
	 */
	public Set<FormField> getFormFieldsByPersonId(String personId,
			String appId, Collection<String> depFullIds);

	/**
	 * 获取包括非默认在内的所有SearchField
	 * 
	 * @param personId
	 * @param appId
	 * @param depFullIds
	 * @return
	 */
	public Set<SearchField> getSearchFieldsByPersonId(String personId,
			String appId, Collection<String> depFullIds);

	/**
	 * 获取包括非默认在内的所有RowFilterScheme
	 * 
	 * @param personId
	 * @param appId
	 * @param depFullIds
	 * @return
	 */
	public Set<RowFilterScheme> getRowFilterSchemesByPersonId(String personId,
			String appId, Collection<String> depFullIds);

	/**
	 * 获取人员在指定应用中的权限资源,如菜单,按钮,表,字段等等
	 * 
	 * @param personId
	 *            人员id
	 * @param appId
	 *            指定应用id
	 * @return
	 * @throws CustomException
	 */
	Person getPersonResource(String personId, String appId)
			throws CustomException;

	/**
	 * 获取人员在指定应用中的权限资源,如菜单,按钮,表,字段等
	 * 
	 * @param personId
	 *            人员id
	 * @param appId
	 *            指定应用id
	 * @return
	 * @throws CustomException
	 */
	Person getPersonResource1(String personId, String appId)
			throws CustomException;

	/**
	 * 为人员添加指定按钮权限(只适用于非默认按钮)
	 * 
	 * @param personId
	 * @param buttonId
	 */
	public void addPersonButton(String personId, String buttonId);

	/**
	 * 为人员添加指定搜索字段权限(只适用于非默认搜索字段)
	 * 
	 * @param personId
	 * @param searchFieldId
	 */
	public void addPersonSearchField(String personId, String searchFieldId);

	/**
	 * 为人员添加指定列表字段权限(只适用于非默认列表字段)
	 * 
	 * @param personId
	 * @param listFieldId
	 */
	public void addPersonListField(String personId, String listFieldId);

	/**
	 * 为人员添加指定表单字段权限(只适用于非默认表单字段)
	 * 
	 * @param personId
	 * @param formFieldId
	 */
	public void addPersonFormField(String personId, String formFieldId);

	/**
	 * 为人员添加指定数据筛选方案权限(只适用于非默认数据筛选方案)
	 * 
	 * @param personId
	 * @param rowFilterSchemeId
	 */
	public void addPersonRowFilterScheme(String personId,
			String rowFilterSchemeId);

	/**
	 * 删除人员中的指定按钮权限
	 * 
	 * @param personId
	 * @param buttonId
	 */
	public void deletePersonButton(String personId, String buttonId);

	/**
	 * 删除人员中的指定搜索字段权限
	 * 
	 * @param personId
	 * @param searchFieldId
	 */
	public void deletePersonSearchField(String personId, String searchFieldId);

	/**
	 * 删除人员中的指定显示字段权限
	 * 
	 * @param personId
	 * @param listFieldId
	 */
	public void deletePersonListField(String personId, String listFieldId);

	/**
	 * 删除人员中的指定表单字段权限
	 * 
	 * @param personId
	 * @param formFieldId
	 */
	public void deletePersonFormField(String personId, String formFieldId);

	/**
	 * 删除人员中的指定筛选字段权限
	 * 
	 * @param personId
	 * @param rowFilterSchemeId
	 */
	public void deletePersonRowFilterScheme(String personId,
			String rowFilterSchemeId);

	/**
	 * 获取所有人员列表
	 * 
	 * @return
	 */
	List<Person> getAllPersonList() throws CustomException;

	/**
	 * @param params
	 * @return
	 */
	List<String> toGetCustPersonResource(Map<String, String> params)
			throws CustomException;

	/**
	 * @param personId
	 * @param appIds
	 * @param nodeIds
	 * @param dsId
	 * @param pageId
	 * @param custId
	 * @param custBtnId
	 * @param custFormFieldId
	 */
	void toSetCustPersonResource(String personId, List<String> appIds,
			List<String> nodeIds, String dsId, String pageId, String custId,
			String custBtnId, String custFormFieldId);

	
	/**
	 * 通过用户名 获取人员信息
	 * @param userName
	 * @return
	 */
	public Person getPersonByUserName(String userName) throws CustomException;

	/**
	 * 通过appId 获取person 分页
	 * @param appId
	 * @param page
	 * @param size
	 * @return
	 */
			
	public QueryResult<Person> getPersonsByApplicationId(String appId,int page,int size) throws CustomException;

	/**
	 * 通过depId 获取person 分页
	 * @param appId
	 * @param depId
	 * @param page
	 * @param size
	 * @return
	 */
	QueryResult<Person> getPersonsBydepId(String appId, String depId, String keyword, String userType, int page, int size) throws CustomException;

	/**
	 * 获得部门 直属人员和子节点人员
	 * @param appId
	 * @param depFullId
	 * @param page
	 * @param size
	 * @param flag 子节点深度
	 * @return
	 * @throws CustomException
	 */
	QueryResult<Person> getChildsPersonsBydepId(String appId,String depFullId,String keyword,String userType, int page,int size,int flag) throws CustomException;
	
	/**
	 * 添加新人员
	 * @param appId
	 * @param person
	 */
	Person toAddPerson(String appId,Person person) throws CustomException;

	/**
	 * 批量添加人员
	 * @param persons
	 * @throws CustomException
	 */
	void toAddPersonList(String appId,List<Person>persons) throws CustomException;
	
	/**
	 * 更新 person
	 * @param appId
	 * @param person
	 */
	void toUpdatePerson(String appId,Person person) throws CustomException;
	
	/**
	 * 删除person
	 * @param ids
	 */
	void toDeletePerson(String ids,String appId,Person person) throws CustomException;
	
	/**
	 *通过appId 获取所有的 person 列表
	 * @param appId
	 * @return
	 */
	QueryResult<Person> getAllPerson(String appId,String keyword,int page, int size)throws CustomException;
	/**
	 * 通过用户id 获取系统所有人员
	 * @param personId
	 * @return
	 * @throws CustomException
	 */
	public QueryResult<Person> getPersonsByPersonId(String appCode,String personId,String keyword,int page, int size) throws CustomException;
	
	/**
	 * 通过人员id 获取权限资源相同的用户列表
	 * @param personId
	 * @return
	 * @throws CustomException
	 */
	public List<Person> getPowerPersonsByPersonId(String personId) throws CustomException;
	
	/**
	 * 获取部门以及子部门下的所有人员列表
	 * @param appId
	 * @param depFullId
	 * @param person
	 * @return
	 * @throws CustomException
	 */
	public List<Person> getAllDepartmentPerson(String appId,String depFullId,Person person) throws CustomException;
	
	/**
	 * 通过depFullId获取人员与部门关系表(权限内的人员)
	 * @param list
	 * @param depFullId
	 * @return
	 * @throws CustomException
	 */
	public List<Person> getRelPersonByAppAndDep(List<Person> list,String depFullId) throws CustomException;
	

	/**
	 * Paged lookup of people in one department, filtered by keyword; page and size set the window.
	 */
	QueryResult<Person> getDepPersonByDepId(String appId, String depId,
			String keyword, int page, int size) throws CustomException;
	
	/**
	 * Deletes by a list of ids, unlike toDeletePerson which takes the ids in one string.
	 */
	public void toDeletePersonList(List<String> ids,String appId) throws CustomException;
	
	/**
	 * 
	 * @Title: updatePersonStatus  
	 * @Description: 根据人员对象中的ID更新对象的指定属性
	 * （特别注意：不更新人员的账号和密码，用户可通过personManager-"registerPerson/updatePassword"接口更新）
	 * @param person : 人员对象
	 * @param status: 更新的状态
	 * @param fields :更新的属性('useStatus','lockStatus','banStatus',可选多个)
	 * @throws CustomException :参数异常
	 */
	public void updatePersonStatus(Person person,int status,String... fields) throws CustomException;

	/**
	 * One call takes the ids to delete, the people to update and the people to add, all for the
	 * same appId.
	 */
	void toDeleteAndUpdateAddPersonList(List<String> delList,List<Person> up,List<Person> add,String appId) throws CustomException;

}

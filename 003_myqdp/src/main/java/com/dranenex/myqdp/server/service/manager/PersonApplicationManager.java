package com.dranenex.myqdp.server.service.manager;

import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.FetchRequest;

import java.util.List;
import java.util.Map;

/**
 * Most operations here receive their inputs as String-keyed maps, so the compiler does not check
 * key names or value formats. Every method declares CustomException for callers to handle.
 */
public interface PersonApplicationManager {
	
	/***
	 * 绑定应用与角色/权限关系
	 * @param properties
	 * @throws CustomException
	 */
	public void setPersonRole(Map<String,String> properties) throws CustomException;
	
	
	/***
	 * 根据人员主键，获得一个人在各应用下的角色权限
	 * @param properties
	 * @return
	 * @throws CustomException
	 */
	public List<Map<String,Object>> getRelRoleByPer(Map<String,String> properties) throws CustomException;
	
	/***
	 * 根据应用ID，获得应用下的资源列表
	 * @param properties
	 * @return
	 * @throws CustomException
	 */
	public List<Map<String,Object>> getRelRoByApp(Map<String,String> properties) throws CustomException;
	
	/***
	 * 根据资源id，获得绑定的用户/角色
	 * @param properties
	 * @return
	 */
	public Map<String,Object>getRelPerAndRoByApp(Map<String,String> properties) throws CustomException;

	/***
	 * 应用绑定人员
	 * @param map
	 */
	public void setRelPersonApp(Map<String,String> map)throws CustomException;

	/***
	 * 应用绑定管理员
	 * @param map
	 */
	public void setRelationAdminApp(Map<String,String> map) throws CustomException;

	/***
	 * 应用绑定资源
	 * @param map
	 * @throws CustomException
	 */
	public void setResourecsRel(Map<String,String> map) throws CustomException;

	/***
	 * 人员根据权限查询应用
	 * @param map
	 * @return
	 * @throws CustomException
	 */
	public List<Application> getRelApplicationByAdm(Map<String, String> map, Person per) throws CustomException;

	/***
	 * 关系
	 * @param data
	 * @param fetchRequest
	 * @return
	 * @throws CustomException
	 */
	public QueryResult getDsByAppId(Map<String, String> data, FetchRequest fetchRequest) throws CustomException;


	/***
	 * 给管理员分配系统时获得系统的资源
	 * @return
	 * @throws CustomException
	 */
	public Map<String,List<String>> getResources(Map<String, String> data) throws CustomException;

	/**
	 * Takes the application id first and the person id second. Returns Person entities rather than
	 * maps, unlike the map-returning lookups above.
	 */
	public List<Person> getAdminByAppIdAndPersonId(String appId,String personId)  throws CustomException;


	/**
	 * Note the argument order here is person id first, then application id, the reverse of
	 * getAdminByAppIdAndPersonId above. Both are plain Strings, so swapping them still compiles.
	 * filterValue and filterType are passed through as given.
	 */
	public List<Person> getRelPersonByAppIdAndPersonId(String pId, String appId, String filterValue, String filterType) throws CustomException;
}

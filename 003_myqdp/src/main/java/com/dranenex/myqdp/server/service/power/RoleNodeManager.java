/*
 * Declares reading and saving links between roles and the nodes of an application, each driven by
 * a String-to-String parameter map.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface RoleNodeManager
{
	public Map<String, Object> getRoleAndNodeByApp(Map<String,String> params) throws CustomException;
	
	public List getNodeByAppAndRole(Map<String,String> params) throws CustomException;
	
	public void setRoleAndNodeRelation(Map<String,String> params) throws CustomException;

}

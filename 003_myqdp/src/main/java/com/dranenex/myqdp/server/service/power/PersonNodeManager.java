/*
 * Declares reading and saving links between persons and nodes of an application, all driven by a
 * String-to-String parameter map.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface PersonNodeManager
{
	public Map<String, Object> getPersonAndNodeByApp(Map<String,String> params) throws CustomException;
	
	public List getNodeByAppAndPerson(Map<String,String> params) throws CustomException;
	
	public void setPersonAndNodeRelation(Map<String,String> params) throws CustomException;
}

/*
 * Declares area node operations over the generic DAO: listing all nodes or those under a parent
 * id, and adding, updating and deleting one node.
 */
package com.dranenex.myqdp.server.service.orga;

import com.dranenex.myqdp.entity.orga.AreaNode;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface AreaNodeManager extends MyQDPDAO<AreaNode>{
	public List<AreaNode> getAllAreaNodeList() throws CustomException;
	
	public List<AreaNode> getAreaNodeByParentId(String id) throws CustomException;
	
	public List<AreaNode> getAreaChildsByParentId(String id) throws CustomException;
	
	public void addAreaNode(AreaNode node) throws CustomException;
	
	public void updateAreaNode(AreaNode node) throws CustomException;
	
	public void deleteAreaNode(String id) throws CustomException;
	
	/**
	 * getMaxCode and getAutoSort both return text for the given id, so callers must parse it if
	 * they need a number.
	 */
	public String getMaxCode(String id) throws CustomException;
	
	public String getAutoSort(String id) throws CustomException;
}

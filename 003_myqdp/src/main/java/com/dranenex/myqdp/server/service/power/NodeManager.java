/*
 * Declares node access: fetching, adding, updating and deleting one node, and listing the nodes of
 * an application.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.system.Node;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface NodeManager extends DAO<Node>
{
	public Node getNode(String id);

	/**
	 * Reports its outcome as a boolean as well as through the exception.
	 */
	public boolean deleteNode(String id) throws CustomException;

	public void addNode(Node _node) throws CustomException;

	public void updateNode(Node _node) throws CustomException;

	public List<Node> getNodeByApp(String appId);
}

/*
 * Declares page operations over the generic DAO: saving, updating and deleting a page, and a query
 * of page ids for an application.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.system.Page;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface PageManager extends DAO<Page>
{
	public List<String> getPageIdsNoNodes(String appId);

	public Page savePage(Page page) throws CustomException;

	public Page updatePage(Page page) throws CustomException;

	public boolean deletePage(String id) throws CustomException;
}

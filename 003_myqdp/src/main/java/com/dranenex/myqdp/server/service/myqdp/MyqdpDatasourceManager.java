/*
 * Declares data-source operations over the generic DAO: listing sources for given application ids,
 * and adding, updating and deleting one source.
 */
package com.dranenex.myqdp.server.service.myqdp;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;

public interface MyqdpDatasourceManager extends DAO<MyqdpDatasource>
{
	public List<MyqdpDatasource> getValidMyqdpDataSources(String[] appIds);

	public MyqdpDatasource addMyqdpDataSource(MyqdpDatasource myqdpDataSource)
			throws CustomException;

	public MyqdpDatasource updateMyqdpDataSource(
			MyqdpDatasource myqdpDatasource) throws CustomException;

	/**
	 * Takes only the id, so callers need not load the entity first.
	 */
	public void deleteMyqdpDataSource(String dataSourceId)
			throws CustomException;
}

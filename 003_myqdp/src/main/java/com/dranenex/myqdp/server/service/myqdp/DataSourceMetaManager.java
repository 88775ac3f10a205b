/*
 * Extends the generic DAO with one lookup that returns metadata for several data sources, chosen
 * by an id array.
 */
package com.dranenex.myqdp.server.service.myqdp;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceResult;
import com.dranenex.myqdp.server.dao.MyQDPDAO;

public interface DataSourceMetaManager<T> extends  MyQDPDAO<T>
{
	DataSourceResult getDataSourceMetas(String[] dataSourceIds);
}

package com.dranenex.myqdp.server.service.myqdp;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceResult;
import com.dranenex.myqdp.server.dao.MyQDPDAO;

/**
 * The type parameter is named DataSourceMeta, so here it is a generic placeholder and not the
 * entity class.
 */
public interface DataSourceMetaManager<DataSourceMeta> extends  MyQDPDAO<DataSourceMeta>
{
	/**
	 * Looks up metadata for several data sources in one call.
	 */
	DataSourceResult getDataSourceMetas(String[] dataSourceIds);
}

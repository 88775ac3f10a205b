/*
 * After Spring starts, copies the platform pool's connection settings into a MyqdpDatasource and
 * registers it with DynamicCreateDataSourceBean under MyQDPContextHolder.MYQDPDefaultDataSource.
 */
package com.dranenex.myqdp.server.springext.datasource;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.mchange.v2.c3p0.ComboPooledDataSource;

/**
 * 服务端部署：本类存在时平台按服务端运行（见MyqdpEncryptImpl）
 */
public class DynamicDataSourceServer {

	/**
	 * spring加载完成后，把平台自身的连接登记到连接集合中，使其可以按MYQDPDefaultDataSource路由
	 */
	public static void springLoadFinshDB() throws CustomException {
		// Must run after this pool bean exists, because its settings are read here rather than
		// configured.
		ComboPooledDataSource pool = SpringBeanUtils.getSpringBean(MyQDPContextHolder.MYQDPDefaultDataSource,
				ComboPooledDataSource.class);
		MyqdpDatasource myqdp = new MyqdpDatasource();
		myqdp.setId(MyQDPContextHolder.MYQDPDefaultDataSource);
		// The type is always set to mysql, whatever driver the pool uses.
		myqdp.setDbType("mysql");
		myqdp.setDriverClass(pool.getDriverClass());
		myqdp.setJdbcUrl(pool.getJdbcUrl());
		myqdp.setUserName(pool.getUser());
		myqdp.setPassword(pool.getPassword());
		DynamicCreateDataSourceBean.getMyqdpDatasources().put(myqdp.getId(), myqdp);
	}
}

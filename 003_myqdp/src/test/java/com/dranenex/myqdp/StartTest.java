package com.dranenex.myqdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceManager;
import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.MyqdpScan;

import org.junit.Test;

/**
 * The start: server deployment, the platform's own connection, the application connections and
 * the data source metadata from the platform database.
 */
public class StartTest {

	@Test
	public void startLoadsConnectionsAndDataSources() throws Exception {
		// Everything asserted below is static state that start() leaves behind: the server flag,
		// the platform connection, the application connections and the data source metadata.
		MyqdpTestContext.start();
		assertTrue(MyqdpEncryptFactory.get().isMyqdpServer());
		assertNotNull(DynamicCreateDataSourceBean.getMyqdpDatasource(MyQDPContextHolder.MYQDPDefaultDataSource));
		// demoConn is the connection the DAO tests route to, and myqdp_demo is the schema name
		// they pass for schema-qualified reads.
		assertEquals("myqdp_demo", DynamicCreateDataSourceBean.getMyqdpDatasource("demoConn").getDbName());
		assertEquals("book", DataSourceManager.getDataSourceByName("book").getTableName());
		assertEquals(2, DataSourceManager.getDataSourceByName("book").getDsFieldList().size());
		// The application id "demo" maps to the data source ids it owns, which include "example".
		assertTrue(DataSourceManager.appDataSourceIdMap.get("demo").contains("example"));
		// user.dir is the web root, an absolute path on Linux too
		assertEquals(MyqdpScan.class.getResource("/").getPath(), System.getProperty("user.dir"));
	}
}

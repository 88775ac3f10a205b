package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The example application's connection (demoConn, database myqdp_demo) as a DMI class reaches it.
 */
final class DemoDb {

	private DemoDb() {
	}

	/**
	 * Starts the platform's context, routes this thread to demoConn and returns the current
	 * application DAO.
	 */
	@SuppressWarnings("unchecked")
	static MyQDPAdvanDAO<Object> dao() throws Exception {
		// The connections exist only once the context has started, so it comes before the routing.
		MyqdpTestContext.start();
		// This routing stays with the thread; callers reset it in an @After.
		MyQDPContextHolder.setMyQDPDataSource("demoConn");
		return SpringBeanUtils.getCurrentApplicationAdvanDaoSpringBean();
	}

	/**
	 * Takes alternating String keys and values. An odd count fails on the last key, which has no
	 * value.
	 */
	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}
}

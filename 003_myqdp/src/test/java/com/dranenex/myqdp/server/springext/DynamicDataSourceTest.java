/*
 * Integration tests that register, replace and drop a connection bean with the id runtimeConn, and
 * check which database the routed DAO actually reaches. Each test starts the shared test context,
 * builds a connection with connection(), and reads the current schema through currentDatabase(),
 * which first points the thread's context holder at runtimeConn. The @After step removes the bean
 * and resets the holder, so no test inherits another's bean or routing.
 */
package com.dranenex.myqdp.server.springext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.service.myqdp.MyqdpDatasourceManager;
import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;

import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.CannotCreateTransactionException;

/**
 * Application connections registered, replaced and removed at run time, and the requests routed
 * to them.
 */
public class DynamicDataSourceTest {

	/**
	 * Runs after every test, failed ones included, so a leftover runtimeConn bean or a thread
	 * still routed to it cannot decide the outcome of the next test.
	 */
	@After
	public void removeConnections() {
		DynamicCreateDataSourceBean.removeBean("runtimeConn");
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	/**
	 * Builds an unsaved connection description with the fixed id runtimeConn; only the schema and
	 * the password vary, so a test can point the same id at another database or make it fail
	 * validation.
	 */
	private static MyqdpDatasource connection(String database, String password) {
		MyqdpDatasource ds = new MyqdpDatasource();
		ds.setId("runtimeConn");
		ds.setDbType("mysql");
		ds.setDbName(database);
		ds.setDriverClass("org.mariadb.jdbc.Driver");
		// The URL path is the database name, so select database() later returns exactly the value
		// passed as database.
		ds.setJdbcUrl("jdbc:mariadb://localhost:3306/" + database);
		ds.setUserName("myqdp");
		ds.setPassword(password);
		return ds;
	}

	/**
	 * Routes the current thread to runtimeConn before asking for the application DAO, so the query
	 * runs on that connection; the first row of select database() is the schema name, for example
	 * myqdp_demo.
	 */
	private static Object currentDatabase() throws Exception {
		MyQDPContextHolder.setMyQDPDataSource("runtimeConn");
		MyQDPDAO<?> dao = SpringBeanUtils.getCurrentApplicationDaoSpringBean();
		return ((List<?>) dao.toExecuteQuerySQL("select database()")).get(0);
	}

	/**
	 * Connections stored through the manager bean are the ones the start registers for the
	 * configured applications.
	 */
	@Test
	public void storedConnectionsAreAddedUpdatedAndDeleted() throws Exception {
		MyqdpDatasourceManager manager = MyqdpTestContext.start().getBean("myqdpDatasourceManager",
				MyqdpDatasourceManager.class);
		MyqdpDatasource ds = connection("myqdp", "myqdp");
		ds.setApplicationId("demo");
		// Adding only stores the row; the argument-less regDynamicBean() below rebuilds the beans
		// from the stored rows, so the database is checked only after that call.
		manager.addMyqdpDataSource(ds);
		try {
			DynamicCreateDataSourceBean.regDynamicBean();
			assertEquals("myqdp", currentDatabase());
			ds = connection("myqdp_demo", "myqdp");
			ds.setApplicationId("demo");
			manager.updateMyqdpDataSource(ds);
			// The update changes the schema behind the same id; this second registration is what
			// makes the next query answer myqdp_demo instead of myqdp.
			DynamicCreateDataSourceBean.regDynamicBean();
			assertEquals("myqdp_demo", currentDatabase());
		} finally {
			// Deleting in finally keeps the stored row from outliving a failed assertion; the loop
			// after it checks that the row is gone from the valid connections of application demo.
			manager.deleteMyqdpDataSource("runtimeConn");
		}
		for (MyqdpDatasource stored : manager.getValidMyqdpDataSources(new String[] { "demo" })) {
			assertFalse("runtimeConn".equals(stored.getId()));
		}
	}

	@Test
	public void registersKeepsReplacesAndRemovesConnections() throws Exception {
		ApplicationContext context = MyqdpTestContext.start();
		DynamicCreateDataSourceBean.regDynamicBean(connection("myqdp_demo", "myqdp"));
		assertEquals("myqdp_demo", currentDatabase());
		DataSource first = context.getBean("runtimeConn", DataSource.class);

		// Registering again with identical settings keeps the existing bean instance, which the
		// assertSame checks, instead of building a second pool.
		DynamicCreateDataSourceBean.regDynamicBean(connection("myqdp_demo", "myqdp"));
		assertSame(first, context.getBean("runtimeConn"));

		// A changed schema replaces the bean; the old pool is expected to be closed, so
		// getConnection on it must throw SQLException.
		DynamicCreateDataSourceBean.regDynamicBean(connection("myqdp", "myqdp"));
		assertNotSame(first, context.getBean("runtimeConn"));
		assertEquals("myqdp", currentDatabase());
		try {
			first.getConnection();
			fail("the replaced pool is still open");
		} catch (SQLException e) {
			// closed with its bean definition
		}

		// After removal the thread still names runtimeConn, so opening a transaction fails and the
		// most specific cause carries the removal message with the connection id appended.
		DynamicCreateDataSourceBean.removeBean("runtimeConn");
		assertFalse(context.containsBean("runtimeConn"));
		try {
			currentDatabase();
			fail("routed to a removed connection");
		} catch (CannotCreateTransactionException e) {
			assertEquals("查询失败，数据连接已经被删除！runtimeConn", e.getMostSpecificCause().getMessage());
		}
	}

	@Test
	public void skipsConnectionThatFailsValidation() throws Exception {
		ApplicationContext context = MyqdpTestContext.start();
		// A password that fails the connection check leaves runtimeConn out of both the registry
		// and the Spring context, while the preconfigured demoConn stays registered.
		DynamicCreateDataSourceBean.regDynamicBean(connection("myqdp_demo", "wrong"));
		assertFalse(DynamicCreateDataSourceBean.contains("runtimeConn"));
		assertFalse(context.containsBean("runtimeConn"));
		assertTrue(DynamicCreateDataSourceBean.contains("demoConn"));
	}
}

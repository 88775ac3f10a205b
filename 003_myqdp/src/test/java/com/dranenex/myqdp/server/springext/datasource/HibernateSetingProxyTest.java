package com.dranenex.myqdp.server.springext.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;

import javax.persistence.EntityManagerFactory;

import org.hibernate.cfg.Settings;
import org.hibernate.dialect.MySQLDialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.PostgreSQLDialect;
import org.hibernate.ejb.HibernateEntityManagerFactory;
import org.hibernate.engine.SessionFactoryImplementor;
import org.junit.After;
import org.junit.Test;

/**
 * HibernateSetingProxy: the dialect for the application entities follows the db type of the
 * connection the thread is routed to.
 */
public class HibernateSetingProxyTest {

	/**
	 * The connection only goes into the map and is never registered as a bean, so cleanup removes
	 * the map entry only.
	 */
	@After
	public void removeConnection() {
		DynamicCreateDataSourceBean.getMyqdpDatasources().remove("dialectConn");
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	/**
	 * mysql, oracle, postgresql and bigdata connections get their dialects, another db type is
	 * refused, and a thread on an unregistered connection keeps the configured dialect.
	 */
	@Test
	public void dialectFollowsDbTypeOfCurrentConnection() throws Exception {
		EntityManagerFactory emf = MyqdpTestContext.start().getBean("myqdpAppEntityManagerFactory",
				EntityManagerFactory.class);
		Settings settings = ((SessionFactoryImplementor) ((HibernateEntityManagerFactory) emf).getSessionFactory())
				.getSettings();
		MyqdpDatasource ds = new MyqdpDatasource();
		ds.setId("dialectConn");
		ds.setDbName("sales");
		// A map entry is enough here: the dialect is picked from the db type of the entry the
		// thread is routed to.
		DynamicCreateDataSourceBean.getMyqdpDatasources().put(ds.getId(), ds);
		MyQDPContextHolder.setMyQDPDataSource(ds.getId());
		String[] types = { "mysql", "oracle", "postgresql", "bigdata" };
		// This array is matched to types by index. "bigdata" shares the MySQL dialect.
		Class<?>[] dialects = { MySQLDialect.class, Oracle10gDialect.class, PostgreSQLDialect.class, MySQLDialect.class };
		for (int i = 0; i < types.length; i++) {
			ds.setDbType(types[i]);
			assertEquals(types[i], dialects[i], HibernateSetingProxy.get(settings).getClass());
		}
		ds.setDbType("db2");
		// The message names the database ("sales") as well as the type that is refused.
		assertEquals("sales数据库类型【db2】暂时不支持！",
				assertThrows(RuntimeException.class, () -> HibernateSetingProxy.get(settings)).getMessage());

		// An id with no map entry falls back to the configured dialect, and it is the same
		// instance.
		MyQDPContextHolder.setMyQDPDataSource("unregisteredConn");
		assertSame(settings.getDialect(), HibernateSetingProxy.get(settings));
	}
}

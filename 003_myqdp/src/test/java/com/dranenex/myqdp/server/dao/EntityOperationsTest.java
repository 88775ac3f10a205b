/*
 * Checks typed entity work on MyqdpParam rows of t_myqdp_param. One test goes through the
 * application DAO routed to demoConn; the other goes through the platform's myqdpParamManager
 * bean. Every row written carries category daoTest, and each test deletes that category first, so
 * a rerun starts clean.
 */
package com.dranenex.myqdp.server.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.system.MyqdpParam;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.QueryResult;

import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Test;

/**
 * Entity operations of DAO&lt;T&gt;. The application DAO has no concrete T, so its typed reads
 * (find, getCount, getScrollData, delete) go through the platform's myqdpParamManager, whose T is
 * MyqdpParam.
 */
public class EntityOperationsTest {

	/**
	 * Resets the routing, because the first test routes this thread to demoConn.
	 */
	@After
	public void resetConnection() {
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	private static MyqdpParam param(String id, String name) {
		MyqdpParam param = new MyqdpParam();
		param.setId(id);
		param.setName(name);
		// The category marks test rows so that the deletes at the start of each test remove only
		// them.
		param.setCategory("daoTest");
		return param;
	}

	@Test
	public void applicationDaoSavesUpdatesAndFindsEntities() throws Exception {
		MyQDPDAO<Object> dao = DemoDb.dao();
		// The example database may lack the table, so it is created here with the columns
		// MyqdpParam maps to.
		dao.toExecuteSQL("create table if not exists t_myqdp_param (id varchar(32) primary key, name varchar(255), code varchar(255),"
				+ " category varchar(255), inner_type varchar(255), parent_id varchar(32), root_id varchar(32),"
				+ " application_id varchar(32))");
		dao.deleteT("t_myqdp_param", "category = 'daoTest'");
		MyqdpParam first = param("e1", "first");
		dao.save(first);
		// The boolean forms of save and update are used for the second row, so both forms are
		// covered.
		dao.save(true, param("e2", "second"));
		first.setCode("c1");
		dao.update(first);
		dao.update(true, param("e2", "second2"));

		assertEquals("c1", dao.find1(MyqdpParam.class, "e1").getCode());
		assertEquals("second2", dao.toExecuteQuerySQL("select * from t_myqdp_param where id = 'e2'", MyqdpParam.class)
				.get(0).getName());
		// JQL names the entity MyqdpParam with alias o, not the table; afterwards only e2 is left
		// in the category.
		dao.toExecuteJQL("delete from MyqdpParam o where o.id = 'e1'");
		assertEquals(1, dao.findsT("t_myqdp_param", "category = 'daoTest'").size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void typedDaoFindsCountsPagesAndDeletes() throws Exception {
		// This test never routes to demoConn, so the bean works on its own connection.
		MyQDPDAO<MyqdpParam> dao = MyqdpTestContext.start().getBean("myqdpParamManager", MyQDPDAO.class);
		dao.deleteT("t_myqdp_param", "category = 'daoTest'");
		// The count is taken after the cleanup, so other rows already in the table do not affect
		// the checks, which are all relative to it.
		long count = dao.getCount();
		dao.save(param("t1", "a"));
		dao.save(param("t2", "b"));
		dao.save(param("t3", "c"));
		dao.update(param("t3", "c2"));
		assertEquals(count + 3, dao.getCount());
		assertEquals("c2", dao.find("t3").getName());

		LinkedHashMap<String, String> byName = new LinkedHashMap<String, String>();
		byName.put("name", "desc");
		// The first argument is a zero-based row offset and the second the page size. Ordered by
		// name descending the rows are c2, b, a (t3, t2, t1), so offset 1 gives t2, while the
		// total still counts all 3.
		QueryResult<MyqdpParam> page = dao.getScrollData(1, 1, "o.category = ?1", new Object[] { "daoTest" }, byName);
		assertEquals(3, page.getTotal());
		assertEquals("t2", page.getDatas().get(0).getId());

		dao.delete("t1");
		// Deletes by single id and by id array; only t3 remains, hence count + 1.
		dao.delete(true, new String[] { "t2" });
		assertNull(dao.find("t1"));
		assertEquals(count + 1, dao.getCount());
	}
}

/*
 * Checks the application DAO's parent-child writes (an order with its items), both by table name
 * and by entity class name. It also covers the helper hooks around those writes, rollback when an
 * item fails, joined reads and the relation-table operations. The @Before recreates four unlinked
 * tables in the example database. Results are compared through rows(), which prints orders and
 * items sorted by id as one text, so one expected string shows the state of both tables.
 */
package com.dranenex.myqdp.server.dao;

import static com.dranenex.myqdp.server.dao.DemoDb.row;
import static com.dranenex.myqdp.server.dao.TableOperationsTest.fails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.system.MyqdpParam;
import com.dranenex.myqdp.server.dao.impl.FindRelationMeta;
import com.dranenex.myqdp.server.dao.impl.ManyTableMeta;
import com.dranenex.myqdp.server.service.manager.BaseRelationManager;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One-to-many writes, relation tables and joined reads of the application DAO on the example's
 * database.
 */
public class One2ManyTest {

	private MyQDPAdvanDAO<Object> dao;

	@Before
	public void createTables() throws Exception {
		dao = DemoDb.dao();
		// All four tables go in one drop statement; none declares a foreign key.
		dao.toExecuteSQL("drop table if exists dao_order, dao_order_item, dao_rel, dao_node");
		dao.toExecuteSQL("create table dao_order (id varchar(32) primary key, name varchar(50))");
		dao.toExecuteSQL("create table dao_order_item (id varchar(32) primary key, order_id varchar(32), name varchar(50))");
		dao.toExecuteSQL("create table dao_rel (id varchar(32) primary key, l_id varchar(32), r_id varchar(32))");
		dao.toExecuteSQL("create table dao_node (id varchar(32) primary key, parent_id varchar(32), kind varchar(10))");
	}

	@After
	public void resetConnection() {
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	/**
	 * The orders and items as "id:name" lists, e.g. "o1:first | i1:a i2:b".
	 */
	private String rows() throws CustomException {
		// With both tables empty the result is " | ", since names() returns "" for an empty table.
		return names("dao_order") + " | " + names("dao_order_item");
	}

	private String names(String table) throws CustomException {
		StringBuilder names = new StringBuilder();
		// Sorting by id keeps the text stable whatever order the database returns rows in.
		LinkedHashMap<String, String> byId = new LinkedHashMap<String, String>(Collections.singletonMap("id", "asc"));
		// Only id and name are selected; the null where map reads every row.
		for (Map<String, Object> row : dao.findsT(table, Arrays.asList("id", "name"), null, byId)) {
			names.append(row.get("id")).append(':').append(row.get("name")).append(' ');
		}
		// trim removes the trailing space after the last row.
		return names.toString().trim();
	}

	private static Map<String, Object> item(String id, String orderId, String name) {
		return row("id", id, "order_id", orderId, "name", name);
	}

	@Test
	public void savesUpdatesAndDeletesOrderWithItems() throws Exception {
		// Saves order o1 and both items in one call; the items already carry order_id.
		assertTrue(dao.saveTOne2Many("dao_order", row("id", "o1", "name", "first"), "dao_order_item",
				Arrays.asList(item("i1", "o1", "a"), item("i2", "o1", "b"))));
		// After the order row (keyed by id) come three lists: items to add (i3), items to update
		// (i2 renamed), and item ids to delete (i1). That leaves i2:b2 and i3:c.
		assertTrue(dao.updateTOne2Many("dao_order", "id", row("id", "o1", "name", "first2"), "dao_order_item", "id",
				Arrays.asList(item("i3", "o1", "c")), Arrays.asList(row("id", "i2", "name", "b2")), Arrays.asList("i1")));
		assertEquals("o1:first2 | i2:b2 i3:c", rows());

		// Deletes the order by id and every item whose order_id is o1.
		assertTrue(dao.deleteTOne2Many("dao_order", "id", "o1", "dao_order_item", "order_id"));
		assertEquals(" | ", rows());
	}

	@Test
	public void saveOrUpdateKeepsOnlyTheGivenItems() throws Exception {
		// Describes the item table by its key column and its link back to the order.
		ManyTableMeta items = new ManyTableMeta("dao_order_item");
		items.setPk("id");
		items.setFk("order_id");
		items.setValues(Arrays.asList(item("i1", "o1", "a"), item("i2", "o1", "b")));
		Map<String, ManyTableMeta> itemTables = Collections.singletonMap("dao_order_item", items);
		assertTrue(dao.saveOrUpdateTOne2Manys("dao_order", "id", row("id", "o1", "name", "first"), itemTables));
		assertEquals("o1:first | i1:a i2:b", rows());

		// The second call omits i1, changes i2 and adds i3. The order's items become exactly the
		// given list, so i1 is deleted.
		items.setValues(Arrays.asList(item("i2", "o1", "b2"), item("i3", "o1", "c")));
		assertTrue(dao.saveOrUpdateTOne2Manys("dao_order", "id", row("id", "o1", "name", "first2"), itemTables));
		assertEquals("o1:first2 | i2:b2 i3:c", rows());

		// The map pairs each item table with the column that links it to the order.
		assertTrue(dao.deleteTOne2Manys("dao_order", "id", "o1", Collections.singletonMap("dao_order_item", "order_id")));
		assertEquals(" | ", rows());
	}

	@Test
	public void entityFormsWriteThroughPropertyNames() throws Exception {
		// Parent and child are the same entity class, linked through parentId.
		String param = MyqdpParam.class.getName();
		dao.toExecuteSQL("create table if not exists t_myqdp_param (id varchar(32) primary key, name varchar(255),"
				+ " code varchar(255), category varchar(255), inner_type varchar(255), parent_id varchar(32),"
				+ " root_id varchar(32), application_id varchar(32))");
		dao.deleteT("t_myqdp_param", "category = 'one2many'");
		// Rows are keyed by property names (parentId), not by column names (parent_id).
		assertTrue(dao.saveOOne2Many(param, row("id", "p1", "category", "one2many"), param,
				Arrays.asList(row("id", "p2", "parentId", "p1", "category", "one2many"),
						row("id", "p3", "parentId", "p1", "category", "one2many"))));
		// Adds p4, renames p2 and deletes p3, so p1, p2 and p4 remain in the category: 3 rows.
		assertTrue(dao.updateOOne2Many(param, "id", row("id", "p1", "name", "root"), param, "id",
				Arrays.asList(row("id", "p4", "parentId", "p1", "category", "one2many")),
				Arrays.asList(row("id", "p2", "name", "child")), Arrays.asList("p3")));
		List<Map<String, Object>> saved = dao.findsO(param, row("category", "one2many"));
		assertEquals(3, saved.size());
		assertEquals("child", dao.findsO(param, row("parentId", "p1", "id", "p2")).get(0).get("name"));

		// Deletes p1 and the rows whose parentId is p1, which together are all rows of the
		// category.
		assertTrue(dao.deleteOOne2Many(param, "id", "p1", param, "parentId"));
		assertEquals(0, dao.findsO(param, row("category", "one2many")).size());
	}

	@Test
	public void helperBeforeHookDecidesWhetherTheOperationRuns() throws Exception {
		final List<String> calls = new ArrayList<String>();
		MyQDPDAOHelper veto = new MyQDPDAOHelper() {
			@Override
			public boolean saveTOne2ManyBefore(String oneTable, Map<String, Object> oneMap, String many2Table,
					List<Map<String, Object>> manyList) {
				// Lets only order o1 through; o2's save is vetoed.
				return oneMap.get("id").equals("o1");
			}

			@Override
			public void saveTOne2ManyAfter(String oneTable, Map<String, Object> oneMap, String many2Table,
					List<Map<String, Object>> manyList) {
				calls.add(String.valueOf(oneMap.get("id")));
			}

			@Override
			public boolean deleteOBefore() {
				return false;
			}
		};
		dao.saveTOne2Many("dao_order", row("id", "o1", "name", "kept"), "dao_order_item",
				Arrays.asList(item("i1", "o1", "a")), veto);
		dao.saveTOne2Many("dao_order", row("id", "o2", "name", "vetoed"), "dao_order_item",
				Arrays.asList(item("i2", "o2", "b")), veto);
		// vetoed by deleteOBefore; if it ran, the statement would fail (there is no such entity)
		dao.toExecuteJQL("delete from NoSuchEntity", veto);
		// With null add, update and delete lists and a default helper, only the order's name
		// changes; item i1 stays.
		dao.updateTOne2Many("dao_order", "id", row("id", "o1", "name", "kept2"), "dao_order_item", "id", null, null,
				null, new MyQDPDAOHelper());
		// The after hook was recorded for both orders, including the vetoed o2, while the rows
		// below show that only o1 was written.
		assertEquals(Arrays.asList("o1", "o2"), calls);
		assertEquals("o1:kept2 | i1:a", rows());

		dao.deleteTOne2Many("dao_order", "id", "o1", "dao_order_item", "order_id", new MyQDPDAOHelper());
		assertEquals(" | ", rows());
	}

	@Test
	public void failingItemRollsBackTheOrder() throws Exception {
		try {
			// The second item repeats key i1, so the insert fails and the order saved in the same
			// call is rolled back, leaving both tables empty.
			dao.saveTOne2Many("dao_order", row("id", "o1", "name", "first"), "dao_order_item",
					Arrays.asList(item("i1", "o1", "a"), item("i1", "o1", "again")));
			// fail throws an AssertionError, which this catch does not take, so a save that
			// succeeds fails the test.
			fail("duplicate item key saved");
		} catch (CustomException e) {
			assertEquals(" | ", rows());
		}
	}

	@Test
	public void findsJoinedRowsByRelationMeta() throws Exception {
		dao.toExecuteSQL("insert into dao_order values ('o1', 'first'), ('o2', 'second')");
		dao.toExecuteSQL("insert into dao_order_item values ('i1', 'o1', 'a'), ('i2', 'o1', 'b'), ('i3', 'o2', 'c')");
		// Each meta gives table, join column, selected columns and where map. The order joins on
		// id to the items' order_id, and a key such as "name <>" carries its own operator.
		FindRelationMeta order = new FindRelationMeta("dao_order", "id", Arrays.asList("name"), row("id", "o1"));
		FindRelationMeta items = new FindRelationMeta("dao_order_item", "order_id", Arrays.asList("name"),
				row("name <>", "a"));
		// Of o1's items, a is filtered out and only b remains; the result keys are prefixed t1.
		// and t2. by the position of each meta.
		assertEquals(Arrays.asList(row("t1.name", "first", "t2.name", "b")), dao.findsTR(order, items).getDatas());
	}

	@Test
	public void setsAndReadsRelations() throws Exception {
		dao.toExecuteSQL("insert into dao_node values ('n1', null, 'a'), ('n2', 'n1', 'a'), ('n3', null, 'b')");
		// Links L1 to n1 through n4 (the delete list is null); the next call deletes the link to
		// n4.
		dao.setRelation("dao_rel", "id", "l_id", "r_id", "L1", Arrays.asList("n1", "n2", "n3", "n4"), null);
		dao.setRelation("dao_rel", "id", "l_id", "r_id", "L1", null, Arrays.asList("n4"));
		// Without a right table only the r_id values come back, in no fixed order, hence the sort.
		List<String> related = dao.getRelation("dao_rel", "l_id", "L1", "r_id", null, null, null);
		Collections.sort(related);
		assertEquals(Arrays.asList("n1", "n2", "n3"), related);
		// Joined to dao_node on id and filtered by kind b, only n3 is left.
		assertEquals(Arrays.asList("n3"), dao.getRelation("dao_rel", "l_id", "L1", "r_id", "dao_node", "id",
				Collections.singletonMap("kind", "b")));

		// Table names are qualified with the database so the platform DAO below can reach the same
		// tables; kind is an extra filter.
		Map<String, String> query = new HashMap<String, String>();
		query.put("relationTable", "myqdp_demo.dao_rel");
		query.put("relationTableLeftId", "l_id");
		query.put("relationTableLeftIdValue", "L1");
		query.put("relationTableRightId", "r_id");
		query.put("rightTable", "myqdp_demo.dao_node");
		query.put("rightTablePk", "id");
		query.put("rightTableParent", "parent_id");
		query.put("kind", "a");
		List<List<Object>> leavesAndParents = Arrays.asList(Arrays.<Object>asList("n2"), Arrays.<Object>asList("n1"));
		// Of the kind-a nodes, n2 is the child of n1, so the result is [[n2], [n1]]. A copy of
		// query is passed, so the map is still as built for the second call.
		assertEquals(leavesAndParents, dao.getRelationOnlyChild(new HashMap<String, String>(query)));
		// the platform DAO reads the same tables through the platform connection
		MyQDPContextHolder.reSetMyQDPDataSource();
		MyQDPDAO<?> platformDao = MyqdpTestContext.start().getBean("myQDPManager", MyQDPDAO.class);
		assertEquals(leavesAndParents, platformDao.getRelationOnlyChild(query));
	}

	@Test
	public void relationManagerSplitsIdLists() throws Exception {
		BaseRelationManager manager = MyqdpTestContext.start().getBean("baseRelationAppManager",
				BaseRelationManager.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("relationLeftIdValue", "L1");
		// Empty entries between commas are skipped, so this links x and y.
		params.put("relationRightIdValues", "x,,y,");
		manager.setRelation(params, "dao_rel", "id", "l_id", "r_id");
		params.put("relationRightIdValues", "z");
		// The second call adds z and deletes x, leaving y and z.
		params.put("deleteIds", "x,");
		manager.setRelation(params, "dao_rel", "id", "l_id", "r_id");
		List<String> related = dao.getRelation("dao_rel", "l_id", "L1", "r_id", null, null, null);
		Collections.sort(related);
		assertEquals(Arrays.asList("y", "z"), related);

		// Without a left value setRelation refuses to run.
		params.remove("relationLeftIdValue");
		try {
			manager.setRelation(params, "dao_rel", "id", "l_id", "r_id");
			fail();
		} catch (CustomException e) {
			assertEquals("左表关联值不能为空", e.getMessage());
		}
	}

	@Test
	public void rejectsMissingOrderKey() throws Exception {
		// Each write needs the order's key: update without id in the row, save-or-update without a
		// key value, delete with an empty key value.
		fails("没有包含主键", () -> dao.updateTOne2Many("dao_order", "id", row("name", "x"), "dao_order_item", "id",
				null, null, null));
		fails("主键id没设置值", () -> dao.saveOrUpdateTOne2Manys("dao_order", "id", row("name", "x"), null));
		fails("没设置主表主键或值", () -> dao.deleteTOne2Manys("dao_order", "id", "", null));
	}
}

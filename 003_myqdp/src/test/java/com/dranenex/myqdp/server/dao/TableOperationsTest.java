/*
 * Checks the application DAO's map-based reads and writes on dao_goods. The table is recreated
 * with columns id, name and qty before every test on demoConn, and the routing is reset after. It
 * also holds fails, which the other DAO tests import: it runs a call and requires a
 * CustomException whose message contains a given text.
 */
package com.dranenex.myqdp.server.dao;

import static com.dranenex.myqdp.server.dao.DemoDb.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Table and map operations of the application DAO on the example's database, through the
 * dynamic data source.
 */
public class TableOperationsTest {

	private MyQDPDAO<Object> dao;

	@Before
	public void createTable() throws Exception {
		dao = DemoDb.dao();
		dao.toExecuteSQL("drop table if exists dao_goods");
		dao.toExecuteSQL("create table dao_goods (id varchar(32) primary key, name varchar(50), qty int)");
	}

	@After
	public void resetConnection() {
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	private void seed() throws CustomException {
		// Two goods share qty 7, which the where, paging and distinct checks rely on.
		dao.toExecuteSQL("insert into dao_goods values ('g1', 'pen', 5), ('g2', 'ink', 7), ('g3', 'pad', 7)");
	}

	private List<Map<String, Object>> rows() throws CustomException {
		// All rows, ordered by id ascending.
		return dao.findsT("dao_goods", new LinkedHashMap<String, String>(Collections.singletonMap("id", "asc")));
	}

	@Test
	public void writesOnlyTheTablesColumns() throws Exception {
		// Map keys that are not columns of the table, such as colour, are ignored and the row is
		// still saved.
		assertEquals(1, dao.saveTV("dao_goods", row("id", "g1", "name", "pen", "qty", 5, "colour", "red")));
		// Both a missing qty and a null qty are accepted; g2's qty is set below.
		assertEquals(2, dao.savesTV("dao_goods", Arrays.asList(row("id", "g2", "name", "ink", "colour", "blue"),
				row("id", "g3", "name", "pad", "qty", null))));
		assertEquals(1, dao.updateTV("dao_goods", row("qty", 6, "colour", "green"), "id", "g1"));
		// The where map keeps only table columns, so this matches name = 'ink' alone.
		assertEquals(1, dao.updateTV("dao_goods", row("qty", 8), row("name", "ink", "colour", "blue")));
		// The list limits the columns written to id and qty, so qty becomes 9 but name stays pad.
		assertEquals(1, dao.updateTV("dao_goods", row("qty", 9, "name", "pad2"), "id", "g3", Arrays.asList("id", "qty")));
		assertEquals(Arrays.asList(row("id", "g1", "name", "pen", "qty", 6), row("id", "g2", "name", "ink", "qty", 8),
				row("id", "g3", "name", "pad", "qty", 9)), rows());

		assertEquals(1, dao.deleteT("dao_goods", "id", "g1"));
		assertEquals(1, dao.deleteT("dao_goods", row("name", "ink")));
		assertEquals(1, rows().size());
	}

	@Test
	public void findsWithWhereOrderSelectAndPaging() throws Exception {
		seed();
		// Only the selected columns come back.
		assertEquals(row("name", "ink", "qty", 7), dao.findT("dao_goods", Arrays.asList("name", "qty"), "id", "g2"));
		assertEquals("g3", dao.findsT("dao_goods", row("qty", 7), new LinkedHashMap<String, String>(
				Collections.singletonMap("id", "desc"))).get(0).get("id"));

		// Offset 1, page size 1 over the two qty-7 rows gives g3; the total still counts both.
		QueryResult<Map<String, Object>> page = dao.findsT("dao_goods", Arrays.asList("id"), row("qty", 7), 1, 1);
		assertEquals(2, page.getTotal());
		assertEquals(Arrays.asList(row("id", "g3")), page.getDatas());

		LinkedHashMap<String, String> byQty = new LinkedHashMap<String, String>();
		byQty.put("qty", "desc");
		byQty.put("id", "asc");
		// Keys may carry operators. qty >= 5 and name <> ink leave g1 (5) and g3 (7), also
		// filtered by the extra where text. Ordered by qty descending, offset 0 gives g3.
		page = dao.findsTExt("dao_goods", row("qty >=", 5, "name <>", "ink"), 0, 1, "id like 'g%'", byQty);
		assertEquals(2, page.getTotal());
		assertEquals("g3", page.getDatas().get(0).get("id"));
		assertEquals(Arrays.asList(row("name", "pen")), dao.findsTExt("dao_goods", Arrays.asList("name"), row("qty <", 7)));

		// The maximum qty is 7, or 5 when limited to pen; the distinct qty values are 5 and 7.
		assertEquals(7, dao.getMax("dao_goods", "qty"));
		assertEquals(5, dao.getMax("dao_goods", "qty", "name = 'pen'"));
		assertEquals(2, dao.getDistinctValue("dao_goods", "qty").size());
	}

	@Test
	public void readsColumnsAndRunsSql() throws Exception {
		seed();
		// Column metadata comes back in table order with key flag, length and type.
		List<DBFieldMeta> fields = dao.getFieldsFromTable("dao_goods");
		assertEquals("id", fields.get(0).getName());
		assertTrue(fields.get(0).isPk());
		assertFalse(fields.get(1).isPk());
		assertEquals(50, fields.get(1).getLength());
		assertEquals(MyQDPDBType.Integer, fields.get(2).getType());
		assertEquals(Arrays.asList("id", "name", "qty"), dao.getFieldsFromTableSimple("dao_goods"));

		assertEquals(3, dao.toExecuteQuerySQL("select id, qty from dao_goods").size());
		// executeQuery returns a list whose first element is the count, read through Number
		// whatever its Java type.
		assertEquals(3, ((Number) ((List<?>) dao.executeQuery("select count(*) from dao_goods")).get(0)).intValue());
		// executeUpdate runs in a read-write transaction
		assertEquals(2, dao.executeUpdate("update dao_goods set qty = 1 where qty = 7"));
		// Each SQL text with ? placeholders maps to its parameter rows, each given in placeholder
		// order.
		Map<String, List<List<String>>> batch = new HashMap<String, List<List<String>>>();
		batch.put("update dao_goods set name = ? where id = ?", Arrays.asList(Arrays.asList("a", "g1"),
				Arrays.asList("b", "g2")));
		dao.executeBatch(batch);
		// The update set g2 and g3 to qty 1; the batch then renamed g1 to a and g2 to b.
		assertEquals(Arrays.asList(row("id", "g1", "name", "a", "qty", 5), row("id", "g2", "name", "b", "qty", 1),
				row("id", "g3", "name", "pad", "qty", 1)), rows());
	}

	@Test
	public void readsCompositeKeysAndTablesOfANamedSchema() throws Exception {
		dao.toExecuteSQL("drop table if exists dao_goods_line");
		dao.toExecuteSQL("create table dao_goods_line (goods_id varchar(32), line int, note varchar(20),"
				+ " primary key (goods_id, line))");
		// Both columns of a composite primary key are flagged as key.
		List<DBFieldMeta> fields = dao.getFieldsFromTable("dao_goods_line");
		assertEquals(Arrays.asList(true, true, false),
				Arrays.asList(fields.get(0).isPk(), fields.get(1).isPk(), fields.get(2).isPk()));

		// the platform DAO is connected to the platform's database; the schema names the example's
		MyQDPContextHolder.reSetMyQDPDataSource();
		MyQDPDAO<?> platformDao = MyqdpTestContext.start().getBean("myQDPManager", MyQDPDAO.class);
		// With the schema argument, the platform DAO reads the example database's table.
		assertEquals(Arrays.asList("id", "name", "qty"), platformDao.getFieldsFromTableSimple("dao_goods", "myqdp_demo"));
		assertTrue(platformDao.getFieldsFromTable("dao_goods", "myqdp_demo").get(0).isPk());
	}

	@Test
	public void rejectsEmptyTableNameAndKey() throws Exception {
		seed();
		fails("表名不能为空", () -> dao.getMax(" ", "qty"));
		fails("主键名不能为空", () -> dao.getMax("dao_goods", ""));
		fails("表名称不能为空", () -> dao.getFieldsFromTable(""));
		// The text "null" counts as an empty table name.
		fails("查询的表名不能为空", () -> dao.findsTExt("null", row("qty", 1)));
		fails("更新的表名不能为空", () -> dao.deleteT("", "id", "g1"));
		fails("pkName不能为空", () -> dao.updateTV("dao_goods", row("qty", 1), "", "g1"));
		fails("列【code】不存在【dao_goods】表中", () -> dao.updateTV("dao_goods", row("qty", 1), "code", "g1"));
		// a where map with no column of the table would update every row, so it is refused
		fails("whereMap为空", () -> dao.updateTV("dao_goods", row("qty", 1), row("code", "g1")));
		// so is a key without value
		fails("whereMap为空", () -> dao.updateTV("dao_goods", row("qty", 1), "id", null));
		// saveT refuses a map that already holds the key column it is given.
		fails("主键[id]已经在map中", () -> dao.saveT("dao_goods", row("id", "g4"), "id"));
		// A missing row is an error, not a null result.
		fails("不存在【id=g9】的记录", () -> dao.findT("dao_goods", "id", "g9"));
	}

	/**
	 * fail raises an AssertionError, which is not a CustomException, so a call that does not throw
	 * fails the test. Any other exception propagates; on a mismatch, assertTrue shows the actual
	 * message.
	 */
	static void fails(String message, Callable<?> call) throws Exception {
		try {
			call.call();
			fail("no error: " + message);
		} catch (CustomException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}
}

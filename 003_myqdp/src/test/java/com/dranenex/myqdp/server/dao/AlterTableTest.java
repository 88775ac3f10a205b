/*
 * Checks that table changes built from field metadata take effect on the example database. Each
 * test first drops ddl_sample. It then changes the table in one of two ways: through the DDL DAO
 * bean, given a full field list plus a database name and type, or through the application DAO,
 * given column updates or a map of fields. Afterwards columns() reads the table back through
 * getFieldsFromTable, so each expected string is the table as the database reports it. The
 * connection routing set by DemoDb.dao() is reset after every test.
 */
package com.dranenex.myqdp.server.dao;

import static com.dranenex.myqdp.server.dao.TableOperationsTest.fails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.myqdp.db.ColumnUpdateOperType;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.entity.myqdp.db.MyQDPDBType;
import com.dranenex.myqdp.entity.myqdp.db.MysqlAlterSQL;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Altering a table of the example's database from field metadata: the generated MySQL statements
 * run on MariaDB.
 */
public class AlterTableTest {

	/**
	 * Set anew before each test by DemoDb.dao(), which starts the context and routes this thread
	 * to demoConn; columns() and the tests all read through it.
	 */
	private MyQDPDAO<Object> dao;

	/**
	 * The table is only dropped here: the first test lets alterTable create it, and the others
	 * create it with the columns they need.
	 */
	@Before
	public void dropTable() throws Exception {
		dao = DemoDb.dao();
		dao.toExecuteSQL("drop table if exists ddl_sample");
	}

	/**
	 * Undoes the routing to demoConn so it does not carry over to other tests on this thread.
	 */
	@After
	public void resetConnection() {
		MyQDPContextHolder.reSetMyQDPDataSource();
	}

	/**
	 * Scale is always 0, and a key column is made not-null while every other column is nullable,
	 * matching how a primary key reads back.
	 */
	private static DBFieldMeta field(String name, MyQDPDBType type, int length, boolean pk) throws CustomException {
		DBFieldMeta field = new DBFieldMeta(name, type, length, 0);
		field.setPk(pk);
		field.setAbleNull(!pk);
		return field;
	}

	/**
	 * The columns as "name type length pk", e.g. "id String 32 true".
	 */
	private String columns() throws CustomException {
		StringBuilder columns = new StringBuilder();
		// Columns come back in table order; scale and remark are left out of the text, so a Float
		// 10,2 column prints as "Float 10".
		for (DBFieldMeta field : dao.getFieldsFromTable("ddl_sample")) {
			columns.append(field.getName()).append(' ').append(field.getType()).append(' ').append(field.getLength())
					.append(' ').append(field.isPk()).append(", ");
		}
		return columns.toString();
	}

	@Test
	public void ddlDaoCreatesThenAltersTable() throws Exception {
		// The DDL DAO comes from the Spring context by bean name; ddl_sample does not exist yet,
		// so this first alterTable has to create it.
		DBDDLDAO ddl = MyqdpTestContext.start().getBean("dBDDLDaoSupport", DBDDLDAO.class);
		ddl.alterTable(Arrays.asList(field("id", MyQDPDBType.String, 32, true), field("name", MyQDPDBType.String, 50, false),
				field("old", MyQDPDBType.Integer, 11, false)), "ddl_sample", "myqdp_demo", "mysql");
		// The int column declared with length 11 reads back with length 10, so the expected text
		// follows the database, not the declared length.
		assertEquals("id String 32 true, name String 50 false, old Integer 10 false, ", columns());

		// Against the existing table, the new list widens name to 80, drops old and adds qty, so
		// the table ends up with exactly the listed columns.
		List<DBFieldMeta> fields = Arrays.asList(field("id", MyQDPDBType.String, 32, true),
				field("name", MyQDPDBType.String, 80, false), field("qty", MyQDPDBType.Integer, 11, false));
		fields.get(1).setRemark("名称");
		ddl.alterTable(fields, "ddl_sample", "myqdp_demo", "mysql");
		assertEquals("id String 32 true, name String 80 false, qty Integer 10 false, ", columns());
		// The remark is stored as the column's comment and read back as the remark of the second
		// field.
		assertEquals("名称", dao.getFieldsFromTable("ddl_sample").get(1).getRemark());

		try {
			// Same fields, but an unknown database type; the exception message names the type it
			// was given.
			ddl.alterTable(fields, "ddl_sample", "myqdp_demo", "db9");
			fail();
		} catch (CustomException e) {
			assertEquals("暂时不支持数据库类型【db9】", e.getMessage());
		}
	}

	@Test
	public void columnUpdatesAddChangeAndDropColumns() throws Exception {
		// The table is created by plain SQL here, so the updates below only change it.
		dao.toExecuteSQL("create table ddl_sample (id varchar(32) primary key, name varchar(50), old int)");
		MetaColumnUpdate price = new MetaColumnUpdate("price", MyQDPDBType.Float, 10, 2, ColumnUpdateOperType.Add);
		MetaColumnUpdate stock = new MetaColumnUpdate("stock", MyQDPDBType.Integer, 11, 0, ColumnUpdateOperType.Add);
		// The default is checked further down by inserting a row that gives only the id.
		stock.setDefaultValue("3");
		// Each MetaColumnUpdate carries its own operation (Add, Modify or Drop), and MysqlAlterSQL
		// turns each one into a statement; all four changes show in the read-back below.
		dao.alterTable(Arrays.asList(price, stock,
				new MetaColumnUpdate("name", MyQDPDBType.String, 100, 0, ColumnUpdateOperType.Modify),
				new MetaColumnUpdate("old", MyQDPDBType.Integer, 11, 0, ColumnUpdateOperType.Drop)),
				new MysqlAlterSQL(null, null, "ddl_sample"));
		assertEquals("id String 32 true, name String 100 false, price Float 10 false, stock Integer 10 false, ", columns());

		dao.toExecuteSQL("insert into ddl_sample (id) values ('a')");
		// The value is read as Number because the driver decides the Java type of the int column;
		// 3 can only come from the column default.
		assertEquals(3, ((Number) dao.findT("ddl_sample", "id", "a").get("stock")).intValue());
	}

	/**
	 * An alter the database refuses (a text that is no number made an integer) is reported by both
	 * the DDL DAO and the DAO's map form; the map form adds a Timestam column.
	 */
	@Test
	public void failedAlterIsReportedAndTimestampColumnIsAdded() throws Exception {
		dao.toExecuteSQL("create table ddl_sample (id varchar(32) primary key, name varchar(50))");
		// The text 'pen' in name is what makes the later change of name to an integer fail inside
		// the database.
		dao.toExecuteSQL("insert into ddl_sample values ('a', 'pen')");
		List<DBFieldMeta> fields = Arrays.asList(field("id", MyQDPDBType.String, 32, true),
				field("name", MyQDPDBType.Integer, 11, false));
		DBDDLDAO ddl = MyqdpTestContext.start().getBean("dBDDLDaoSupport", DBDDLDAO.class);
		// fails (from TableOperationsTest) expects a CustomException whose message contains the
		// database's own error text.
		fails("incorrect INTEGER value: 'pen'", () -> {
			ddl.alterTable(fields, "ddl_sample", "myqdp_demo", "mysql");
			return null;
		});
		// In the map form fields are keyed by column name; LinkedHashMap keeps them in column
		// order.
		Map<String, DBFieldMeta> byName = new LinkedHashMap<String, DBFieldMeta>();
		for (DBFieldMeta field : fields) {
			byName.put(field.getName(), field);
		}
		fails("incorrect INTEGER value: 'pen'", () -> {
			dao.alterTable(byName, "ddl_sample", dao);
			return null;
		});
		// Both refused alters left the table as it was: name is still String 50.
		assertEquals("id String 32 true, name String 50 false, ", columns());

		// Putting a key that already exists keeps its place in the LinkedHashMap, so name stays
		// second and made is appended.
		byName.put("name", field("name", MyQDPDBType.String, 50, false));
		byName.put("made", field("made", MyQDPDBType.Timestam, 0, false));
		dao.alterTable(byName, "ddl_sample", dao);
		// The Timestam column reads back as type Timestam with length 19.
		assertEquals("id String 32 true, name String 50 false, made Timestam 19 false, ", columns());
	}
}

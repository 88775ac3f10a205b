package com.dranenex.myqdp.entity.myqdp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Statements for Oracle and the big data tables, checked as text.
 */
public class DBAlterSqlTest {

	/**
	 * A key column is made NOT NULL and every other column nullable, so statements show NOT NULL
	 * only on keys unless a test sets it.
	 */
	private static DBFieldMeta field(String name, MyQDPDBType type, int length, int accuracy, boolean pk)
			throws CustomException {
		DBFieldMeta field = new DBFieldMeta(name, type, length, accuracy);
		field.setPk(pk);
		field.setAbleNull(!pk);
		return field;
	}

	/**
	 * Every change is built with the Add operation. The tests call addColumn, modifyColumn or
	 * dropColumn directly, so the operation does not pick the statement here.
	 */
	private static MetaColumnUpdate column(String name, MyQDPDBType type, int length, int accuracy, String comments) {
		return new MetaColumnUpdate(name, type, length, accuracy, ColumnUpdateOperType.Add, false, true, comments);
	}

	/**
	 * Oracle names the table by scheme and table. CREATE is a PL/SQL block with quotes doubled,
	 * default lengths and the column comments; ADD and MODIFY map the types and refuse a Date; DROP
	 * drops the column. The primary key constraint name, PK_ included, keeps to Oracle's 30 characters.
	 */
	@Test
	public void oracleCreatesAddsAndModifiesColumns() throws Exception {
		OracleAlterSql sql = new OracleAlterSql("db", "hr", "emp");
		DBFieldMeta price = field("price", MyQDPDBType.Float, 10, 2, false);
		// The quotes of the default are doubled once, because the whole CREATE is a string literal
		// inside EXECUTE IMMEDIATE.
		price.setDefaultValue("'1.5'");
		// The one quote in the remark becomes four. It is doubled once for the COMMENT literal and
		// again for the EXECUTE IMMEDIATE literal.
		price.setRemark("a'b");
		DBFieldMeta qty = field("qty", MyQDPDBType.Integer, 0, 0, false);
		qty.setAbleNull(false);
		// A String of length 0 gets VARCHAR2(200) and an Integer of length 0 plain INTEGER. Only a
		// column with a remark gets a COMMENT ON statement.
		assertEquals("BEGIN EXECUTE IMMEDIATE  'CREATE TABLE hr.emp ( id VARCHAR2(200) NOT NULL PRIMARY KEY, "
				+ "price NUMBER(10, 2) DEFAULT ''1.5'' , qty INTEGER NOT NULL  )';"
				+ "EXECUTE IMMEDIATE 'COMMENT ON COLUMN hr.emp.price IS ''a''''b''';END;",
				sql.createTable(Arrays.asList(field("id", MyQDPDBType.String, 0, 0, true), price, qty)));

		assertEquals(" alter table hr.emp add price  number(10,2) ", sql.addColumn(column("price", MyQDPDBType.Float, 10, 2, null)));
		// A Float with scale 0 is written as number(5), with no ",0".
		assertEquals(" alter table hr.emp add rate  number(5) ", sql.addColumn(column("rate", MyQDPDBType.Float, 5, 0, null)));
		assertEquals(" alter table hr.emp add qty  number(11) ", sql.addColumn(column("qty", MyQDPDBType.Integer, 11, 0, null)));
		assertEquals(" alter table hr.emp modify name  varchar2(80) ", sql.modifyColumn(column("name", MyQDPDBType.String, 80, 0, null)));
		assertEquals(" alter table hr.emp drop column qty", sql.dropColumn(column("qty", MyQDPDBType.Integer, 11, 0, null)));
		assertEquals("平台暂时不支持处理oracled的[Date]类型！", assertThrows(CustomException.class,
				() -> sql.addColumn(column("day", MyQDPDBType.Date, 0, 0, null))).getMessage());
		// The name is PK_ + scheme + table + "_" + column, cut to 30 characters: 3 + 8 + 16 leaves
		// three, so "_de".
		assertEquals("alter table hr_staff.employee_records add constraint PK_hr_staffemployee_records_de"
				+ " primary key (department_id)", new OracleAlterSql("db", "hr_staff", "employee_records")
						.getAddPKConstraint(column("department_id", MyQDPDBType.String, 32, 0, null)));
	}

	/** A number or decimal type with a nonzero scale is a Float; without one it is an Integer. */
	@Test
	public void typeNamesWithScaleAreFloat() throws Exception {
		assertEquals(MyQDPDBType.Float, new DBFieldMeta("price", "decimal(10,2)", 10, 2).getType());
		assertEquals(MyQDPDBType.Float, new DBFieldMeta("price", "NUMBER(10, 2)", 10, 2).getType());
		assertEquals(MyQDPDBType.Integer, new DBFieldMeta("qty", "number(10,0)", 10, 0).getType());
		assertEquals(MyQDPDBType.Integer, new DBFieldMeta("qty", "decimal(8)", 8, 0).getType());
	}

	/**
	 * BigDataAlterSql names the table by database and table. CREATE quotes defaults and comments with
	 * backslash escapes, ADD COLUMNS and CHANGE take the type names, and there is no drop.
	 */
	@Test
	public void bigDataCreatesAddsAndChangesColumns() throws Exception {
		// The scheme is null here; the table is named by the database "dw" alone.
		BigDataAlterSql sql = new BigDataAlterSql("dw", null, "sales");
		DBFieldMeta qty = field("qty", MyQDPDBType.Integer, 0, 0, false);
		qty.setDefaultValue("1");
		DBFieldMeta price = field("price", MyQDPDBType.Float, 10, 2, false);
		// Backslashes and double quotes in a remark are each escaped with a backslash inside the
		// double-quoted COMMENT.
		price.setRemark("a\\b \"c\"");
		// Even a numeric default is written in double quotes.
		assertEquals("CREATE TABLE dw.sales ( qty INTEGER DEFAULT \"1\" , price DECIMAL(10, 2) COMMENT \"a\\\\b \\\"c\\\"\" )",
				sql.createTable(Arrays.asList(qty, price)));

		// ADD COLUMNS writes the type's own name with no length, so "String" rather than
		// VARCHAR(50).
		assertEquals("AlTER TABLE dw.sales ADD COLUMNS (note String COMMENT \"n\")",
				sql.addColumn(column("note", MyQDPDBType.String, 50, 0, "n")));
		// CHANGE names the column twice, as old name and new name.
		assertEquals("ALTER TABLE dw.sales CHANGE qty qty Integer", sql.modifyColumn(column("qty", MyQDPDBType.Integer, 11, 0, null)));
		// There is no drop statement; null is returned instead of SQL.
		assertNull(sql.dropColumn(column("qty", MyQDPDBType.Integer, 11, 0, null)));
	}

	/**
	 * The ORC tables differ in CREATE only: VARCHAR and INT, bucketed by the primary key columns,
	 * stored as transactional ORC, and partitioned by date, plainly or by range.
	 */
	@Test
	public void orcTablesAreBucketedByPrimaryKeyAndPartitioned() throws Exception {
		// The bucket count is fixed at 6 whatever the columns.
		String orc = " INTO 6 BUCKETS STORED AS ORC TBLPROPERTIES (\"transactional\"=\"true\")";
		DBFieldMeta price = field("price", MyQDPDBType.Float, 8, 2, false);
		price.setDefaultValue("0");
		price.setRemark("p");
		// Both key columns go into CLUSTERED BY in field order. An Integer of length 0 is INT
		// here, not INTEGER.
		assertEquals("CREATE TABLE dw.sales ( id VARCHAR(32) , line INT , price DECIMAL(8, 2) DEFAULT \"0\" COMMENT \"p\" )"
				+ " CLUSTERED BY (id, line)" + orc, new BigDataAlterOrcNoneSql("dw", null, "sales").createTable(Arrays.asList(
						field("id", MyQDPDBType.String, 32, 0, true), field("line", MyQDPDBType.Integer, 0, 0, true), price)));

		List<DBFieldMeta> id = Collections.singletonList(field("id", MyQDPDBType.String, 32, 0, true));
		// The partition column WRITDATES is added by the statement and is not one of the fields.
		// PARTITIONED BY comes before CLUSTERED BY.
		assertEquals("CREATE TABLE dw.sales ( id VARCHAR(32)  ) PARTITIONED BY(WRITDATES DATE) CLUSTERED BY (id)" + orc,
				new BigDataAlterOrcPartitionSql("dw", null, "sales").createTable(id));
		// The range partitions are fixed at 1, 10 and 100, whatever the fields.
		assertEquals("CREATE TABLE dw.sales ( id VARCHAR(32)  ) PARTITIONED BY RANGE(WRITDATES DATE)(PARTITION LESS1 VALUES"
				+ " LESS THAN(1), PARTITION LESS10 VALUES LESS THAN(10), PARTITION LESS100 VALUES LESS THAN(100))"
				+ " CLUSTERED BY (id)" + orc, new BigDateAlterOrcRangePartitionSql("dw", null, "sales").createTable(id));
	}

	/**
	 * Without a primary key column the ORC tables are bucketed by their first column. Text defaults
	 * are quoted, and a Timestam column is a TIMESTAMP in CREATE and ADD COLUMNS.
	 */
	@Test
	public void orcTablesWithoutKeyQuoteDefaultsAndTimestamps() throws Exception {
		DBFieldMeta name = field("name", MyQDPDBType.String, 20, 0, false);
		// A text default with a space is written double-quoted, as the numeric one was.
		name.setDefaultValue("a b");
		List<DBFieldMeta> fields = Arrays.asList(name, field("made", MyQDPDBType.Timestam, 0, 0, false));
		String columns = "CREATE TABLE dw.sales ( name VARCHAR(20) DEFAULT \"a b\" , made TIMESTAMP  )";
		String orc = " CLUSTERED BY (name) INTO 6 BUCKETS STORED AS ORC TBLPROPERTIES (\"transactional\"=\"true\")";
		assertEquals(columns + orc, new BigDataAlterOrcNoneSql("dw", null, "sales").createTable(fields));
		assertEquals(columns + " PARTITIONED BY(WRITDATES DATE)" + orc,
				new BigDataAlterOrcPartitionSql("dw", null, "sales").createTable(fields));
		assertEquals(columns + " PARTITIONED BY RANGE(WRITDATES DATE)(PARTITION LESS1 VALUES LESS THAN(1), PARTITION"
				+ " LESS10 VALUES LESS THAN(10), PARTITION LESS100 VALUES LESS THAN(100))" + orc,
				new BigDateAlterOrcRangePartitionSql("dw", null, "sales").createTable(fields));

		BigDataAlterSql sql = new BigDataAlterSql("dw", null, "sales");
		// subList(1, 2) keeps only the Timestam column.
		assertEquals("CREATE TABLE dw.sales ( made TIMESTAMP  )", sql.createTable(fields.subList(1, 2)));
		assertEquals("AlTER TABLE dw.sales ADD COLUMNS (made TIMESTAMP)",
				sql.addColumn(column("made", MyQDPDBType.Timestam, 0, 0, null)));
	}

	/** A blank table name and a column change without an operation are refused. */
	@Test
	public void refusesBlankTableAndChangeWithoutOperation() throws Exception {
		// A table name of one space counts as blank and is refused in the constructor.
		assertEquals("表名称不能为空！",
				assertThrows(CustomException.class, () -> new BigDataAlterSql("dw", null, " ")).getMessage());
		// This five-argument change has no operation, and the refusal message shows it as [null].
		List<MetaColumnUpdate> none = Arrays.asList(new MetaColumnUpdate("qty", MyQDPDBType.Integer, 11, 0, null));
		assertEquals("平台不支持[null]操作方式！", assertThrows(CustomException.class,
				() -> new BigDataAlterSql("dw", null, "sales").updateColumnsqls(none)).getMessage());
	}
}

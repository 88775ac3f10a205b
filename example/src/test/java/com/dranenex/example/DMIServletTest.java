/*
 * End-to-end tests drive a fresh DMIServlet per request, with mock requests whose params field
 * holds the JSON command, and read back the JSON answer. setUp seeds three books, dmiT1 to dmiT3
 * priced 9001 to 9003, into myqdp_demo.book, adds a data source dmiTest served by
 * DMIServletTestDMI plus a method row routing loginId to exampleDMI, reloads the data-source map
 * and signs in once; most tests share that session. tearDown removes the rows and reloads again.
 * Log checks find their row by the request's query string, polling until it appears.
 */
package com.dranenex.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.MyqdpEncryptImpl;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.servlet.core.DMIServlet;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * DMIServlet end to end against MariaDB: fetch, add, update, remove, custom methods, the login
 * check, upload, download and the request log.
 */
public class DMIServletTest {

	/**
	 * The meta row names the DMI by fully qualified class name instead of by bean id.
	 */
	private static final String TEST_DMI = DMIServletTestDMI.class.getName();
	/** The mock's own mime lookup needs javax.activation, which newer Java lacks; this answers as the container does. */
	private static final MockServletContext CONTEXT = new MockServletContext() {
		@Override
		public String getMimeType(String filePath) {
			// Only .txt names get a type, which covers every file the upload and download tests
			// use; other names get null.
			return filePath.endsWith(".txt") ? "text/plain" : null;
		}
	};
	/**
	 * Set once in setUp and shared by all tests: jdbc writes to the platform database, session is
	 * the signed-in session from signIn.
	 */
	private static JdbcTemplate jdbc;
	private static MockHttpSession session;

	@BeforeClass
	public static void setUp() throws Exception {
		jdbc = new JdbcTemplate(MyqdpTestContext.start().getBean("myqdpDataSource", DataSource.class));
		// Deleting first clears leftovers of an interrupted run; title LIKE dmiAdd-% also clears
		// rows the add tests may have left behind.
		jdbc.update("DELETE FROM myqdp_demo.book WHERE id IN ('dmiT1', 'dmiT2', 'dmiT3') OR title LIKE 'dmiAdd-%'");
		jdbc.update("INSERT INTO myqdp_demo.book (id, title, price) VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
				"dmiT1", "dmiT-a", 9001, "dmiT2", "dmiT-b", 9002, "dmiT3", "dmiT-c", 9003);
		// a data source whose DMI is named by class, with one method of its own DMI in the metadata
		deleteRows();
		jdbc.update("INSERT INTO dataSource_meta (id, name, connect_id, dmi, jpa_data_load) VALUES (?, ?, ?, ?, 1)",
				"dmiTestDs", "dmiTest", "demoConn", TEST_DMI);
		jdbc.update("INSERT INTO dataSource_method_meta (id, ds_name, oper_id, dmi, description) VALUES (?, ?, ?, ?, ?)",
				"dmiTestM", "dmiTest", "loginId", "exampleDMI", "dmiTest sign-in");
		jdbc.update("INSERT INTO dataSource_application (dataSource_id, application_id) VALUES (?, ?)", "dmiTest", "demo");
		// Reloads the data-source map, so dmiTest, linked to application demo, can be reached by
		// the signed-in person.
		MyqdpEncryptImpl.initDS(MyqdpEncryptFactory.get().getAppIds());
		session = signIn();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		jdbc.update("DELETE FROM myqdp_demo.book WHERE id IN ('dmiT1', 'dmiT2', 'dmiT3') OR title LIKE 'dmiAdd-%'");
		deleteRows();
		MyqdpEncryptImpl.initDS(MyqdpEncryptFactory.get().getAppIds());
	}

	/**
	 * dataSource_application rows are keyed by the data source name dmiTest, not by the meta row
	 * id dmiTestDs.
	 */
	private static void deleteRows() {
		jdbc.update("DELETE FROM dataSource_meta WHERE id = ?", "dmiTestDs");
		jdbc.update("DELETE FROM dataSource_method_meta WHERE id = ?", "dmiTestM");
		jdbc.update("DELETE FROM dataSource_application WHERE dataSource_id = ?", "dmiTest");
	}

	private static MockHttpSession signIn() throws Exception {
		MockHttpSession s = new MockHttpSession();
		// Status 0 means success; loginId on the data source example needs no prior login and puts
		// the person into s.
		assertEquals(0, post(s, "{'ds':'example','operId':'loginId','data':{'userName':'demo','password':'demo'}}")
				.getIntValue("status"));
		return s;
	}

	private static MockHttpServletRequest request(MockHttpSession s, String params) {
		MockHttpServletRequest req = new MockHttpServletRequest(CONTEXT, "POST", "/DMIServlet");
		req.setServletPath("/DMIServlet");
		req.setSession(s);
		// A null params leaves the parameter off, which upload requests need because their params
		// travel inside the multipart body.
		if (params != null) {
			req.addParameter("params", params);
		}
		return req;
	}

	private static MockHttpServletResponse service(MockHttpServletRequest req) throws Exception {
		// A new servlet is built and initialised for every request, so nothing carries over
		// between calls except through the session and the database.
		DMIServlet servlet = new DMIServlet();
		servlet.init(new MockServletConfig(CONTEXT));
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.service(req, resp);
		return resp;
	}

	private static JSONObject json(MockHttpServletResponse resp) throws Exception {
		return JSON.parseObject(resp.getContentAsString());
	}

	private static JSONObject post(MockHttpSession s, String params) throws Exception {
		return json(service(request(s, params)));
	}

	/**
	 * Keeps the titles in row order, so list assertions also check the sort order.
	 */
	private static List<String> titles(JSONArray rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			titles.add(rows.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	/** A multipart request as a browser sends it: the params field and one file. */
	private static MockHttpServletRequest upload(String params, String fileName, String content) {
		// Parts are separated by --XyZ with CRLF line ends and closed by --XyZ--; the boundary
		// must match the one in the content type set below.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"params\"\r\n\r\n" + params
				+ "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n--XyZ--\r\n";
		MockHttpServletRequest req = request(session, null);
		req.setContentType("multipart/form-data; boundary=XyZ");
		req.setContent(body.getBytes(StandardCharsets.UTF_8));
		return req;
	}

	/**
	 * Polls up to 100 times with 100 ms pauses, about ten seconds, and returns the last result,
	 * which may be empty, leaving the judgement to the caller.
	 */
	private static List<Map<String, Object>> logRows(String queryString) throws InterruptedException {
		List<Map<String, Object>> rows = null;
		for (int i = 0; i < 100; i++) {
			rows = jdbc.queryForList("SELECT * FROM t_log WHERE method_param = ?", queryString);
			if (!rows.isEmpty()) {
				break;
			}
			Thread.sleep(100);
		}
		return rows;
	}

	@Test
	public void fetchSelectsFiltersSortsAndPages() throws Exception {
		// startRow 0 and endRow 1 ask for one row; price above 9001 leaves dmiT2 and dmiT3,
		// descending price puts dmiT3 first, and total still counts both matches.
		JSONObject resp = post(session, "{'ds':'book','operType':'fetch','startRow':0,'endRow':1,'sortBy':{'price':'desc'},"
				+ "'datas':{'criteria':[{'fieldName':'title','operator':'startsWith','value':'dmiT-'},"
				+ "{'fieldName':'price','operator':'greaterThan','value':'9001'}]}}");
		assertEquals(0, resp.getIntValue("status"));
		assertEquals(2, resp.getJSONObject("data").getIntValue("total"));
		JSONArray rows = resp.getJSONObject("data").getJSONArray("datas");
		assertEquals(1, rows.size());
		assertEquals(JSON.parseObject("{'id':'dmiT3','price':9003,'title':'dmiT-c'}"), rows.getJSONObject(0));
	}

	@Test
	public void fetchEntityDataSource() throws Exception {
		// price below 9003 leaves dmiT-a and dmiT-b in ascending title order; startRow 1 and
		// endRow 2 skip the first, so the page holds dmiT-b while total stays 2.
		JSONObject resp = post(session, "{'ds':'bookEntity','operType':'fetch','startRow':1,'endRow':2,'sortBy':{'title':'asc'},"
				+ "'datas':{'criteria':[{'fieldName':'title','operator':'startsWith','value':'dmiT-'},"
				+ "{'fieldName':'price','operator':'lessThan','value':'9003'}]}}");
		assertEquals(2, resp.getJSONObject("data").getIntValue("total"));
		JSONArray rows = resp.getJSONObject("data").getJSONArray("datas");
		assertEquals(Arrays.asList("dmiT-b"), titles(rows));
		assertEquals("dmiT2", rows.getJSONObject(0).getString("id"));
		// The entity data source returns price as a number, where the plain one in the update test
		// echoes a string.
		assertEquals(9002, rows.getJSONObject(0).getIntValue("price"));
	}

	@Test
	public void fetchEachOperatorAndPlainData() throws Exception {
		// Each case holds operator, field, value and the expected titles in ascending order; for
		// example greaterOrEqual 9002 keeps prices 9002 and 9003, so dmiT-b and dmiT-c.
		String[][] cases = { { "equals", "price", "9002", "[dmiT-b]" }, { "greaterThan", "price", "9002", "[dmiT-c]" },
				{ "greaterOrEqual", "price", "9002", "[dmiT-b, dmiT-c]" }, { "lessThan", "price", "9002", "[dmiT-a]" },
				{ "lessOrEqual", "price", "9002", "[dmiT-a, dmiT-b]" }, { "contains", "title", "T-b", "[dmiT-b]" },
				{ "startsWith", "title", "dmiT-c", "[dmiT-c]" }, { "endsWith", "title", "T-a", "[dmiT-a]" } };
		for (String[] c : cases) {
			// the other criterion keeps the fetch to this test's rows
			String scope = "price".equals(c[1]) ? "{'fieldName':'title','operator':'startsWith','value':'dmiT-'}"
					: "{'fieldName':'price','operator':'greaterOrEqual','value':'9001'}";
			JSONObject resp = post(session, "{'ds':'book','operType':'fetch','sortBy':{'title':'asc'},'datas':{'criteria':["
					+ scope + ",{'fieldName':'" + c[1] + "','operator':'" + c[0] + "','value':'" + c[2] + "'}]}}");
			// The operator name is the assertion message, so a failure shows which case broke.
			assertEquals(c[0], c[3], titles(resp.getJSONObject("data").getJSONArray("datas")).toString());
		}
		// plain data is "like %value%"; without paging the total is the number of rows
		JSONObject plain = post(session, "{'ds':'book','operType':'fetch','sortBy':{'title':'desc'},'data':{'title':'dmiT-'}}");
		// The value dmiT- matches all three seeded titles; descending order gives c, b, a.
		assertEquals(Arrays.asList("dmiT-c", "dmiT-b", "dmiT-a"), titles(plain.getJSONObject("data").getJSONArray("datas")));
		assertEquals(3, plain.getJSONObject("data").getIntValue("total"));
		JSONObject unknown = post(session,
				"{'ds':'book','operType':'fetch','datas':{'criteria':[{'fieldName':'price','operator':'between','value':'1'}]}}");
		assertEquals(1008, unknown.getIntValue("status"));
		assertEquals("between匹配类型暂时不支持！", unknown.getString("error"));
	}

	@Test
	public void addUpdateRemoveChangeTheTable() throws Exception {
		JSONObject added = post(session, "{'ds':'book','operType':'add','data':{'title':'dmiAdd-t','price':'5'}}");
		assertEquals(0, added.getIntValue("status"));
		// The plain data source answers with the stored row, including a generated id of 32
		// characters.
		String id = added.getJSONObject("data").getString("id");
		assertEquals(32, id.length());
		assertEquals("dmiAdd-t", added.getJSONObject("data").getString("title"));
		assertEquals("5", jdbc.queryForObject("SELECT price FROM myqdp_demo.book WHERE id = ? AND title = 'dmiAdd-t'",
				String.class, id));

		// The update sends only id and price, and the answer echoes just those fields, not the
		// whole row.
		JSONObject updated = post(session, "{'ds':'book','operType':'update','data':{'id':'" + id + "','price':'6'}}");
		assertEquals(JSON.parseObject("{'id':'" + id + "','price':'6'}"), updated.getJSONObject("data"));
		assertEquals("6", jdbc.queryForObject("SELECT price FROM myqdp_demo.book WHERE id = ?", String.class, id));

		JSONObject removed = post(session, "{'ds':'book','operType':'remove','data':{'id':'" + id + "'}}");
		assertEquals(0, removed.getIntValue("status"));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM myqdp_demo.book WHERE id = ?", Integer.class, id));
	}

	@Test
	public void addUpdateRemoveThroughEntityAndKeylessUpdate() throws Exception {
		// the generated key of the entity is not taken from the request
		JSONObject added = post(session, "{'ds':'bookEntity','operType':'add','data':{'id':'x','title':'dmiAdd-e','price':'11'}}");
		assertEquals(0, added.getIntValue("status"));
		String id = added.getJSONObject("data").getString("id");
		assertEquals(32, id.length());
		// The entity path converts the price string 11 to the number 11 in its answer.
		assertEquals(11, added.getJSONObject("data").getIntValue("price"));
		assertEquals("dmiAdd-e", jdbc.queryForObject("SELECT title FROM myqdp_demo.book WHERE id = ?", String.class, id));

		assertEquals(0, post(session, "{'ds':'bookEntity','operType':'update','data':{'id':'" + id + "','title':'dmiAdd-f'}}")
				.getIntValue("status"));
		assertEquals("dmiAdd-f", jdbc.queryForObject("SELECT title FROM myqdp_demo.book WHERE id = ?", String.class, id));

		assertEquals(0, post(session, "{'ds':'bookEntity','operType':'remove','data':{'id':'" + id + "'}}").getIntValue("status"));
		assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM myqdp_demo.book WHERE id = ?", Integer.class, id));

		// An update without the key field is refused with 1008 and an error naming the data source
		// and its key.
		JSONObject keyless = post(session, "{'ds':'book','operType':'update','data':{'price':'1'}}");
		assertEquals(1008, keyless.getIntValue("status"));
		assertEquals("数据源【book】修改时主键【id】没有值！", keyless.getString("error"));
	}

	@Test
	public void customMethodGetsItsParametersByType() throws Exception {
		// The answer reports what each parameter received: the request kind, the data source name,
		// the session person's user name, and data and datas as JSON text.
		JSONObject params = post(session, "{'ds':'dmiTest','operId':'params','data':{'title':'x'},'datas':[{'title':'y'}]}")
				.getJSONObject("data");
		assertEquals("UpdateRequest", params.getString("request"));
		assertEquals("dmiTest", params.getString("ds"));
		assertEquals("demo", params.getString("person"));
		assertEquals("{\"title\":\"x\"}", params.getString("data"));
		assertEquals("[{\"title\":\"y\"}]", params.getString("datas"));

		// data is converted to the entity, so the price string 7 comes back as the number 7.
		JSONObject entity = post(session, "{'ds':'dmiTest','operId':'entity','data':{'id':'k1','title':'t1','price':'7'}}")
				.getJSONObject("data");
		assertEquals(JSON.parseObject("{'id':'k1','price':7,'title':'t1'}"), entity);

		// datas becomes a list with one element per object, in the order sent.
		JSONArray list = post(session, "{'ds':'dmiTest','operId':'list','datas':[{'title':'p','price':'1'},{'title':'q','price':'2'}]}")
				.getJSONArray("data");
		assertEquals(Arrays.asList("p", "q"), titles(list));
		assertEquals(2, list.getJSONObject(1).getIntValue("price"));
	}

	@Test
	public void customMethodOfMethodMetadataRunsOnItsOwnDmi() throws Exception {
		// DMIServletTestDMI has no loginId; the method row names exampleDMI
		MockHttpSession s = new MockHttpSession();
		// The method row for dmiTest and loginId names exampleDMI, so the call signs in the fresh
		// session s as person p1.
		JSONObject resp = post(s, "{'ds':'dmiTest','operId':'loginId','data':{'userName':'demo','password':'demo'}}");
		assertEquals(0, resp.getIntValue("status"));
		assertEquals("p1", resp.getJSONObject("data").getString("id"));
		assertEquals("demo", SessionUtils.getPerson(s).getUserName());
	}

	@Test
	public void customMethodBranches() throws Exception {
		// an operId takes the custom path whatever the operation type; on add the generated key is dropped
		JSONObject add = post(session, "{'ds':'dmiTest','operType':'add','operId':'entity','data':{'id':'k2','title':'t2','price':'1'}}");
		assertNull(add.getJSONObject("data").getString("id"));
		assertEquals("t2", add.getJSONObject("data").getString("title"));

		// A method parameter of raw List type is refused with status 1008.
		JSONObject raw = post(session, "{'ds':'dmiTest','operId':'rawList','datas':[{'title':'p'}]}");
		assertEquals(1008, raw.getIntValue("status"));
		assertEquals("参数List应该增加泛型", raw.getString("error"));

		// a DSResponse from the method is written as it is
		JSONObject own = post(session, "{'ds':'dmiTest','operId':'response','data':{'error':'own'}}");
		// Status 7 and the error own come from the method's response, not from the servlet.
		assertEquals(7, own.getIntValue("status"));
		assertEquals("own", own.getString("error"));

		// the custom type without an operId runs the DMI's toExecuteCustom
		JSONObject custom = post(session, "{'ds':'dmiTest','operType':'custom','data':{'title':'c'}}");
		// The answer carries the title c under the key custom.
		assertEquals(JSON.parseObject("{'custom':'c'}"), custom.getJSONObject("data"));
	}

	@Test
	public void errorsComeBackAsJson() throws Exception {
		// a person in the posted JSON does not count: the session has nobody
		JSONObject anonymous = post(new MockHttpSession(),
				"{'ds':'book','operType':'fetch','loginPerson':{'id':'p1','userName':'demo'}}");
		// The posted loginPerson is ignored; the empty session alone decides, giving 1008.
		assertEquals(1008, anonymous.getIntValue("status"));
		assertEquals("x-用户未登录！", anonymous.getString("error"));

		// An operId missing from exampleDMI yields 1008 and an error naming both the id and the
		// DMI.
		JSONObject noMethod = post(session, "{'ds':'example','operId':'nope'}");
		assertEquals(1008, noMethod.getIntValue("status"));
		assertEquals("方法调用Id[nope]在DMI中【exampleDMI】不存在！", noMethod.getString("error"));

		// An operation type with no handler yields 1008; the error shows the type in upper case.
		JSONObject noType = post(session, "{'ds':'example','operType':'validate'}");
		assertEquals(1008, noType.getIntValue("status"));
		assertEquals("操作类型未【VALIDATE】定义！", noType.getString("error"));
	}

	@Test
	public void everyRequestLeavesOneLogRow() throws Exception {
		// Random query strings tag each request, so logRows finds exactly its own row among other
		// rows in t_log.
		String ok = "dmiLog=" + UUID.randomUUID();
		MockHttpServletRequest req = request(session, "{'ds':'book','operType':'fetch','data':{'title':'dmiT-'}}");
		req.setQueryString(ok);
		service(req);
		String failed = "dmiLog=" + UUID.randomUUID();
		// The failing request is logged as well, with its error text.
		req = request(session, "{'ds':'example','operId':'nope'}");
		req.setQueryString(failed);
		service(req);

		List<Map<String, Object>> rows = logRows(ok);
		assertEquals(1, rows.size());
		Map<String, Object> row = rows.get(0);
		// A fetch is logged with the session's person and application and no error.
		assertEquals("查询", row.get("log_type"));
		assertEquals("fetch", row.get("method_type"));
		assertEquals("book", row.get("ds"));
		assertEquals("p1", row.get("person_id"));
		assertEquals("demo", row.get("application_id"));
		assertNull(row.get("errors"));

		rows = logRows(failed);
		assertEquals(1, rows.size());
		assertEquals("自定义", rows.get(0).get("log_type"));
		assertEquals("nope", rows.get(0).get("method"));
		assertEquals("方法调用Id[nope]在DMI中【exampleDMI】不存在！", rows.get(0).get("errors"));
	}

	@Test
	public void noSearchLevelSkipsFetchLogs() throws Exception {
		// NoSearch on demo should suppress fetch logs; finally restores All so later tests log
		// again.
		jdbc.update("UPDATE t_application SET log_level = 'NoSearch' WHERE id = 'demo'");
		try {
			MockHttpSession s = signIn();
			String fetch = "dmiLog=" + UUID.randomUUID();
			MockHttpServletRequest req = request(s, "{'ds':'book','operType':'fetch','data':{'title':'dmiT-'}}");
			req.setQueryString(fetch);
			assertEquals(0, json(service(req)).getIntValue("status"));
			String custom = "dmiLog=" + UUID.randomUUID();
			req = request(s, "{'ds':'dmiTest','operId':'params'}");
			req.setQueryString(custom);
			service(req);
			// Polling for zero rows would pass at once, so the test waits for the custom row and
			// then counts the fetch rows a single time.
			assertEquals(1, logRows(custom).size());
			assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM t_log WHERE method_param = ?", Integer.class, fetch));
		} finally {
			jdbc.update("UPDATE t_application SET log_level = 'All' WHERE id = 'demo'");
		}
	}

	@Test
	public void uploadStoresTheFileWhereTheMetaSays() throws Exception {
		// A unique name keeps stale files from earlier runs from passing the check.
		String name = "dmiUp-" + UUID.randomUUID() + ".txt";
		File file = new File(ExampleDMI.FILE_DIR, name);
		try {
			// The file part is saved under FILE_DIR with its original name, and its UTF-8 content,
			// including non-ASCII text, reads back unchanged.
			JSONObject resp = json(service(upload("{'ds':'example','operId':'upload'}", name, "uploaded 上传")));
			assertEquals(0, resp.getIntValue("status"));
			assertEquals("uploaded 上传", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} finally {
			file.delete();
		}
	}

	@Test
	public void downloadStreamsTheFileWithItsName() throws Exception {
		String name = "dmiDown-" + UUID.randomUUID() + ".txt";
		File file = new File(ExampleDMI.FILE_DIR, name);
		// Creates FILE_DIR first, since no upload may have run before this test.
		Files.createDirectories(file.getParentFile().toPath());
		Files.write(file.toPath(), "downloaded 下载".getBytes(StandardCharsets.UTF_8));
		try {
			MockHttpServletResponse resp = service(request(session,
					"{'ds':'example','operType':'download','operId':'download','data':{'fileName':'" + name + "'}}"));
			assertArrayEquals("downloaded 下载".getBytes(StandardCharsets.UTF_8), resp.getContentAsByteArray());
			assertTrue(resp.getContentType().startsWith("text/plain"));
			// The header carries both a plain filename and a UTF-8 filename* form, as an
			// attachment because download sets inline to false.
			assertEquals("attachment;filename=\"" + name + "\";filename*=UTF-8''" + name, resp.getHeader("Content-Disposition"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void fileErrorsComeBackAsJson() throws Exception {
		// A name that does not exist in FILE_DIR yields 1008 and a JSON error instead of an empty
		// stream.
		JSONObject missing = post(session,
				"{'ds':'example','operType':'download','operId':'download','data':{'fileName':'dmiNo-" + UUID.randomUUID() + "'}}");
		assertEquals(1008, missing.getIntValue("status"));
		assertEquals("下载文件不存在！", missing.getString("error"));

		// A download whose method returns something other than FileDownloadMeta is refused with an
		// error.
		JSONObject notDownload = post(session, "{'ds':'dmiTest','operType':'download','operId':'entity','data':{'title':'t'}}");
		assertEquals("下载DMI的方法一定要返回FileDownloadMeta类型！", notDownload.getString("error"));

		// An upload whose method does not return FileUploadMeta is refused the same way, and no
		// file is saved.
		JSONObject notUpload = json(service(upload("{'ds':'dmiTest','operId':'entity'}", "dmiNo.txt", "x")));
		assertEquals("上传DMI的方法一定要返回FileUploadMeta类型！", notUpload.getString("error"));
		assertFalse(new File(ExampleDMI.FILE_DIR, "dmiNo.txt").exists());
	}
}

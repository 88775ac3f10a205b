/*
 * Tests of toApplication, which moves a signed-in person to the application id carried on a
 * FetchRequest. One test writes rows for an application swApp with one node, one page and one data
 * source, then compares the person's data sources before and after initDS is given swApp, and
 * opens the node and page through PageServlet. The other checks that a blank app id changes
 * nothing.
 */
package com.dranenex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.service.power.PersonManager;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.MyqdpEncryptImpl;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.servlet.core.PageServlet;
import com.dranenex.myqdp.servlet.meta.FetchRequest;

import java.util.Collections;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * MyqdpEncrypt.toApplication: switching the signed-in person to another application.
 */
public class ApplicationSwitchTest {

	/**
	 * Starts the shared test context before any test looks up beans or the database.
	 */
	@BeforeClass
	public static void start() throws Exception {
		MyqdpTestContext.start();
	}

	/**
	 * Builds the switch request: the app id names the target application and the mock request
	 * carries the session that receives the switched person.
	 */
	private static FetchRequest switchTo(MockHttpSession session, String appId) {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setSession(session);
		FetchRequest freq = new FetchRequest();
		freq.setHttpRequest(req);
		freq.setAppId(appId);
		return freq;
	}

	/**
	 * The data sources come from DataSourceManager.appDataSourceIdMap, which initDS fills for the
	 * configured appIds only: switching to an application the platform is not configured for
	 * brings its nodes and pages but no data sources.
	 */
	@Test
	public void switchingGivesThePersonTheApplicationItsNodesPagesAndDataSources() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate(MyqdpTestContext.start().getBean("myqdpDataSource", DataSource.class));
		// Each insert follows a delete of the same key, so a rerun does not fail on duplicate rows
		// left by an earlier run.
		jdbc.update("DELETE FROM t_application WHERE id = ?", "swApp");
		jdbc.update("INSERT INTO t_application (id, name, main_url, log_level, myqdp_datasource_id) VALUES (?, ?, ?, ?, ?)",
				"swApp", "Switch", "sw", "All", "demoConn");
		jdbc.update("DELETE FROM t_node WHERE id = ?", "swN1");
		jdbc.update("INSERT INTO t_node (id, content, module, application_id) VALUES (?, ?, ?, ?)", "swN1", "list", "swmod", "swApp");
		jdbc.update("DELETE FROM t_page WHERE id = ?", "swPg1");
		jdbc.update("INSERT INTO t_page (id, content, module, application_id) VALUES (?, ?, ?, ?)", "swPg1", "edit", "swmod", "swApp");
		jdbc.update("DELETE FROM dataSource_meta WHERE id = ?", "swDs1");
		jdbc.update("INSERT INTO dataSource_meta (id, name, table_name, connect_id, pk, jpa_data_load) VALUES (?, ?, ?, ?, ?, ?)",
				"swDs1", "swBook", "book", "demoConn", "id", 1);
		// dataSource_application is keyed by the data source name swBook, not by the meta row id
		// swDs1.
		jdbc.update("DELETE FROM dataSource_application WHERE dataSource_id = ?", "swBook");
		jdbc.update("INSERT INTO dataSource_application (dataSource_id, application_id) VALUES (?, ?)", "swBook", "swApp");
		PersonManager personManager = MyqdpTestContext.start().getBean("personManager", PersonManager.class);

		// The map is loaded for the configured app ids only, which do not include swApp here, so
		// the first switch finds no data sources.
		MyqdpEncryptImpl.initDS(MyqdpEncryptFactory.get().getAppIds());
		MockHttpSession session = new MockHttpSession();
		Person person = MyqdpEncryptFactory.get().toApplication(personManager.getPersonResource1("demo", "demo"),
				switchTo(session, "swApp"));
		assertEquals("swApp", person.toApp().getId());
		assertTrue(person.getDs().isEmpty());

		// a platform configured with appId=demo,swApp
		MyqdpEncryptImpl.initDS(new String[] { "demo", "swApp" });
		try {
			session = new MockHttpSession();
			person = MyqdpEncryptFactory.get().toApplication(personManager.getPersonResource1("demo", "demo"),
					switchTo(session, "swApp"));
			// toApplication stores the switched person in the session of the request it was given.
			assertSame(person, SessionUtils.getPerson(session));
			assertEquals(Collections.singleton("swBook"), person.getDs().keySet());
			// the node is found in the session and opens under the new application's main URL
			assertEquals("/WEB-INF/page/sw/swmod/list.html", PagesTest.get(new PageServlet(), session, "swN1").getForwardedUrl());
			assertEquals("/WEB-INF/page/sw/swmod/edit.html", PagesTest.get(new PageServlet(), session, "swPg1").getForwardedUrl());
		} finally {
			// Reloads for the configured ids, so later tests do not see the data sources of swApp.
			MyqdpEncryptImpl.initDS(MyqdpEncryptFactory.get().getAppIds());
		}
	}

	@Test
	public void emptyAppIdLeavesThePersonAsIs() throws Exception {
		MockHttpSession session = new MockHttpSession();
		Person person = MyqdpTestContext.start().getBean("personManager", PersonManager.class).getPersonResource1("demo", "demo");
		// An empty app id returns the same person object and writes nothing to the session.
		assertSame(person, MyqdpEncryptFactory.get().toApplication(person, switchTo(session, "")));
		assertNull(SessionUtils.getPerson(session));
	}
}

/*
 * Runs the index and logout servlets with single sign-on configured through system properties, and
 * without it. Those properties and the SSO settings in the MyqdpEncryptFactory singleton are
 * global, so each test is followed by a reset. That keeps a test from leaking sign-on into the
 * next one, whatever the order. SSOSetThread.init must run after the properties are set, since it
 * turns them into the factory's settings.
 */
package com.dranenex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.SSOSetThread;
import com.dranenex.myqdp.servlet.login.LogoutServlet;
import com.dranenex.myqdp.servlet.system.SSOIndexPageServlet;

import java.util.UUID;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * SSOIndexPageServlet and LogoutServlet with and without single sign-on.
 */
public class SSOLogoutTest {

	@BeforeClass
	public static void start() throws Exception {
		MyqdpTestContext.start();
	}

	@After
	public void noSingleSignOn() {
		System.clearProperty("sso.url");
		System.clearProperty("sso.loginURL");
		System.clearProperty("sso.logoutURL");
		// Clearing the properties does not touch what init already put in the factory, so the
		// factory is reset as well.
		MyqdpEncryptFactory.get().setSSO(null, null, null, null);
	}

	private static MockHttpServletResponse logout(MockHttpSession session, String queryString) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/LogoutServlet");
		// The mock does not derive the servlet path or query string from the URI, so both are set
		// explicitly. The query string is what the logout log entry records.
		req.setServletPath("/LogoutServlet");
		req.setQueryString(queryString);
		req.setSession(session);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new LogoutServlet().service(req, resp);
		return resp;
	}

	@Test
	public void withSingleSignOnIndexAndLogoutGoToTheSignOn() throws Exception {
		System.setProperty("sso.loginURL", "http://sso.test/sso/login");
		System.setProperty("sso.logoutURL", "http://sso.test/sso/logout");
		System.setProperty("sso.url", "http://sso.test/sso/");
		SSOSetThread.init();
		assertEquals("http://sso.test/sso/MainIndexServlet", MyqdpEncryptFactory.get().getSsoMainURL());
		System.setProperty("sso.url", "http://sso.test/sso");
		SSOSetThread.init();
		MockHttpSession session = PagesTest.signedIn();
		assertEquals("http://sso.test/sso/MainIndexServlet",
				PagesTest.get(new SSOIndexPageServlet(), session, null).getRedirectedUrl());
		// Logout goes to sso.logoutURL and invalidates the session.
		assertEquals("http://sso.test/sso/logout", logout(session, null).getRedirectedUrl());
		assertTrue(session.isInvalid());
	}

	@Test
	public void withoutSingleSignOnIndexIsLocalAndLogoutEndsTheSessionAsAnExit() throws Exception {
		MockHttpSession session = PagesTest.signedIn();
		assertEquals("/WEB-INF/page/index.html",
				PagesTest.get(new SSOIndexPageServlet(), session, null).getForwardedUrl());
		// A random query string makes the log row unique to this run, so rows left by earlier runs
		// are not counted.
		String mark = "t=" + UUID.randomUUID();
		assertEquals("login.html", logout(session, mark).getRedirectedUrl());
		assertTrue(session.isInvalid());
		JdbcTemplate jdbc = new JdbcTemplate(MyqdpTestContext.start().getBean("myqdpDataSource", DataSource.class));
		String sql = "SELECT COUNT(*) FROM t_log WHERE method_param = ? AND log_type = ? AND person_id = ?";
		// The log row may appear after logout returns, so the test polls every 100 ms for up to 10
		// seconds before its final check.
		long end = System.currentTimeMillis() + 10000;
		while (jdbc.queryForObject(sql, Integer.class, mark, "退出", "p1") == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// Exactly one exit row must exist for this mark and person p1.
		assertEquals(Integer.valueOf(1), jdbc.queryForObject(sql, Integer.class, mark, "退出", "p1"));
	}
}

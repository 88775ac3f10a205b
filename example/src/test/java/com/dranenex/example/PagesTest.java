/*
 * Runs the page servlets against a platform that is started once per class, with mock requests and
 * sessions. Helpers build a signed-in session, send a GET with an optional p parameter and parse a
 * JSON reply into a map. The tests check the forward or redirect URL, the error JSON, and that the
 * named files exist on disk. Every file path is relative and resolves against the working
 * directory, so the tests must run from the example module's folder.
 */
package com.dranenex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.MyqdpTestContext;
import com.dranenex.myqdp.server.service.power.PersonManager;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.servlet.core.DMIServlet;
import com.dranenex.myqdp.servlet.core.PageServlet;
import com.dranenex.myqdp.servlet.system.IndexPageServlet;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * Pages on the running platform: PageServlet, IndexPageServlet and the web resources they name.
 */
public class PagesTest {

	/**
	 * Points at the platform module's webapp, a sibling of this module, relative to the working
	 * directory.
	 */
	private static final Path WEBAPP = Paths.get("../003_myqdp/src/main/webapp");

	@BeforeClass
	public static void start() throws Exception {
		MyqdpTestContext.start();
	}

	/** A session with the person demo signed in to the application demo. */
	static MockHttpSession signedIn() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// start() is called again here to reach the bean context. The person returned by
		// getPersonResource1 is stored in the session, and the servlets read that as the signed-in
		// user.
		SessionUtils.setPerson(session, MyqdpTestContext.start().getBean("personManager", PersonManager.class)
				.getPersonResource1("demo", "demo"));
		return session;
	}

	static MockHttpServletResponse get(HttpServlet servlet, MockHttpSession session, String p) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/");
		req.setSession(session);
		// With a null p no parameter is sent, which IndexPageServlet tests use, while "" sends an
		// empty value, which gets the empty-page error.
		if (p != null) {
			req.addParameter("p", p);
		}
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// The mock response records the forward or redirect URL instead of following it, so the
		// tests read those URLs back.
		servlet.service(req, resp);
		return resp;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> json(MockHttpServletResponse resp) throws Exception {
		// assertEquals(1008, ...) boxes to Integer, so the status checks pass only if JsonUtil
		// parses these numbers as Integer.
		return (Map<String, Object>) JsonUtil.jsonString2Object(resp.getContentAsString(), Map.class);
	}

	@Test
	public void pageServletForwardsIndexNodePageAndContentName() throws Exception {
		MockHttpSession session = signedIn();
		assertEquals("/WEB-INF/page/index.html", get(new PageServlet(), session, "index").getForwardedUrl());
		// A node id and a page id each resolve to their own page under /WEB-INF/page.
		assertEquals("/WEB-INF/page/demo/book/list.html", get(new PageServlet(), session, "n1").getForwardedUrl());
		assertEquals("/WEB-INF/page/demo/book/edit.html", get(new PageServlet(), session, "pg1").getForwardedUrl());
		// the example ships the pages of its node and page
		assertTrue(Files.exists(Paths.get("src/main/webapp/WEB-INF/page/demo/book/list.html")));
		assertTrue(Files.exists(Paths.get("src/main/webapp/WEB-INF/page/demo/book/edit.html")));
		// A plain name maps to /WEB-INF/page/<name>.html, as "index" does.
		assertEquals("/WEB-INF/page/about.html", get(new PageServlet(), session, "about").getForwardedUrl());
	}

	@Test
	public void pageServletRefusesEscapeEmptyAndAnonymous() throws Exception {
		MockHttpSession session = signedIn();
		// a sibling folder whose name begins with "page" is outside /WEB-INF/page too
		MockHttpServletResponse escape = get(new PageServlet(), session, "../pages/secret");
		assertNull(escape.getForwardedUrl());
		// An escaping path is not forwarded; the reply is JSON with status 1008 and the
		// page-not-found message.
		assertEquals(1008, json(escape).get("status"));
		assertEquals("页面不存在！", json(escape).get("error"));
		assertEquals("页面不能为空！", json(get(new PageServlet(), session, "")).get("error"));
		// A fresh session holds no person, so the servlet redirects to the relative login.html.
		assertEquals("login.html", get(new PageServlet(), new MockHttpSession(), "index").getRedirectedUrl());
	}

	@Test
	public void indexPageServletForwardsSignedInAndRedirectsAnonymous() throws Exception {
		assertEquals("/WEB-INF/page/index.html", get(new IndexPageServlet(), signedIn(), null).getForwardedUrl());
		assertEquals("login.html", get(new IndexPageServlet(), new MockHttpSession(), null).getRedirectedUrl());
	}

	/**
	 * login.html posts the loginId request to DMIServlet and then opens IndexPageServlet, which
	 * shows WEB-INF/page/index.html.
	 */
	@Test
	public void loginPageSignsInAndOpensTheIndexPage() throws Exception {
		String login = new String(Files.readAllBytes(WEBAPP.resolve("login.html")), StandardCharsets.UTF_8);
		// These checks match literal text in login.html's script, so changing its spacing or
		// quotes breaks them.
		assertTrue(login.contains("\"ds\": \"example\", \"operId\": \"loginId\""));
		assertTrue(login.contains("xhr.open(\"POST\", \"DMIServlet\")"));
		assertTrue(login.contains("location.href = \"IndexPageServlet\""));
		MockHttpSession session = new MockHttpSession();
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/DMIServlet");
		req.setSession(session);
		// The params value is one JSON string holding the data source, the operation and the
		// credentials.
		req.addParameter("params", "{\"ds\":\"example\",\"operId\":\"loginId\",\"data\":{\"userName\":\"demo\",\"password\":\"demo\"}}");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new DMIServlet().service(req, resp);
		assertEquals(0, json(resp).get("status"));
		// The same session now opens the index page, which shows the login call stored the person
		// in it.
		assertEquals("/WEB-INF/page/index.html", get(new IndexPageServlet(), session, null).getForwardedUrl());
		assertTrue(Files.exists(WEBAPP.resolve("WEB-INF/page/index.html")));
	}
}

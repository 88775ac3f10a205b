/*
 * Tests the redirect of ClientFromLoginServlet using an anonymous subclass whose project address
 * is fixed per test and whose person id is read from the session attribute personId. The query
 * value i is hex text of DES3 ciphertext of time_personId, which the test decrypts with the
 * servlet's own des3 and splits back into its two parts.
 */
package com.dranenex.myqdp.servlet.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * ClientFromLoginServlet: the redirect to the project's clientToLoginServlet carries the time and
 * the person id encrypted with DES3.
 */
public class ClientFromLoginServletTest {

	private static ClientFromLoginServlet servlet(final String projectAddr) {
		return new ClientFromLoginServlet() {
			@Override
			public String getProjectAddr() {
				return projectAddr;
			}

			@Override
			public String getPersonId(HttpServletRequest req) {
				return (String) req.getSession().getAttribute("personId");
			}
		};
	}

	@Test
	public void redirectCarriesTimeAndPersonIdEncrypted() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/");
		req.getSession().setAttribute("personId", "p1");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// Time is taken before service and compared with the time after it, so the embedded
		// timestamp must fall between them; for example before 1000 and after 1005 accept 1000 to
		// 1005.
		long before = System.currentTimeMillis();
		servlet("http://project.test/app").service(req, resp);
		String prefix = "http://project.test/app/clientToLoginServlet?i=";
		assertTrue(resp.getRedirectedUrl().startsWith(prefix));
		// Strips the prefix, hex-decodes, decrypts and splits at the underscore: index 0 is
		// milliseconds, index 1 the person id.
		String[] timeId = new String(ClientFromLoginServlet.des3.decrypt(
				Hex.decodeHex(resp.getRedirectedUrl().substring(prefix.length()).toCharArray()))).split("_");
		assertEquals("p1", timeId[1]);
		long time = Long.parseLong(timeId[0]);
		assertTrue(time >= before && time <= System.currentTimeMillis());
	}

	@Test(expected = ServletException.class)
	public void emptyProjectAddressIsRefused() throws Exception {
		// A blank address, here a single space, makes service throw ServletException before any
		// redirect is written.
		servlet(" ").service(new MockHttpServletRequest("GET", "/"), new MockHttpServletResponse());
	}

	@Test(expected = ServletException.class)
	public void missingPersonIdIsRefused() throws Exception {
		// This request's session has no personId attribute, so getPersonId returns null and
		// service throws.
		servlet("http://project.test/app").service(new MockHttpServletRequest("GET", "/"), new MockHttpServletResponse());
	}
}

/*
 * Tests of the login gate in front of loginAfter. An anonymous LoginValidateServlet subclass
 * either writes a marker or throws a given error, and post() runs it on a mock POST bound to a
 * chosen session. The response body tells whether the gate stopped the request, let loginAfter
 * run, or passed on loginAfter's own error.
 */
package com.dranenex.myqdp.servlet.base;

import static org.junit.Assert.assertEquals;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.DSResponse;
import com.dranenex.myqdp.servlet.meta.Responses;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

/**
 * LoginValidateServlet: a request reaches loginAfter only with a person signed in to its session.
 */
public class LoginValidateServletTest {

	/**
	 * Returns the body written for one request: with error null, loginAfter writes the text
	 * loginAfter; otherwise it throws error, so the servlet's own error handling decides what is
	 * written.
	 */
	@SuppressWarnings("serial")
	private static String post(MockHttpSession session, final CustomException error) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest("POST", "/");
		req.setSession(session);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// The session check happens inside service(); loginAfter is reached only when a person is
		// found in the request's session.
		new LoginValidateServlet() {
			@Override
			protected void loginAfter(DSRequest dsparam, HttpServletRequest req, HttpServletResponse resp)
					throws IOException, CustomException {
				if (error != null) {
					throw error;
				}
				resp.getWriter().write("loginAfter");
			}
		}.service(req, resp);
		return resp.getContentAsString();
	}

	/**
	 * Without a person the answer is the session error; with one, loginAfter runs.
	 */
	@Test
	public void answersSessionErrorWithoutPersonAndReachesLoginAfterWithOne() throws Exception {
		MockHttpSession session = new MockHttpSession();
		// A fresh session holds no person, so the body equals Responses.USER_SESSION_ERROR and
		// loginAfter never writes.
		assertEquals(Responses.USER_SESSION_ERROR, post(session, null));
		// The same session object is passed again, so the person set here is seen by the next
		// post.
		SessionUtils.setPerson(session, new Person());
		assertEquals("loginAfter", post(session, null));
	}

	/**
	 * An error of loginAfter comes back with its own message, not as the session error.
	 */
	@Test
	public void loginAfterErrorKeepsItsMessage() throws Exception {
		MockHttpSession session = new MockHttpSession();
		SessionUtils.setPerson(session, new Person());
		// A CustomException from loginAfter is answered as a DSResponse with status 1008 and its
		// message, serialized as JSON.
		assertEquals(JsonUtil.objecte2JsonString(new DSResponse(1008, "业务错误")),
				post(session, new CustomException("", "业务错误")));
	}
}

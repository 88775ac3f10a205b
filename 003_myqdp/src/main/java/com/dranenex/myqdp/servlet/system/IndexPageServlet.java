/*
 * Serves the main page to logged-in users. Requests with no person in the session are redirected
 * to the login page; the rest are forwarded through toMainPage, which subclasses can override.
 * POST is handled exactly like GET. An exception thrown while forwarding is not propagated: it is
 * logged and written to the client as a JSON failure response carrying the exception message.
 */
package com.dranenex.myqdp.servlet.system;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.servlet.meta.DSResponse;
import com.dranenex.myqdp.servlet.meta.Responses;
import com.dranenex.reflect.annotation.RpcClass;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/IndexPageServlet" })
@RpcClass("IndexPageServlet")
public class IndexPageServlet extends HttpServlet {

	private static final long serialVersionUID = 4065919102935629357L;

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// Delegating keeps both HTTP methods on the same login check and error handling.
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// The session check runs before toMainPage, so an anonymous request never reaches the
		// page, and the return ends processing after the redirect.
		if ( SessionUtils.getPerson(req.getSession()) == null ){
			resp.sendRedirect("login.html");
			return;
		}
		try {
			toMainPage(req, resp);
		} catch (Exception e) {

			System.err.println("333333333333333331");
			e.printStackTrace();
			System.err.println("444444444444444444444");
			// The client gets an OPER_FAIL response whose message is the exception's message,
			// which may be null.
			DSResponse response = new DSResponse(Responses.OPER_FAIL, e.getMessage());
			
			String json = JsonUtil.objecte2JsonString(response);
			System.err.println("json=" + json);
			resp.getWriter().write(json);
			return;
		} 
	}
	
	protected void toMainPage(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// The container does not serve pages under WEB-INF directly, so this page can only be
		// reached through this server-side forward.
		RequestDispatcher dispatcher = req.getRequestDispatcher("/WEB-INF/page/index.html");
		dispatcher.forward(req, resp);
	}

}

/*
 * Gates a servlet behind a login check: execute, reached through the base class's doPost, fetches
 * the session person and calls the subclass's loginAfter only when one exists. Without a person,
 * an Ajax request receives the session-error JSON and a non-Ajax request is redirected to the
 * login page; in both cases loginAfter is skipped.
 */
package com.dranenex.myqdp.servlet.base;

import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.Responses;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class LoginValidateServlet extends MyQDPServlet {

	private static final long serialVersionUID = 1L;


	/**
	 * Final, so subclasses cannot skip the check.
	 */
	protected final void execute(DSRequest dsParam, HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException, CustomException {
		try {
			getPerson(req.getSession());
		} catch (CustomException e) {
			System.err.println("333333333333333331");
			e.printStackTrace();
			System.err.println("444444444444444444444");
			if (!isAjax(req)) {
				resp.sendRedirect("login.html");
				return;
			}
			String json = Responses.USER_SESSION_ERROR;
			System.err.println("json="+json);
			resp.getWriter().write(json);
			return;
		}
		loginAfter(dsParam, req, resp);
	}


	protected abstract void loginAfter(DSRequest dsparam, HttpServletRequest req, HttpServletResponse resp) throws IOException, ServletException, CustomException;
}

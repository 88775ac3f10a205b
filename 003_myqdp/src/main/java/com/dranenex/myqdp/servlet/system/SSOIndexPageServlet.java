/*
 * Keeps the inherited login check at its own URL. When a single sign-on main URL is configured, it
 * redirects the browser there instead of forwarding to the local index page.
 */
package com.dranenex.myqdp.servlet.system;

import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.reflect.annotation.RpcClass;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns = { "/SSOIndexPageServlet" })
@RpcClass("SSOIndexPageServlet")
public class SSOIndexPageServlet extends IndexPageServlet {

	@Override
	protected void toMainPage(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// A null URL means none is configured, so the parent's forward to the local page is used.
		if (MyqdpEncryptFactory.get().getSsoMainURL() != null){
			resp.sendRedirect(MyqdpEncryptFactory.get().getSsoMainURL());
		} else {
			super.toMainPage(req, resp);
		}
	}

}

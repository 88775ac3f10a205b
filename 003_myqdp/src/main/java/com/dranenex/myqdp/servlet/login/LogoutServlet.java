/*
 * Ends the user's session and sends the browser on: the HTTP session is invalidated, then the
 * redirect goes to the configured SSO logout URL, or to login.html when none is set. Afterwards
 * the DSRequest is tagged with the logout operation name and the first configured app id.
 */
package com.dranenex.myqdp.servlet.login;

import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.servlet.base.MyQDPServlet;
import com.dranenex.myqdp.servlet.meta.DSRequest;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet(urlPatterns={"/LogoutServlet"})
public class LogoutServlet extends MyQDPServlet {
	
	@Override
	protected void execute(DSRequest dsrequest, HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		System.err.println("退出登录13=="+SessionUtils.getPerson(req.getSession()));
		req.getSession().invalidate();
		// getSession() here creates a fresh session, because the old one was just invalidated.
		System.err.println("退出登录23=="+SessionUtils.getPerson(req.getSession()));
		if(StringUtils.isNull(MyqdpEncryptFactory.get().getSsoLogoutURL())){
			System.err.println("==============1");
			resp.sendRedirect("login.html");
		}else{
			System.err.println("==============2");
			resp.sendRedirect(MyqdpEncryptFactory.get().getSsoLogoutURL());
		}
		System.err.println("==============3");
		// The redirect is already sent, so these values only change the dsrequest object. An empty
		// app id array would throw ArrayIndexOutOfBoundsException.
		dsrequest.setOperId("单点退出");
		dsrequest.setAppId(MyqdpEncryptFactory.get().getAppIds()[0]);
	}
}

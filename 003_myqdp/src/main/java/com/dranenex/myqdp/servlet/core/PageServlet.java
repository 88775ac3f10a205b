/*
 * Serves HTML pages from under /WEB-INF/page to users who have a person stored in their session.
 * GET and POST both run doGet, which redirects to the login page when no person is found and
 * forwards the id "index" straight to index.html. Any other id goes to toPage, which resolves it
 * to a node or page held in the session and builds a path from the application's main URL, the
 * module and the content name. That path is checked with isInside before forwarding. A
 * CustomException raised on the way is written back as a JSON failure response instead of a page.
 */
package com.dranenex.myqdp.servlet.core;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.myqdp.system.Node;
import com.dranenex.myqdp.entity.myqdp.system.Page;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.DSResponse;
import com.dranenex.myqdp.servlet.meta.Responses;
import com.dranenex.reflect.annotation.RpcClass;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@WebServlet(urlPatterns = "/PageServlet")
@RpcClass("PageServlet")
public class PageServlet extends HttpServlet {

	private static final long serialVersionUID = 858704726727401341L;

	public PageServlet() {
		super();
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// POST requests are handled exactly like GET, so the page id may arrive in either the
		// query string or the form body.
		doGet(req, resp);
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		resp.setCharacterEncoding("UTF-8");
		HttpSession session = req.getSession();
		Person person = SessionUtils.getPerson(session);
		// Without a logged-in person nothing else runs; the client is redirected and no page or
		// JSON is written.
		if (person == null) {
			resp.sendRedirect("login.html");
			return;
		}
		try {
			String pageId = req.getParameter("p");
			if (StringUtils.isNull(pageId)) {
				throw new CustomException("", "页面不能为空！");
			}
			// The comparison trims and ignores case, so " Index " also forwards to index.html
			// without any node or page lookup.
			if ("index".equalsIgnoreCase(pageId.trim())) {
				RequestDispatcher rd = req
						.getRequestDispatcher("/WEB-INF/page/index.html");
				rd.forward(req, resp);
				return;
			}
			toPage(pageId, person, req, resp);
		} catch (CustomException e) {
			System.err.println("333333333333333331");
			e.printStackTrace();
			System.err.println("444444444444444444444");
			DSResponse response = new DSResponse(Responses.OPER_FAIL, e.getMessage());
			String json = JsonUtil.objecte2JsonString(response);
			System.err.println("json="+json);
			resp.getWriter().write(json);
		}
	}

	private void toPage(String id, Person person, HttpServletRequest req,
			HttpServletResponse resp) throws CustomException, ServletException,
			IOException {
		String content = null;
		String module = null;
		String appId = null;
		// The node lookup takes precedence; the page lookup runs only when no node matches the id.
		Node node = SessionUtils.getPersonNode(req.getSession(), id, person);
		if (node != null) {
			content = node.getContent();
			module = node.getModule();
			appId = node.getApplicationId();
		} else {
			System.err.println("pageIdxxx==" + id);
			Page page = SessionUtils.getPersonPage(req.getSession(), id, person);
			if (page != null) {
				content = page.getContent();
				module = page.getModule();
				appId = page.getApplicationId();
			}else{
				// With neither a node nor a page, the raw id becomes the file name while module
				// and appId stay null, so the path is just base plus id.
				content = id;
			}
		}
		Application app = person.toApp(appId);
		String toPage = File.separator + "WEB-INF" + File.separator + "page";
		String baseDir = toPage;
		if (app != null) {
			if (app.getMainUrl() != null) {
				toPage = toPage + File.separator + app.getMainUrl();
			}
		}
		if (module != null) {
			toPage = toPage + File.separator + module;
		}
		// A ".html" suffix is added only when the content has no dot. For example, main URL "crm",
		// module "user" and content "list" give /WEB-INF/page/crm/user/list.html when the
		// separator is '/'.
		toPage = toPage
				+ File.separator
				+ (content.indexOf(".") == -1 ? content + ".html" : content);
		// The normalized path must stay under the base. For instance, content "../../web.xml"
		// normalizes to /web.xml and is rejected with "page does not exist".
		if (!isInside(baseDir, toPage)) {
			throw new CustomException("", "页面不存在！");
		}
		System.err.println("页面跳转toPage===>" + toPage);
		RequestDispatcher rd = req
				.getRequestDispatcher(toPage);
		rd.forward(req, resp);
	}

	/**
	 * Path.startsWith compares whole name elements, so /WEB-INF/pages/x does not count as inside
	 * /WEB-INF/page. A string that cannot be parsed as a path yields false.
	 */
	private static boolean isInside(String baseDir, String path) {
		try {
			Path base = Paths.get(baseDir).normalize();
			return Paths.get(path).normalize().startsWith(base);
		} catch (InvalidPathException e) {
			return false;
		}
	}

}

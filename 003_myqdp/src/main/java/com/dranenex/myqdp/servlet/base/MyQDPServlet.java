/*
 * Base for servlets that share one request pipeline: GET goes to POST, which sets UTF-8 and JSON
 * headers, parses the "params" value or a multipart upload into a DSRequest subtype, selects the
 * thread's data source, and runs the subclass's execute. Data-source selection happens twice:
 * prepare sets the request's connect id, then doPost prefers that id and otherwise falls back to
 * the logged-in person's application id. A finally block queues a log task for each request that
 * gets past prepare. A CustomException from execute becomes an operation-failure reply, and the
 * static getPerson throws when the session holds no person.
 */
package com.dranenex.myqdp.servlet.base;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.LogThreadTask;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.ThreadUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.core.MyQDPServletUtil;
import com.dranenex.myqdp.servlet.file.FileUploadUtils;
import com.dranenex.myqdp.servlet.login.LogoutServlet;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.DSResponse;
import com.dranenex.myqdp.servlet.meta.DownloadRequest;
import com.dranenex.myqdp.servlet.meta.FetchRequest;
import com.dranenex.myqdp.servlet.meta.HttpRequestParam;
import com.dranenex.myqdp.servlet.meta.Responses;
import com.dranenex.myqdp.servlet.meta.UpdateRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*
 * 基础Servlet类
 */

public abstract class MyQDPServlet extends HttpServlet {

	/**
	 * 
	 * @Description: 设置字符编码
	 * @param req
	 * @param resp
	 * @throws UnsupportedEncodingException
	 */
	private void setCharacter(HttpServletRequest req, HttpServletResponse resp) throws UnsupportedEncodingException {
		// Request encoding must be set before any parameter is read, which is why doPost calls
		// this before prepare.
		req.setCharacterEncoding("utf-8");
		resp.setCharacterEncoding("utf-8");
		// Allows credentialed cross-origin calls from one fixed origin, so browsers send the
		// session cookie with them.
		resp.addHeader("Access-Control-Allow-Origin", "http://127.0.0.1:8888");
		resp.addHeader("Access-Control-Allow-Credentials", "true");
		resp.setContentType("application/json;charset=utf-8");//设置响应ContentType需要同时设置编码
	}
	
	/**
	 * Both handlers are final, so subclasses only implement execute.
	 */
	protected final void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	/**
	 * Returns true for every request, so callers always take their JSON branch.
	 */
	public final static boolean isAjax(HttpServletRequest req) {
		return true;
	}
	

	
	/**
	 * Prefers the data source id; the application id is used only when the first is empty per
	 * StringUtils.isNull, and with both empty the holder is not called.
	 */
	public static void setMyQDPDataSource(String dataSourceId, String appDataSourceId) {
		System.err.println("数据源携带连接Id："+dataSourceId);
		System.err.println("应用携带裂解Id"+appDataSourceId);
		if (!StringUtils.isNull(dataSourceId)) {
			MyQDPContextHolder.setMyQDPDataSource(dataSourceId);
		} else if (!StringUtils.isNull(appDataSourceId)) {
			System.err.println("app.getMyqdpDataSourceId()=="+appDataSourceId);
			MyQDPContextHolder.setMyQDPDataSource(appDataSourceId);
		}
	}
	

	/**
	 * Same preference from objects; with no ds nothing changes, so the holder keeps what prepare
	 * set.
	 */
	private static void setMyQDPDataSource(DataSourceMeta ds, Application app) {
		if (ds == null) {
			return;
		}

		if (!StringUtils.isNull(ds.getConnectId())) {
			MyQDPContextHolder.setMyQDPDataSource(ds.getConnectId());
		} else if(app!= null && !StringUtils.isNull(MyQDPContextHolder.getAppMyqdpDataSourceId(app))) {
			MyQDPContextHolder.setMyQDPDataSource(MyQDPContextHolder.getAppMyqdpDataSourceId(app));
		}
		
	}
	protected final void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		System.err.println(req.getRequestURL() + "-------进入servlet====" + req.getQueryString());
		long startTime = System.currentTimeMillis();
		setCharacter(req, resp);//HTTP字符编码设置
		// prepare runs outside the try, so its IOException leaves doPost with no log task and no
		// failure JSON.
		DSRequest dsrequest = prepare(req, resp);
		Application app = null;
		// Read without throwing, so anonymous requests continue with a null person and a null app.
		Person person = SessionUtils.getPerson(req.getSession());
		if (person != null) {
			app = person.toApp();
		}
		
		// Example: ds has an empty connect id and the person's app has one, so prepare passes the
		// empty id and this call then sets the app's id.
		if (dsrequest != null) {
			setMyQDPDataSource(dsrequest.getDs(), app);
		} else {
			// A request without "params" still gets an empty DSRequest, so execute and the log
			// task never see null.
			dsrequest = new DSRequest();
		}
		
		// Stays null on success, which is how the finally block knows to skip the error reply.
		String exception = null;
		try {
			// Only CustomException is caught; ServletException and IOException propagate, though
			// the finally block still logs them with a null error text.
			execute(dsrequest, req, resp);			
		} catch (CustomException e) {
			exception = e.getMessage();
			e.printStackTrace();
			// Returning here still runs the finally block, which writes the error reply.
			return;
		}finally {
			// The flag compares exact classes, so only LogoutServlet itself, not a subclass, is
			// marked.
			ThreadUtils.saveLog(new LogThreadTask(dsrequest, person, MyQDPServletUtil.getIP(req), 
					req.getServletPath(), req.getQueryString(), exception, false, 
					(this.getClass()== LogoutServlet.class),startTime));
			if (exception != null) {
				if (MyQDPServlet.isAjax(req)) {
					// Wraps the exception message in a DSResponse with the operation-failure code.
					String json = JsonUtil.objecte2JsonString(new DSResponse(Responses.OPER_FAIL, exception));
					System.err.println("异常返回json>>>>>>>>>>"+json);
					resp.getWriter().write(json);
				} else {
					req.setAttribute("error", exception);
					resp.sendRedirect("error.jsp");
				}
				
				return;
			}
		}
		
		
	}
	
	/**
	 * Standalone check: parses a fixed sample update JSON into UpdateRequest and prints its data
	 * list.
	 */
	public static void main(String[] args) {
		
		String s1="{'dataList':[{'id':'402880f3588061a7015880652bf50002','status':'正常营业','area':'5','areaCode':'310103','cityCode':'310000','address':'51','phone':'51','street':'562','xzdAddress':'51','zrr':'','zrrPhone':'','zrrIdcar':'','zrrCyzgz':'','xsy1':'','xsy1Phone':'','xsy1Idcar':'','xsy1Cyzgz':'','xsy2':'','xsy2Phone':'','xsy2Idcar':'','xsy2Cyzgz':'','jd':121.48789948569473,'wd':31.24916171001514,'sqr':'','sqrPhone':'','gdsType':'','gdsPhone':'','sqcd':'1','xj':'一星级','zjy':'1','dsc':'1','gds1':'','gds2':'','gds3':'','lb380':'','sgk':'','sli':'','htlx':'A','fcsj':'','tcsj':'','yymj':'','remark':'','sga':'','areaName':'卢湾区','streetName':'淮海中路街道','newtecTRId':'table_JecdijTE5QVKXLjB_24'},{'id':'402880f35880997f015880aaa7ef0000','status':'非正常营业','area':'6','areaCode':'310104','cityCode':'310000','address':'吧12','phone':'吧12','street':'203','xzdAddress':'吧12','zrr':'','zrrPhone':'','zrrIdcar':'','zrrCyzgz':'','xsy1':'','xsy1Phone':'','xsy1Idcar':'','xsy1Cyzgz':'','xsy2':'','xsy2Phone':'','xsy2Idcar':'','xsy2Cyzgz':'','jd':121.48789948569473,'wd':31.24916171001514,'inteImg':'402880f35880997f015880aaa7ef0000_inte.jpg','exteImg':'402880f35880997f015880aaa7ef0000_inte.jpg','sqr':'','sqrPhone':'','gdsType':'','gdsPhone':'','sqcd':'1','xj':'一星级','zjy':'1','dsc':'1','gds1':'','gds2':'','gds3':'','lb380':'','sgk':'','sli':'','htlx':'A','fcsj':'','tcsj':'','yymj':'','remark':'','sga':'','areaName':'徐汇区','streetName':'徐家汇街道','newtecTRId':'table_JecdijTE5QVKXLjB_25'},{'id':'402880f35880997f015880b534c60001','status':'正常营业','area':'7','areaCode':'310105','cityCode':'310000','address':'3212','phone':'32','street':'302','xzdAddress':'3212','zrr':'','zrrPhone':'','zrrIdcar':'','zrrCyzgz':'','xsy1':'','xsy1Phone':'','xsy1Idcar':'','xsy1Cyzgz':'','xsy2':'','xsy2Phone':'','xsy2Idcar':'','xsy2Cyzgz':'','jd':121.48789948569473,'wd':31.24916171001514,'inteImg':'402880f35880997f015880b534c60001_inte.jpg','exteImg':'402880f35880997f015880b534c60001_inte.jpg','sqr':'','sqrPhone':'','gdsType':'','gdsPhone':'','sqcd':'1','xj':'一星级','zjy':'1','dsc':'1','gds1':'','gds2':'','gds3':'','lb380':'','sgk':'','sli':'','htlx':'A','fcsj':'','tcsj':'','yymj':'','remark':'','sga':'','areaName':'长宁区','streetName':'江苏路街道','newtecTRId':'table_JecdijTE5QVKXLjB_26'}],'ds':'network','operType':'remove','clientType':'web'}";
		UpdateRequest u = (UpdateRequest)  JsonUtil.jsonString2Object(s1, UpdateRequest.class);
		System.err.println(u.getDatas());
	}
	
	/**
	 *
	 * @Description: 执行操作
	 * @param dsrequest
	 * @param req
	 * @param resp
	 * @throws ServletException
	 * @throws IOException
	 * void
	 */
	protected abstract void execute(DSRequest dsrequest, HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException, CustomException;


	/**
	 * Throws code "1234" when the session holds no person; LoginValidateServlet relies on this to
	 * detect a missing login.
	 */
	public static final Person getPerson(HttpSession session) throws CustomException {
		Person person = SessionUtils.getPerson(session);
		if(person==null){
			throw new CustomException("1234", "用户未登录！");
		} else {
			return person;
		}
	}

	/**
	 * Goes through getPerson, so it throws instead of returning null.
	 */
	protected String getPersonName(HttpSession session) throws CustomException {
		return getPerson(session).getUserName();
	}

	/**
	 * Also throws through getPerson when nobody is logged in.
	 */
	protected String getPersonId(HttpSession session) throws CustomException {
		return getPerson(session).getId();
	}
	
	/**
	 * Returns null for a non-multipart request whose "params" is empty; otherwise returns a
	 * request tied to this HTTP request.
	 */
	protected DSRequest prepare(HttpServletRequest req, HttpServletResponse resp)
			throws IOException {
		
		// Attached empty; nothing in prepare adds entries.
		Map<String, String> requestParamMap = new HashMap<String, String>();
		
		DSRequest dsRequest = null;
		String paramsKey = "params";
		if (FileUploadUtils.isFileUpload(req, resp)) {
			try {
				// Multipart uploads are parsed with the same "params" key and the web app's real
				// root path.
				dsRequest = FileUploadUtils.paraseRequest(paramsKey, this.getServletContext().getRealPath("./") , req, resp);
			} catch (CustomException e) {
				e.printStackTrace();
				// Wrapped as IOException, so the caller sees it as an I/O failure.
				throw new IOException(e);
			}
		}else {
			String params = req.getParameter(paramsKey);
			System.err.println("进入请求啦"+params);
			if (StringUtils.isNull(params)) {
				return null;
			}
			
			//转化为request
			Class<? extends DSRequest> type;
			// The operation type in params picks the class: fetch gives FetchRequest, download
			// gives DownloadRequest, anything else, such as remove, gives UpdateRequest.
			if (HttpRequestParam.isFetchOpertype(params)) {
				type = FetchRequest.class;
			} else if (HttpRequestParam.isDownloadOpertype(params)) {
				type = DownloadRequest.class;
			} else {
				type = UpdateRequest.class;
			}
			
			try {
				// Any parse failure becomes IOException.
				dsRequest = (DSRequest) JsonUtil.jsonString2Object(params, type);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException(e);
			}
		}

		if (dsRequest != null) {
			
			// Download requests keep the response so they can write the file themselves.
			if (dsRequest instanceof DownloadRequest) {
				((DownloadRequest)dsRequest).setResponse(resp);
			}
			dsRequest.setHttpRequest(req);
			dsRequest.setRequestParamMap(requestParamMap);
			DataSourceMeta ds = dsRequest.getDs();
			if (ds != null) {
				// Sets the connect id as soon as parsing finishes, even when empty; doPost may
				// replace it with the app's id.
				MyQDPContextHolder.setMyQDPDataSource(ds.getConnectId());
			}
		}
		return dsRequest;
	}
	
}

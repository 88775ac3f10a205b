/*
 * Gathers helpers that servlets share. Static initialisation captures the server IP and MAC once
 * and fills two lookup tables: log-type labels per operation and the data-source names reserved to
 * the platform. saveLog decides from the application's log level whether a request is recorded at
 * all. It then builds a column map and hands it to MyqdpParamManager after resetting the data
 * source in MyQDPContextHolder. The setMyQDPDataSource overloads pick the data source for a
 * request. Reserved names and anonymous users get the reset default. Otherwise the data source's
 * connect id is used, falling back to the application's own data-source id.
 */
package com.dranenex.myqdp.servlet.core;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMethodMeta;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.myqdp.system.Log;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.enums.LogLevel;
import com.dranenex.myqdp.hardware.HardWareUtils;
import com.dranenex.myqdp.server.service.myqdp.MyqdpParamManager;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.SessionUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.types.OperationType;
import com.dranenex.myqdp.utils.HttpUtils;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class MyQDPServletUtil {
	/**
	 * Keyed by OperationType.getValue() strings, since saveLog looks labels up by that value.
	 */
	private static final Map<String, String> logTypeMap = new HashMap<String, String>();
	/**
	 * Data sources listed here always use the reset default data source, whoever is logged in.
	 */
	public static final Set<String> myqdpDataSourceSet = new HashSet<String>();
	/**
	 * Checked before MyQDPContextHolder when resolving an application's data-source id.
	 */
	public static final Map<String, String> appDSKeyMap = new HashMap<String, String>();
	/**
	 * Stays null if the lookup failed at class load; saveLog then records null.
	 */
	static String serverMac;
	static String serverIp;

	static {
		// Separate try blocks let a failed IP lookup still allow the MAC lookup, and the reverse.
		try {
			serverIp = HardWareUtils.getInetAddress().getHostAddress();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
		try {
			serverMac = HardWareUtils.getMac();
		} catch (Exception e) {
			e.printStackTrace();
		}
		logTypeMap.put(OperationType.FETCH.getValue(), "查询");
		logTypeMap.put(OperationType.ADD.getValue(), "增加");
		logTypeMap.put(OperationType.UPDATE.getValue(), "更新");
		logTypeMap.put(OperationType.REMOVE.getValue(), "删除");
		logTypeMap.put(OperationType.CUSTOM.getValue(), "自定义");
		myqdpDataSourceSet.add("application");
		myqdpDataSourceSet.add("applicationAdmin");
		myqdpDataSourceSet.add("personApplication");
		myqdpDataSourceSet.add("node");
		myqdpDataSourceSet.add("person");
		myqdpDataSourceSet.add("department");
	}

	public static String getLogType(String type) {
		return logTypeMap.get(type);
	}

	/**
	 * A request counts as a login when its operId is exactly "loginId".
	 */
	private static boolean isLogin(DSRequest dsr) {
		return dsr != null && "loginId".equals(dsr.getOperId());
	}

	/**
	 * 获取IP
	 */
	public static String getIP(HttpServletRequest req) {
		// Headers are tried in order, treating absent, empty or "unknown" as missing. For example,
		// x-forwarded-for "unknown" with no Proxy-Client-IP header falls through to
		// WL-Proxy-Client-IP, then to the socket address. A header value is returned whole, even
		// when it lists several addresses.
		String ip = req.getHeader("x-forwarded-for");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = req.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = req.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = req.getRemoteAddr();
		}
		return ip;
	}

	public static void saveLog(DSRequest dsr, Person p, String ip, String servletPath, String queryString,
			String errors, boolean isLogin, boolean isExit, long startTime) {
		long t = System.currentTimeMillis();
		String personName = "匿名";
		LogLevel logLevel = LogLevel.NoSearch;
		String appId = "", appName = "";
		// The request's login person takes precedence over the person passed in.
		if (dsr != null && dsr.getLoginPerson() != null) {
			p = dsr.getLoginPerson();
		}
		if (p != null) {
			personName = p.getName();
			Application app = p.toApp();
			if (app != null) {
				appId = app.getId();
				appName = app.getName();
				try {
					// A log level name that does not parse, null included, leaves the default
					// NoSearch.
					logLevel = LogLevel.valueOf(app.getLogLevel());
				} catch (Exception e) {
				}
			} else if (dsr != null) {
				// Without an application on the person, the application id comes from the request,
				// and the name stays empty.
				appId = dsr.getAppId();

			}
		}
		// LogLevel.None suppresses every log, including logins and exits.
		if (logLevel == LogLevel.None) {
			return;
		}
		// Under NoSearch, FETCH requests are skipped unless they are a login or an exit.
		if (!isLogin && !isLogin(dsr) && !isExit) {
			if (logLevel == LogLevel.NoSearch && dsr != null && dsr.getOperType() == OperationType.FETCH) {
				return;
			}
		}
		Map<String, Object> logMap = new HashMap<String, Object>();
		logMap.put("id", StringUtils.generatoryId32());
		logMap.put("person", personName);
		if (p != null) {
			logMap.put("person_id", p.getId());
		}
		logMap.put("time1", StringUtils.getCurrentTime());
		Map<String, String> oldValueMap = new LinkedHashMap<String, String>();
		Map<String, String> newValueMap = new LinkedHashMap<String, String>();
		String logType = "";
		String description = dsr == null ? null : dsr.getOperId();
		String methodType = "servlet";
		String method = servletPath;

		if (isLogin || isLogin(dsr)) {
			logType = "登录";
			oldValueMap.remove("密码");
			newValueMap.remove("密码");
		} else if (isExit) {
			logType = "退出";
			oldValueMap.remove("密码");
			newValueMap.remove("密码");
		} else {
			// Requests without a data-source name are logged under the servlet path with type
			// "servlet".
			if (dsr == null || StringUtils.isNull(dsr.getDSName())) {
				logType = "servlet";
			} else {
				DataSourceMeta ds = dsr.getDs();
				// A named data source that cannot be resolved produces no log.
				if (ds == null)
					return;
				String dsName = ds.getName();
				DataSourceMethodMeta methodMeta = ds.getDsMethodMap().get(dsr.getOperId());
				methodType = dsr.getOperType() == null ? "" : dsr.getOperType().getValue();
				method = dsr.getOperId() == null ? "" : dsr.getOperId();
				// The method's configured description replaces the operId when one exists.
				description = methodMeta != null ? methodMeta.getDescription() : description;
				logMap.put("ds", dsName);
				logMap.put("method", method);
				// A null operation type gives methodType "", which has no label, so log_type
				// becomes null.
				logType = getLogType(methodType);
			}
		}
		logMap.put("method_type", methodType);
		logMap.put("method", method);
		logMap.put("method_param", queryString);
		logMap.put("log_type", logType);
		logMap.put("description", description);
		if (dsr != null && !StringUtils.isNull(dsr.getPageId())) {
			logMap.put("module_id", dsr.getPageId());
		}
		String oldValueStr = oldValueMap.isEmpty() ? "" : oldValueMap.toString();
		String newValueStr = newValueMap.isEmpty() ? "" : newValueMap.toString();
		String valueFull = "";
		// Values over 1333 characters are cut to that length, and value_full keeps the full text.
		// For example, a 2000-character old value and a 100-character new value give old_value of
		// 1333 characters and value_full of the old value plus Log.oldNewValueSplit.
		if (oldValueStr.length() > 1333) {
			valueFull = oldValueStr + Log.oldNewValueSplit;
			oldValueStr = oldValueStr.substring(0, 1333);
		}
		if (newValueStr.length() > 1333) {
			valueFull += newValueStr;
			newValueStr = newValueStr.substring(0, 1333);
		}
		logMap.put("old_value", oldValueStr);
		logMap.put("new_value", newValueStr);
		logMap.put("value_full", valueFull);
		logMap.put("application_id", appId);
		logMap.put("errors", errors);
		logMap.put("client_ip", ip);
		logMap.put("server_mac", serverMac);
		logMap.put("server_ip", serverIp);
		// The stored time adds a fixed 100 ms to the time elapsed since startTime.
		logMap.put("use_time", System.currentTimeMillis() - startTime + 100);
		logMap.put("application_name", appName);
		try {
			// The data source is reset before the save, so the write does not go through an
			// application data source chosen earlier.
			MyQDPContextHolder.reSetMyQDPDataSource();
			HttpUtils.getImpletion(MyqdpParamManager.class, "myqdpParamManager").saveLog(logMap);
		} catch (CustomException e) {
			e.printStackTrace();
		}
		System.err.println("（" + (System.currentTimeMillis() - t) + "）耗时记日志：" + logMap);
	}

	/**
	 * The data source's own id wins; the application id is used only when it is empty. If both are
	 * empty, the holder is left unchanged.
	 */
	public static void setMyQDPDataSource(String dataSourceId, String appDataSourceId) {
		System.err.println("数据源携带连接Id：" + dataSourceId);
		System.err.println("应用携带裂解Id" + appDataSourceId);
		if (!StringUtils.isNull(dataSourceId)) {
			MyQDPContextHolder.setMyQDPDataSource(dataSourceId);
		} else if (!StringUtils.isNull(appDataSourceId)) {
			System.err.println("app.getMyqdpDataSourceId()==" + appDataSourceId);
			MyQDPContextHolder.setMyQDPDataSource(appDataSourceId);
		}
	}

	public static void setMyQDPDataSource(Person person, DataSourceMeta ds, String appId) {
		if (ds == null)
			return;
		System.err.println(myqdpDataSourceSet + ">>>>" + ds.getName() + "...." + appId);
		// Anonymous requests and platform data sources both use the reset default.
		if (person == null || myqdpDataSourceSet.contains(ds.getName())) {
			MyQDPContextHolder.reSetMyQDPDataSource();
		} else {
			// A null connect id becomes the string "null" here, which the check that follows
			// treats as empty.
			Object dataSourceId = ds.getConnectId();
			// The appDSKeyMap entry is preferred, and MyQDPContextHolder is asked only when it has
			// none.
			String myqdpDataSourceId = appDSKeyMap.get(appId);
			if (StringUtils.isNull(myqdpDataSourceId)) {
				myqdpDataSourceId = MyQDPContextHolder.getAppMyqdpDataSourceId(person.toApp());
			}
			setMyQDPDataSource(dataSourceId + "", myqdpDataSourceId);
		}
	}

	/**
	 * Returns the person stored in the session through SessionUtils.
	 */
	public static Person getAppPersonFromSessionPage(String appId, String pageId, HttpSession session) {
		return SessionUtils.getPerson(session);
	}
}

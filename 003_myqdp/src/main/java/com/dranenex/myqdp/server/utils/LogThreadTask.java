/*
 * Holds the data for one request log entry and, when run, passes it all to
 * MyQDPServletUtil.saveLog, so the save can happen on a thread other than the one that built the
 * task.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.servlet.core.MyQDPServletUtil;
import com.dranenex.myqdp.servlet.meta.DSRequest;

public class LogThreadTask implements Runnable{
		
	private DSRequest dsr;

    private Person p;

    private String ip;

    private String servletPath;

    private String queryString;

    private String errors;

    private boolean isLogin;

    private boolean isExit;

    private long startTime;
	
	
	/**
	 * The request and person are kept by reference, so changes made to them before run is called
	 * reach saveLog.
	 */
	public LogThreadTask(DSRequest dsr, Person p, String ip,
			String servletPath, String queryString, String errors,
			boolean isLogin, boolean isExit, long startTime) {
		super();
		this.dsr = dsr;
		this.p = p;
		this.ip = ip;
		this.servletPath = servletPath;
		this.queryString = queryString;
		this.errors = errors;
		this.isLogin = isLogin;
		this.isExit = isExit;
		this.startTime = startTime;
	}
	
	
	@Override
	public void run() {
		
		MyQDPServletUtil.saveLog(dsr, p, ip, servletPath,
	    		queryString, errors, isLogin, isExit, startTime);
		
	}
	
	
	

}

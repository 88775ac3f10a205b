/*
 * Builds a sign-on hop to another deployment: a subclass supplies that deployment's root URL and
 * the current user's id. doGet joins the current time in milliseconds and the id with an
 * underscore, encrypts the text with a DES3 instance shared by all subclasses, hex-encodes it and
 * redirects to that root's clientToLoginServlet as parameter i. POST requests take the same path.
 */
package com.dranenex.myqdp.servlet.login;

import com.dranenex.encryption.es.DES3;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Hex;

public abstract class ClientFromLoginServlet extends HttpServlet {

	private static final long serialVersionUID = -5553137915435101549L;
	public static DES3 des3 ;
	static{
		try {
			// Built once when the class loads, then reused by every subclass and every request.
			des3=(DES3) new DES3().init("DES3_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) throws Exception{
		String timeId="1554789954637_4028dfsadsadf爱的色放814d38307fdb013830b7d3370002";
		char[] cs=Hex.encodeHex(des3.encrypt(timeId.getBytes()));
		timeId=new String(cs);
		System.err.println(timeId);
		System.err.println(new String(des3.decrypt(Hex.decodeHex(timeId.toCharArray()))));
	}
	
	
	/**
	 * 将当前时间与用户Id加密后，重定向到项目的 clientToLoginServlet 登录
	 */
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String projectAddr=getProjectAddr();
		// Both values are checked before any encryption, and a blank or whitespace-only value
		// fails the request.
		if(projectAddr==null||"".equals(projectAddr.trim())){
			throw new ServletException("项目地址不能为空！");
		}
		String personId=getPersonId(req);
		if(personId==null||"".equals(personId.trim())){
			throw new ServletException("用户的Id不能为空！");
		}
		// For example, time 1554789954637 and id abc give 1554789954637_abc before encryption.
		String timeId=System.currentTimeMillis()+"_"+personId;
		try {
			System.err.println("timeId :"+timeId);
			// Hex encoding turns the ciphertext into characters 0-9 and a-f, so it can go in the
			// query string without escaping.
			char[] cs=Hex.encodeHex(des3.encrypt(timeId.getBytes()));
			timeId=new String(cs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		resp.sendRedirect(projectAddr+"/clientToLoginServlet?i="+timeId);
	}
	
	/**
	 * 获取系统项目部署根url。
	 * @return
	 */
	public abstract String getProjectAddr();
	

	/**
	 * 获取用户的Id
	 * @param req
	 * @return
	 */
	public abstract String getPersonId(HttpServletRequest req);
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}

}

/*
 * Maps a client-type parameter to one of four constants and falls back to web when the parameter
 * is null-like or matches no constant.
 */
package com.dranenex.myqdp.servlet.types;

import com.dranenex.myqdp.server.utils.StringUtils;

public enum ClientType implements ValueEnum{
	web("web"), android("android"), ios("ios"), other("other");
	
	private String value;

	private ClientType(String value) {
		this.value = value;
	}
	
	public String getValue(){
		return this.value;
	}
	
	public static final ClientType getClientType(String paramStr){
		System.err.println("请求客户端为：" + paramStr);
		if (StringUtils.isNull(paramStr)){
			return web;
		}
		try{
		// Lower-casing lets "Android" or "IOS" match. An unknown name throws
		// IllegalArgumentException, which is caught below.
		return ClientType.valueOf(paramStr.toLowerCase());
		} catch (IllegalArgumentException e){
			return web;
		}
	}
}

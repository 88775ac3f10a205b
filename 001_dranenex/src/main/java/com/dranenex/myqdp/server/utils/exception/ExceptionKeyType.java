package com.dranenex.myqdp.server.utils.exception;

/**
 * 自定义错误
 * 
 * 
 */
public class ExceptionKeyType {
	/**
	 * 字段值重复
	 */
	public final static String Unique = "Unique";
	/**
	 * 新增有重复
	 */
	public final static String UniqueAdd = "UniqueAdd";
	
	/**
	 * 表未找到
	 */
	public final static String NotFoundTable = "NotFoundTable";
}

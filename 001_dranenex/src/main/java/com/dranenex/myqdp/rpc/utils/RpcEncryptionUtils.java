/*
 * Swaps the first and last characters of a key of at least 32 characters; enc and dec run the same
 * swap, so each undoes the other.
 */
package com.dranenex.myqdp.rpc.utils;

import com.dranenex.myqdp.server.utils.exception.CustomException;

/**
 * rpc 加解密工具
 * 
 */
public class RpcEncryptionUtils {
	public static String enc(String userKey) throws CustomException{
		//先简单加密为收尾往前移动一位
		if(userKey.length()<32){
			// Keys shorter than 32 throw before any substring call, and a null key throws
			// NullPointerException at length().
			throw new CustomException("", "userKey长度不能小于32位");
		}
		return new StringBuilder()
			.append(userKey.substring(userKey.length()-1, userKey.length()))
			.append(userKey.substring(1, userKey.length()-1))
			.append(userKey.substring(0,1)).toString();	
	}
	
	public static String dec(String userKey) throws CustomException{
		//先简单加密为收尾往前移动一位
		if(userKey.length()<32){
			throw new CustomException("", "userKey长度不能小于32位");
		}
		return new StringBuilder()
		.append(userKey.substring(userKey.length()-1, userKey.length()))
		.append(userKey.substring(1, userKey.length()-1))
		.append(userKey.substring(0,1)).toString();	
	}
}

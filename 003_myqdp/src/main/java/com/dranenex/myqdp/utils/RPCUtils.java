/*
 * Makes the same in-process or remote choice as HttpUtils, but the remote side is a CallProxy
 * keyed by RPCParam.MANAGER_KEY rather than an HTTP proxy. getRPCImpletion skips the server check
 * and goes straight to CallProxy.
 */
package com.dranenex.myqdp.utils;

import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;
import com.dranenex.rpc.call.client.CallProxy;
import com.dranenex.rpc.core.RPCParam;

public class RPCUtils {
	
	@SuppressWarnings("unchecked")
	public static <T> T getImpletion(Class<T> clazz, String serviceName){
		if (MyqdpEncryptFactory.get().isMyqdpServer()){
			try {
				return SpringBeanUtils.getSpringBean(serviceName, clazz);
			} catch (CustomException e) {
				e.printStackTrace();
				// A checked lookup failure becomes unchecked, so callers need not declare it.
				throw new CustomRunTimeException(e);
			} 
		} else {
			return  (T)CallProxy.getInstance(RPCParam.MANAGER_KEY, clazz, serviceName);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getRPCImpletion(Class<T> clazz, String serviceName){
		return  (T)CallProxy.getInstance(RPCParam.MANAGER_KEY, clazz, serviceName);
	}
}

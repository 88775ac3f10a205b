/*
 * Obtains service implementations either in-process or remotely. When MyqdpEncryptFactory reports
 * this process is the myqdp server, getImpletion looks up the named Spring bean; otherwise it
 * builds an HttpProxy for the same interface and service name. The getHttpImpletion overloads skip
 * that check and go straight to HttpProxy, optionally with an explicit address and activation id;
 * the shortest form passes a null address.
 */
package com.dranenex.myqdp.utils;

import com.dranenex.http.proxy.HttpProxy;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;
import com.dranenex.myqdp.service.cache.IDepartmentCache;
import com.dranenex.myqdp.service.cache.IPersonCache;

public class HttpUtils {
	
	public static IDepartmentCache getDepartmentCache(){
		// The same string serves as both the Spring bean name and the remote service name.
		return getImpletion(IDepartmentCache.class, "departmentCache");
	}
	
	public static IPersonCache getPersonCache(){
		return getImpletion(IPersonCache.class, "personCache");
	}
		
	@SuppressWarnings("unchecked")
	public static <T> T getImpletion(Class<T> clazz, String serviceName){
		if (MyqdpEncryptFactory.get().isMyqdpServer()){
			try {
				return SpringBeanUtils.getSpringBean(serviceName, clazz);
			} catch (CustomException e) {
				e.printStackTrace();
				// The checked lookup failure is wrapped in an unchecked exception, so callers need
				// not declare it.
				throw new CustomRunTimeException(e);
			} 
		} else {
			return getHttpImpletion(clazz, serviceName);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getHttpImpletion(Class<T> clazz, String serviceName){
		return (T)HttpProxy.getInstance(null, clazz, serviceName);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T getHttpImpletion(String httpAddr, Class<T> clazz, String serviceName){
		return (T)HttpProxy.getInstance(httpAddr, clazz, serviceName);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getHttpImpletion(String httpAddr, String activateId,
			Class<T> clazz, String serviceName) {
		return (T)HttpProxy.getInstance(httpAddr, activateId, clazz, serviceName);
	}
}

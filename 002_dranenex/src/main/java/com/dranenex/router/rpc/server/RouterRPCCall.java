/*
 * Routes an RPC call or a local call to the one service method found by service and method name.
 * Both entry points look up candidate methods, reject several, and then choose how to bind
 * arguments. If the single method takes one parameter of a BaseRequest subtype and the payload is
 * JSON, the JSON becomes that request, with the caller's extra value attached as login person when
 * the method asks for it. Otherwise ClassUtils matches the payload, given as JSON, an object array
 * or a map, against the candidates. execute returns the invoked method's result, while
 * executeLocal produces a Response through callLocal.
 */
package com.dranenex.router.rpc.server;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.BaseRequest;
import com.dranenex.reflect.client.ClassUtils;
import com.dranenex.reflect.meta.MethodMeta;
import com.dranenex.reflect.meta.MethodValueMeta;
import com.dranenex.rpc.call.RPCCall;
import com.dranenex.rpc.call.client.Request;
import com.dranenex.rpc.call.client.Response;
import com.dranenex.rpc.call.core.RpcRequest;
import com.dranenex.rpc.core.SystemCodeManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 按服务名和方法名查找并调用服务方法的 RPC 调用实现
 */
public class RouterRPCCall extends RPCCall{

	 public Object execute(RpcRequest rpcRequest) throws CustomException{
		String rpcName = rpcRequest.getServiceName();
		String methodName = rpcRequest.getMethodName();
		List<MethodMeta> methods = ClassUtils.findMethodBefore(rpcName, methodName, rpcRequest.isHttpCall());
		if(methods != null && !methods.isEmpty()){
			// Overloads are not resolved here. Two or more candidates with this name are an error,
			// and the message includes their count.
			if(methods.size() > 1){
				throw new CustomException("",rpcName + "中方法【" + methodName + "】存在" + (methods.size()) + "个");
			}else {
				Class<?> clazz;
				MethodMeta mm = methods.get(0);
				BaseRequest baseRequest = null;
				Map<String,Class<?>> paramMap = mm.getParamMap();
				// The direct BaseRequest path applies only to a method with exactly one parameter,
				// whose declared class is the map's single value.
				if(paramMap != null && paramMap.size() == 1){
					clazz = paramMap.values().iterator().next();
					if(BaseRequest.class.isAssignableFrom(clazz) && rpcRequest.isValueJson()){
						// The first entry of getParamMap1, if there is one, goes to JsonUtil
						// together with the class; otherwise null is passed.
						Type[] type =(mm.getParamMap1() == null || mm.getParamMap1().isEmpty())?null:mm.getParamMap1().values().iterator().next();
						baseRequest = (BaseRequest)JsonUtil.jsonString2Object(rpcRequest.getValueJson(), clazz,type);
						// The extra value is cast to Person, so the caller must put the logged-in
						// Person there whenever the method declares a login-person parameter.
						if(mm.getLoginPersonParam() != null){
							baseRequest.setLoginPerson((Person)rpcRequest.getExtValue());
						}
					}
				}
				// A request built above takes precedence. A JSON payload for a method without a
				// single BaseRequest parameter falls through to ClassUtils matching.
				if(baseRequest != null){
					return mm.call(new Object[]{baseRequest});
				}else if(rpcRequest.isValueJson()){
					return ClassUtils.callMethod(ClassUtils.findMethodJson(rpcName, methodName, methods, rpcRequest.getValueJson()));
				}else if(rpcRequest.isValueObjs()){
					return ClassUtils.callMethod(ClassUtils.findMethodObjs(rpcName, methodName, methods, rpcRequest.getValueObjs()));
				}else if(rpcRequest.isValueMap()){
					return ClassUtils.callMethod(ClassUtils.findMethodMap(rpcName, methodName, methods, rpcRequest.getValueMap()));
				}
				// Reached when the payload is neither JSON, nor an object array, nor a map.
				throw SystemCodeManager.CailValueTypeError;
			}
		}else{
			// A null or empty lookup result means the service has no method by this name.
			throw new CustomException("",rpcName + "中方法【" + methodName + "】不存在");
		}
	}
	
	public static void main(String[] args) {
		System.err.println(ArrayList.class.isAssignableFrom(List.class));
	}
	
	/**
	 * Selects the method the same way as execute, but invokes it through callLocal. The payload
	 * checks run in the order object array, map, then JSON, instead of JSON first.
	 */
	public Response executeLocal(Request request) throws CustomException{
		String rpcName = request.getServiceName();
		String methodName = request.getMethodName();
		List<MethodMeta> methods = ClassUtils.findMethodBefore(rpcName, methodName, request.isHttpCall());
		// The request is given the candidate list before the count checks run, so this call
		// happens even when the list is null or empty.
		request.findMethodFish(methods);
		if(methods != null && !methods.isEmpty()){
			if(methods.size() > 1){
				throw new CustomException("",rpcName + "中方法【" + methodName + "】存在" + (methods.size()) + "个");
			}else{
				Class<?> clazz;
				MethodMeta mm = methods.get(0);
				BaseRequest baseRequest = null;
				Map<String,Class<?>> paramMap = mm.getParamMap();
				if(paramMap != null && paramMap.size() == 1){
					clazz = paramMap.values().iterator().next();
					if(BaseRequest.class.isAssignableFrom(clazz) && request.isValueJson()){
						Type[] type =(mm.getParamMap1() == null || mm.getParamMap1().isEmpty())?null:mm.getParamMap1().values().iterator().next();
						baseRequest = (BaseRequest)JsonUtil.jsonString2Object(request.getValueJson(), clazz,type);
						if(mm.getLoginPersonParam() != null){
							baseRequest.setLoginPerson((Person)request.getExtValue());
						}
					}
				}
				if(baseRequest != null){
					return callLocal(request,mm,new Object[]{baseRequest});
				}else{
					List<MethodValueMeta> methodMetaLocalList = null;
					if(request.isValueObjs()){
						methodMetaLocalList = ClassUtils.findMethodObjs(rpcName, methodName, methods, request.getValueObjs());
					}else if(request.isValueMap()){
						methodMetaLocalList =  ClassUtils.findMethodMap(rpcName, methodName, methods, request.getValueMap());
					}else if(request.isValueJson()){
						methodMetaLocalList = ClassUtils.findMethodJson(rpcName, methodName, methods, request.getValueJson());
					}
					if(methodMetaLocalList != null){
						// Only a single matched method is invoked. Zero or several matches fall
						// through to the null return.
						if(methodMetaLocalList.size() == 1){
							MethodValueMeta meta = methodMetaLocalList.get(0);
							return callLocal(request, meta,meta.getValues());
						}
					}
					
				}
			}
		}
		// Null results when no candidate exists, when no payload kind applies, or when matching
		// does not give exactly one method. Unlike execute, a missing method does not throw here.
		return null;
	}
}

/*
 * Wraps a result for the client: data, or a status and error, go to the WebResponse parent, and an
 * ordered attribute map carries extra named values. The raw HttpServletResponse can be held while
 * the request is handled. toJson clears that reference and then serialises the whole object with
 * JsonUtil.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldMeta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

public class DSResponse extends WebResponse{
	private HttpServletResponse httpResponse;
	 /**
	  * LinkedHashMap keeps attributes in the order setAttribute added them; a repeated key
	  * replaces the earlier value.
	  */
	 private Map<String,Object> attrMap=new LinkedHashMap<>();
	public DSResponse() {
	}
	
	public DSResponse(Object data) {
		super(data);
	}
	
	public DSResponse(List<Object> data) {
		super(data);
	}
	
	public DSResponse(int status,String error) {
		super(status,error);
	}
	public HttpServletResponse getHttpResponse() {
		return httpResponse;
	}

	public void setHttpResponse(HttpServletResponse httpResponse) {
		this.httpResponse = httpResponse;
	}
	
	public String toJson(){
		// The servlet response is cleared so it is not serialised into the JSON. After this,
		// getHttpResponse returns null.
		setHttpResponse(null);
		return JsonUtil.objecte2JsonString(this);
	}
	
	public static void main(String[] args) {
		List<String> datas=new ArrayList<>();
		datas.add("dasfasdf");
		System.err.println(">>>>"+JsonUtil.objecte2JsonString(new DataSourceFieldMeta()));
	}

	public Map<String, Object> getAttrMap() {
		return attrMap;
	}

	public void setAttrMap(Map<String, Object> attrMap) {
		this.attrMap = attrMap;
	}

	public void setAttribute(String key,Object value) {
		this.attrMap.put(key, value);
	}
}

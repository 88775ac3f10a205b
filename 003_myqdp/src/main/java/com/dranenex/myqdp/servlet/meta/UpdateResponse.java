/*
 * Response for update operations. Each constructor passes its data, or its status and error
 * message, straight to DSResponse.
 */
package com.dranenex.myqdp.servlet.meta;

import java.util.List;
import java.util.Map;

public class UpdateResponse extends DSResponse{
	
	public UpdateResponse(List<Map<String, Object>> data){
		super(data);
	}
	
	public UpdateResponse(){}
	public UpdateResponse(int status,String error){
		super(status,error);
	}
	public UpdateResponse(Object data){
		super(data);
	}
}

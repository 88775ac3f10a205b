/*
 * Update request that holds either one record in the inherited data map or several records in
 * datas. setValues picks the target by the runtime type of its argument and ignores anything that
 * is neither a Map nor a List. getJpaListData turns the records into entities once and caches
 * them.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.myqdp.server.utils.ConvertUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateRequest extends DSRequest{

	private List<Map<String, String>> datas;
	
	public void setValues(Object obj){
		if(obj instanceof Map){
			super.setData((Map<String, String>) obj);
		}else if(obj instanceof List ){
			this.datas =(List<Map<String, String>>) obj;
		}
	}

	private  List<Object> jpaListData = new ArrayList<>();
	public <T> List<T> getJpaListData(Class<T> clazz)throws CustomException{
		List<T> list=new ArrayList<T>();
		// The list is filled only while it is still empty. The first class passed therefore
		// decides the entity type, and later calls return the same list.
		if(StringUtils.isNull(jpaListData) && !StringUtils.isNull(this.datas) ){
			long t=System.currentTimeMillis();
			if(clazz==null){
				return null;
			}
			for(Map<String, String> data : this.datas){
				jpaListData.add(ConvertUtils.map2Object(clazz, data));
			}
			System.err.println("转化耗时间1：("+(System.currentTimeMillis()-t)+")");
		}
		return (List<T>) jpaListData;
	}	
	
	
	public List<Map<String, String>> getDatas() {
		return datas;
	}

	public void setDatas(List<Map<String, String>> datas) {
		this.datas = datas;
	}

	@Override
	public String toString() {
		return super.toString() +"--data-"+getData();
	}
	public UpdateRequest(){}
	
	/**
	 * Sets the data-source name, operation id and operation type in one step.
	 */
	public UpdateRequest(String ds,String operType,String operId){
		setDs(ds);
		setOperId(operId);
		setOperType(operType);
	}
}

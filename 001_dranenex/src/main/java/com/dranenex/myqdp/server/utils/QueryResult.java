/*
 * Holds a page of rows with a total count; setters ignore negative totals and lists that
 * StringUtils.isNull rejects.
 */
package com.dranenex.myqdp.server.utils;

import java.util.ArrayList;
import java.util.List;

public class QueryResult<T> {
	
	private long total;
	
	private List<T> datas = new ArrayList<T>();

	public long getTotal() {
		return total;
	}

	public QueryResult<?> setTotal(long total) {
		if(total>=0){
			this.total = total;
		}
		return this;
	}

	public List<T> getDatas() {
		return datas;
	}

	public QueryResult<?> setDatas(List<T> datas) {
		if(!StringUtils.isNull(datas)){
			this.datas = datas;
		}
		return this;
	}

	public QueryResult() {
	}
	
	public QueryResult(List<T> datas,long total) {
		// A total of 0 or less becomes the list size, so 3 rows with total 0 give total 3.
		if(total <= 0){
			total = datas.size();
		}
		setTotal(total);
		setDatas(datas);
	}
}

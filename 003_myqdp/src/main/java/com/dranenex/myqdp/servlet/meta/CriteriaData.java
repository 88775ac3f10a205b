/*
 * Holds the condition list of a query request; the list is read through getCriteriaList and set
 * through setCriteria.
 */
package com.dranenex.myqdp.servlet.meta;

import java.util.List;

/**
 * 查询请求的条件集合，请求中以 criteria 传入
 */
public class CriteriaData {
	private List<Criterion> criteria;

	public List<Criterion> getCriteriaList() {
		return criteria;
	}

	public void setCriteria(List<Criterion> criteria) {
		this.criteria = criteria;
	}
}

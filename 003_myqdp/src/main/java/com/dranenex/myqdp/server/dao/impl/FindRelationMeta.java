/*
 * Holds the options for one related-class lookup: the class name, the key, and optionally a select
 * list, a where map, an extra where string and an order map. Each constructor fills one
 * combination of these, and any field it leaves out stays null until a setter is called. Lists and
 * maps are stored as the given references, so later changes by the caller show through the
 * getters.
 */
package com.dranenex.myqdp.server.dao.impl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主要用来保存findRelationClazz方法的添加条件，方便使用
 * 
 *
 */
public class FindRelationMeta {
	/**
	 * 关联表的对象，保留字段换成select * 方式
	 */
	private String clazz;
	/**
	 * 关联键值一般是id
	 */
	private String key;
	/**
	 * 查询的字段，如果有select字段放入select字段
	 */
	private List<String> selectList;
	/**
	 * 查询的where语句，如果有where字段，将where字段放入这个参数中
	 */
	private Map<String, Object> whereMap;
	
	/**
	 * 扩展的条件，where字段放入whereMap参数中，这个用来存在的条件扩展where条件语句，以and拼接，
	 * 注意对象，和字段名字一致即可，以使用hql方式操作
	 */
	private String extendWhere;
	/**
	 * 用来排序，key：字段名，text：排序类型，一般是asc，desc
	 */
	private LinkedHashMap<String, String> orderMap;
	/**
	 * Minimal form: only class and key are set, and every optional condition stays null.
	 */
	public FindRelationMeta(String clazz, String key) {
		this.clazz = clazz;
		this.key = key;
	}
	
	public FindRelationMeta(String clazz, String key, String extendWhere) {
		this.clazz = clazz;
		this.key = key;
		this.extendWhere = extendWhere;
	}

	public FindRelationMeta(String clazz, String key, List<String> selectList) {
		this.clazz = clazz;
		this.key = key;
		this.selectList = selectList;
	}
	
	public FindRelationMeta(String clazz, String key, List<String> selectList, String extendWhere) {
		this.clazz = clazz;
		this.key = key;
		this.selectList = selectList;
		this.extendWhere = extendWhere;
	}
	
	public FindRelationMeta(String clazz, String key, Map<String, Object> whereMap, String extendWhere) {
		this.clazz = clazz;
		this.key = key;
		this.whereMap = whereMap;
		this.extendWhere = extendWhere;
	}
	
	
	public FindRelationMeta(String clazz, String key, Map<String, Object> whereMap) {
		this.clazz = clazz;
		this.key = key;
		this.whereMap = whereMap;
	}


	public FindRelationMeta(String clazz, String key, List<String> selectList, Map<String, Object> whereMap) {
		this.clazz = clazz;
		this.key = key;
		this.selectList = selectList;
		this.whereMap = whereMap;
	}
	
	public FindRelationMeta(String clazz, String key, List<String> selectList, Map<String, Object> whereMap, String extendWhere) {
		this.clazz = clazz;
		this.key = key;
		this.selectList = selectList;
		this.whereMap = whereMap;
		this.extendWhere = extendWhere;
	}

	/**
	 * Only this constructor sets orderMap; every other one leaves it null.
	 */
	public FindRelationMeta(String clazz, String key, List<String> selectList, Map<String, Object> whereMap,
			String extendWhere, LinkedHashMap<String, String> orderMap) {
		this.clazz = clazz;
		this.key = key;
		this.selectList = selectList;
		this.whereMap = whereMap;
		this.extendWhere = extendWhere;
		this.orderMap=orderMap;
	}

	public String getClazz() {
		return clazz;
	}
	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public List<String> getSelectList() {
		return selectList;
	}
	public void setSelectList(List<String> selectList) {
		this.selectList = selectList;
	}
	public Map<String, Object> getWhereMap() {
		return whereMap;
	}
	public void setWhereMap(Map<String, Object> whereMap) {
		this.whereMap = whereMap;
	}

	public String getExtendWhere() {
		return extendWhere;
	}

	public void setExtendWhere(String extendWhere) {
		this.extendWhere = extendWhere;
	}

	/**
	 * Being a LinkedHashMap, the order map iterates in the order its entries were added.
	 */
	public LinkedHashMap<String, String> getOrderMap() {
		return orderMap;
	}

	public void setOrderMap(LinkedHashMap<String, String> orderMap) {
		this.orderMap = orderMap;
	}
	
}

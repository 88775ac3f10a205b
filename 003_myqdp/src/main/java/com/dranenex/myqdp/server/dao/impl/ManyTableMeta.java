/*
 * Carries one child table's name, primary key, foreign key and row maps through a one-to-many
 * save.
 */
package com.dranenex.myqdp.server.dao.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一对多保存时的从表信息，由从表表名构造，用于saveOrUpdateTOne2Manys
 */
public class ManyTableMeta {
	/**
	 * 从表表名
	 */
	private String table;
	/**
	 * 从表主键名
	 */
	private String pk;
	/**
	 * 从表中关联主表主键的外键名
	 */
	private String fk;
	/**
	 * 从表数据，每个Map是一行，key是字段名，value是字段值
	 */
	private List<Map<String, Object>> values = new ArrayList<>();

	/**
	 * The table name is fixed here and has no setter; pk and fk stay null until set, and values
	 * starts empty so rows can be added at once.
	 */
	public ManyTableMeta(String table) {
		this.table = table;
	}

	public String getTable() {
		return table;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getFk() {
		return fk;
	}

	public void setFk(String fk) {
		this.fk = fk;
	}

	public List<Map<String, Object>> getValues() {
		return values;
	}

	public void setValues(List<Map<String, Object>> values) {
		this.values = values;
	}
}

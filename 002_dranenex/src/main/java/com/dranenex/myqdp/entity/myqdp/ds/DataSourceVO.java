/*
 * Carries a data source's name, primary key and field list out to callers. The constructor sets
 * all three, and with no setters they are only read afterwards.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import java.io.Serializable;
import java.util.List;

/**
 * 数据源对外信息:名称、主键和字段列表
 */
public class DataSourceVO implements Serializable {

	private String name;
	private String pk;
	private List<?> fields;

	public DataSourceVO(String name, String pk, List<?> fields) {
		this.name = name;
		this.pk = pk;
		this.fields = fields;
	}

	public String getName() {
		return name;
	}

	public String getPk() {
		return pk;
	}

	public List<?> getFields() {
		return fields;
	}
}

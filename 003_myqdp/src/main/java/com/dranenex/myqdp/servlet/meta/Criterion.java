/*
 * A plain bean for one query condition; every value arrives as a String, whatever the field's
 * type.
 */
package com.dranenex.myqdp.servlet.meta;

/**
 * 单个查询条件：字段名、匹配类型（OperatorId的value）、值
 */
public class Criterion {
	private String fieldName;
	/**
	 * E.g. "greaterThan" here maps to OperatorId.GREATER_THAN.
	 */
	private String operator;
	private String value;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

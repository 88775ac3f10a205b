/*
 * Lists the eight condition operators, each paired with the camelCase string used in requests.
 */
package com.dranenex.myqdp.servlet.types;

/**
 * 查询条件的匹配类型，value 为请求条件中 operator 的取值
 */
public enum OperatorId implements ValueEnum{
	EQUALS("equals"), GREATER_THAN("greaterThan"), GREATER_OR_EQUAL("greaterOrEqual"), LESS_THAN("lessThan"),
	LESS_OR_EQUAL("lessOrEqual"), CONTAINS("contains"), STARTS_WITH("startsWith"), ENDS_WITH("endsWith");

	private String value;

	private OperatorId(String value) {
		this.value = value;
	}

	/**
	 * Look up constants by this value, not by name(): "startsWith" matches STARTS_WITH.
	 */
	public String getValue(){
		return this.value;
	}
}

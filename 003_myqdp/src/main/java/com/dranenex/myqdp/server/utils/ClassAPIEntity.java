/*
 * Immutable pair of a lowercased column name and a field's simple type name, built and cached by
 * ClassAPIUtils.getFieldMap.
 */
package com.dranenex.myqdp.server.utils;

public class ClassAPIEntity {

	private String dbField;

	private String type;

	/**
	 * @return the dbField
	 */
	public String getDbField() {
		return dbField;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	public ClassAPIEntity(String dbField, String type) {
		super();
		this.dbField = dbField;
		this.type = type;
	}
	
}

/*
 * Kinds of column change: adding, modifying or dropping a column.
 */
package com.dranenex.myqdp.entity.myqdp.db;

public enum ColumnUpdateOperType {
	Add,
	Modify,
	Drop;
}

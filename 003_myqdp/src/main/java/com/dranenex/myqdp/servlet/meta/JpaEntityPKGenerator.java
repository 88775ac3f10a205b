/*
 * Holds DSRequest's cached answer, per entity class, on whether the primary key is generated and
 * which field it is.
 */
package com.dranenex.myqdp.servlet.meta;

/**
 * jpa实体主键是否自动生成，以及主键字段名
 */
class JpaEntityPKGenerator {
	public  boolean isJpaEntityPKGenerator=false;
	public String pkName;
}

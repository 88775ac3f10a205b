/*
 * Maps rows of t_department to a JPA entity holding only an id and a level.
 */
package com.dranenex.myqdp.entity.orga;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Department entity.
 */
@Entity
@Table(name = "t_department")
public class Department implements Serializable {
	/**
	 * No generator is declared, so the caller must set id before saving.
	 */
	@Id
	private String id;
	/**部门级别*/
	private int lev;

	public Department() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLev() {
		return lev;
	}

	public void setLev(int lev) {
		this.lev = lev;
	}
}

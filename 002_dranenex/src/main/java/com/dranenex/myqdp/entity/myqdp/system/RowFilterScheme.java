package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * RowFilterScheme entity, a row filter scheme granted to roles and persons.
 */
@Entity
@Table(name = "t_row_filter_scheme")
public class RowFilterScheme implements Serializable {

	/**
	 * Only the id is mapped, and it has no generator, so the caller assigns it before saving.
	 */
	@Id
	private String id;

	public RowFilterScheme() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

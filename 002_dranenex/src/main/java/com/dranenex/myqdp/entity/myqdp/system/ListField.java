package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * ListField entity, a list field resource granted to roles and persons.
 */
@Entity
@Table(name = "t_list_field")
public class ListField implements Serializable {

	/**
	 * Only the id is mapped, and it has no generator, so the caller assigns it before saving.
	 */
	@Id
	private String id;

	public ListField() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}

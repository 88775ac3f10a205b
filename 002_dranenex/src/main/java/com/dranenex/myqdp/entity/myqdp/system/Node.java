/*
 * JPA entity for table t_node. It holds a menu node's id, the page file name and module directory
 * it points at, and the owning application's id, with plain getters and setters.
 */
package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Node entity, a menu node of an application.
 */
@Entity
@Table(name = "t_node")
public class Node implements Serializable {

	/**
	 * The id has no generator, so it must be assigned before saving.
	 */
	@Id
	private String id;
	/**
	 * 页面文件名,不带扩展名时按.html处理
	 */
	@Column(name = "content")
	private String content;
	/**
	 * 页面所在模块目录
	 */
	@Column(name = "module")
	private String module;
	/**
	 * Only the application's id is stored, as a plain column, not as a mapped relation to
	 * Application.
	 */
	@Column(name = "application_id")
	private String applicationId;

	public Node() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}

/*
 * JPA entity for table t_application. It maps an application's id, name, page directory, log level
 * name and the id of the database connection it uses, with plain getters and setters.
 */
package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Application entity.
 */
@Entity
@Table(name = "t_application")
public class Application implements Serializable {

	/**
	 * The id has no generator, so it must be assigned before the entity is saved.
	 */
	@Id
	private String id;
	@Column(name = "name")
	private String name;
	/**
	 * 应用页面所在目录,位于/WEB-INF/page下
	 */
	@Column(name = "main_url")
	private String mainUrl;
	/**
	 * 日志级别,取LogLevel(enums)的名称,无法识别时按NoSearch记录
	 */
	@Column(name = "log_level")
	private String logLevel;
	/**
	 * 应用使用的数据库连接Id,为空时使用myqdp默认连接
	 */
	@Column(name = "myqdp_datasource_id")
	private String myqdpDataSourceId;

	/**
	 * JPA needs this public no-argument constructor to build instances when it loads rows.
	 */
	public Application() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMainUrl() {
		return mainUrl;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public String getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}

	public String getMyqdpDataSourceId() {
		return myqdpDataSourceId;
	}

	public void setMyqdpDataSourceId(String myqdpDataSourceId) {
		this.myqdpDataSourceId = myqdpDataSourceId;
	}
}

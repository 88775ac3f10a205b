/*
 * JPA entity for table t_myqdp_datasource, describing one database connection owned by an
 * application: its type, driver class, JDBC URL and credentials. validateConnect tests these
 * settings by loading the driver and opening and closing one connection. On failure it either
 * returns false or throws. isPostGresql compares the type with postgresql, ignoring case.
 */
package com.dranenex.myqdp.entity.myqdp.db;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 应用的数据库连接，id即注册的数据源bean名称。
 */
@Entity
@Table(name = "t_myqdp_datasource")
public class MyqdpDatasource implements Serializable {
	/**
	 * The id is at most 32 characters and has no generator, so it must be assigned before saving.
	 */
	@Id
	@Column(length = 32)
	private String id;
	/**数据库名称*/
	@Column(name = "db_name")
	private String dbName;
	/**数据库类型：mysql、oracle、postgresql、bigdata*/
	@Column(name = "db_type", nullable = false, length = 20)
	private String dbType;
	/**连接用户名*/
	@Column(name = "user_name")
	private String userName;
	/**连接密码*/
	private String password;
	/**驱动类*/
	@Column(name = "driver_class")
	private String driverClass;
	/**连接地址*/
	@Column(name = "jdbc_url", length = 500)
	private String jdbcUrl;
	/**所属应用ID*/
	@Column(name = "application_id", length = 32)
	private String applicationId;

	public MyqdpDatasource() {
	}

	/**
	 * 用驱动、地址、用户名和密码打开一次连接并关闭，校验连接是否可用。
	 * @param throwException 为true时校验失败抛出异常，否则返回false
	 * @return 连接成功返回true
	 * @throws CustomException throwException为true且连接失败时
	 */
	public boolean validateConnect(boolean throwException) throws CustomException {
		try {
			// The driver class is loaded first, so a missing driver fails here with
			// ClassNotFoundException and is handled below like any other failure.
			Class.forName(driverClass);
			// try-with-resources closes the connection as soon as true is returned, so the check
			// leaves no connection open.
			try (Connection conn = DriverManager.getConnection(jdbcUrl, userName, password)) {
				return true;
			}
		} catch (Exception e) {
			// The failure goes to standard error whether or not an exception is thrown next.
			System.err.println("连接【" + id + "】" + jdbcUrl + "校验失败：" + e.getMessage());
			if (throwException) {
				throw new CustomException(e, "", "连接【" + id + "】校验失败：" + e.getMessage());
			}
			return false;
		}
	}

	public boolean isPostGresql() {
		// A null dbType gives false instead of failing, because the literal is the receiver of
		// equalsIgnoreCase.
		return "postgresql".equalsIgnoreCase(dbType);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		this.jdbcUrl = jdbcUrl;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}

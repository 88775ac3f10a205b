/*
 * Turns datasource records into pooled connection beans in a Spring bean factory and passes them
 * to the routing datasource. regDynamicBean checks each record's connection and skips any that
 * fail. It also skips records whose existing bean already has the same user, password, URL and
 * driver. Every other record gets a new c3p0 bean definition and is stored in a shared static map
 * keyed by its id, which is also the bean name; the new beans are then added to the
 * DynamicDataSource bean's targets. setDefaultListableBeanFactory must run before any method that
 * touches the factory, since acf is null until then.
 */
package com.dranenex.myqdp.server.springext.datasource;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.service.myqdp.MyqdpDatasourceManager;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.utils.HttpUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class DynamicCreateDataSourceBean {
	private static DefaultListableBeanFactory acf;
	/**
	 * Holds the records registered so far, keyed by id; DynamicDataSource treats an id missing
	 * here as deleted and refuses to route to it.
	 */
	private static Map<String, MyqdpDatasource> myqdpContentMap = new HashMap<String, MyqdpDatasource>();

	public static void setDefaultListableBeanFactory(DefaultListableBeanFactory acf) {
		DynamicCreateDataSourceBean.acf = acf;
	}

	/**
	 * Gives null for an id that was never registered or has been removed.
	 */
	public static MyqdpDatasource getMyqdpDatasource(String connectId) {
		return myqdpContentMap.get(connectId);
	}
	
	public static Map<String, MyqdpDatasource> getMyqdpDatasources() {
		// Hands out the live map field itself, so changes made through it show in every lookup.
		return myqdpContentMap;
	}

	public static boolean contains(String dsKey) {
		return myqdpContentMap.containsKey(dsKey);
	}

	public static void removeBean(String beanKey) {
		if(acf.containsBean(beanKey)) {
			acf.removeBeanDefinition(beanKey);
		}
		// Dropping the entry makes contains false, so later routing to this id throws in
		// DynamicDataSource.
		myqdpContentMap.remove(beanKey);
	}

	/*对加载的数据库连接进行校验并注册为数据源bean，校验不通过的连接跳过不注册*/
	public static Map<String, MyqdpDatasource>regDynamicBean(MyqdpDatasource... dsList) throws CustomException{
		// With no records passed in, it loads the valid records for the app ids known to
		// MyqdpEncryptFactory.
		if(dsList == null || dsList.length<=0) {
			System.err.println("数据库所有连接...");
			MyqdpDatasourceManager appManager = HttpUtils.getImpletion(MyqdpDatasourceManager.class, "myqdpDatasourceManager");
			dsList = appManager.getValidMyqdpDataSources(MyqdpEncryptFactory.get().getAppIds()).toArray(new MyqdpDatasource[0]);
		}
		if(StringUtils.isNull(dsList)) {
			return myqdpContentMap;
		}

		String dataSourceBeanClass = null;
		boolean c3p0 = true;
		Map<Object, Object> targetDataSources = new LinkedHashMap<Object, Object>();
		for(MyqdpDatasource datasource: dsList) {
			boolean connectSucc = false;
			try {
				// A failed check and a thrown CustomException both leave connectSucc false, so the
				// record is skipped and any bean already under its id is kept.
				connectSucc = datasource.validateConnect(false);
			} catch (CustomException e) {
				e.printStackTrace();
			}
			if(!connectSucc) {
				continue;
			}
			String beanKey = datasource.getId();
			if (acf.containsBean(beanKey)) {
				System.err.println("删除bean:" + beanKey);
				ComboPooledDataSource pool = (ComboPooledDataSource) acf.getBean(beanKey);
				// When all four settings match, the running pool and its open connections are
				// kept, and the map entry for the id is left as it is.
				if(pool.getUser().equals(datasource.getUserName()) && pool.getPassword().equals(datasource.getPassword()) && 
						pool.getJdbcUrl().equals(datasource.getJdbcUrl()) && pool.getDriverClass().equals(datasource.getDriverClass())) {
					System.err.println("全部相等：【" + beanKey + "】");	
					continue;
				}
				System.err.println("部分不等：【" + beanKey + "】");	
				// Removing the definition also destroys the existing singleton, which calls close
				// as set below, before a bean with the new settings is registered.
				acf.removeBeanDefinition(beanKey);
			}
			myqdpContentMap.put(beanKey, datasource);
			if (c3p0) {
				dataSourceBeanClass = "com.mchange.v2.c3p0.ComboPooledDataSource";
				BeanDefinitionBuilder bdb = BeanDefinitionBuilder.rootBeanDefinition(dataSourceBeanClass);
				AbstractBeanDefinition bdf = bdb.getBeanDefinition();

				/** 这里的属性设置和定义bean时一样的 */
				bdf.setAttribute("id", beanKey);
				bdf.setDestroyMethodName("close");
				bdb.addPropertyValue("driverClass", datasource.getDriverClass());
				bdb.addPropertyValue("jdbcUrl", datasource.getJdbcUrl());
				bdb.addPropertyValue("user", datasource.getUserName());
				bdb.addPropertyValue("password", datasource.getPassword());
				//空闲连接检测周期（秒）
				bdb.addPropertyValue("idleConnectionTestPeriod", 20);
				//连接池中保留的最大连接数
				bdb.addPropertyValue("maxPoolSize", 25);
				// 注册到当前spring容器中
				acf.registerBeanDefinition(beanKey, bdb.getBeanDefinition());
			} else {
				dataSourceBeanClass = "com.alibaba.druid.pool.DruidDataSource";
				BeanDefinitionBuilder bdb = BeanDefinitionBuilder.rootBeanDefinition(dataSourceBeanClass);
				AbstractBeanDefinition bdf = bdb.getBeanDefinition();

				/*这里的属性设置和定义bean时一样的*/
				bdf.setAttribute("id", beanKey);
				bdf.setAttribute("init-method", "init");
				bdf.setAttribute("destroy-method", "close");
				bdb.addPropertyValue("driverClassName", datasource.getDriverClass());
				bdb.addPropertyValue("url", datasource.getJdbcUrl());
				bdb.addPropertyValue("username", datasource.getUserName());
				bdb.addPropertyValue("password", datasource.getPassword());
				bdb.addPropertyValue("initialSize", 1);
				bdb.addPropertyValue("minIdle", 1);
				bdb.addPropertyValue("maxActive", 20);
				bdb.addPropertyValue("maxWait", 60000);
				if ("oracle".equalsIgnoreCase(datasource.getDbType())) {
					bdb.addPropertyValue("validationQuery", "SELECT 1 from dual");
				}else if ("sqlserver".equalsIgnoreCase(datasource.getDbType())) {
					bdb.addPropertyValue("validationQuery", "SELECT 1 ");
				}else if ("mysql".equalsIgnoreCase(datasource.getDbType())) {
					bdb.addPropertyValue("validationQuery", "SELECT 1 ");
				}
				bdb.addPropertyValue("timeBetweenEvictionRunsMillis", 20000);
				bdb.addPropertyValue("minEvictableIdleTimeMillis", 300000);
				bdb.addPropertyValue("testWhileIdle", true);
				bdb.addPropertyValue("testOnBorrow", false);
				bdb.addPropertyValue("testOnReturn", false);
				bdb.addPropertyValue("poolPreparedStatements", true);
				bdb.addPropertyValue("maxPoolPreparedStatementPerConnectionSize", 20);
				bdb.addPropertyValue("filters", "stat");
				// 注册到当前spring容器中
				acf.registerBeanDefinition(beanKey, bdb.getBeanDefinition());
			}
			// getBean creates the pool now, so it is ready when handed to the router.
			targetDataSources.put(beanKey, acf.getBean(beanKey));
		}
		
		if(StringUtils.isNull(targetDataSources)) {
			return myqdpContentMap;
		}

		DynamicDataSource dynamicDataSource = acf.getBean(DynamicDataSource.dynamicDataSource, DynamicDataSource.class);
		dynamicDataSource.addTargetDataSources(targetDataSources);
		// AbstractRoutingDataSource only routes to targets resolved in afterPropertiesSet, so
		// without this call the new keys would not be found.
		dynamicDataSource.afterPropertiesSet();
		return myqdpContentMap;
	}
}

package com.dranenex.myqdp;

import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.utils.MyqdpEncryptFactory;
import com.dranenex.myqdp.server.utils.MyqdpEncryptImpl;

import java.io.File;
import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Starts the platform's Spring context once per test JVM, as MyqdpSpringStartListener does, and
 * loads the README example's rows (example/demo.sql) into the platform database.
 */
public final class MyqdpTestContext {

	private static ApplicationContext context;

	/**
	 * Synchronized with the null check, so the context is built only once per JVM, even when tests
	 * start in parallel.
	 */
	public static synchronized ApplicationContext start() throws Exception {
		if (context == null) {
			// The path is relative to the working directory, which must sit beside 003_myqdp.
			context = new FileSystemXmlApplicationContext(
					"file:" + new File("../003_myqdp/src/main/webapp/WEB-INF/applicationContext.xml").getAbsolutePath());
			loadDemo();
		}
		return context;
	}

	/**
	 * Writes the example rows again and reloads connections and data source metadata as the
	 * start does.
	 */
	public static void loadDemo() throws Exception {
		// Needs start() first; before that, context is null.
		try (Connection connection = context.getBean("myqdpDataSource", DataSource.class).getConnection()) {
			ScriptUtils.executeSqlScript(connection, new FileSystemResource("../example/demo.sql"));
		}
		// The script changes connection and metadata rows, so connections are registered again
		// before the data sources of each application are reloaded.
		DynamicCreateDataSourceBean.regDynamicBean();
		MyqdpEncryptImpl.initDS(MyqdpEncryptFactory.get().getAppIds());
	}
}

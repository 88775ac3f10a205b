package com.dranenex.myqdp.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.entity.myqdp.system.DataSourceApplication;
import com.dranenex.myqdp.entity.myqdp.system.MyqdpParam;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

/**
 * ClassAPIUtils: the field-to-column maps read from entity annotations, and class descriptions.
 */
public class ClassAPIUtilsTest {

	/**
	 * One constant, one instance method and one static method, so that each key of the description
	 * is produced once.
	 */
	public interface Sample {
		int SIZE = 1;

		String name(int i) throws IOException;

		/**
		 * The body is never used; only the signature is described.
		 */
		static Sample of(String s) {
			return null;
		}
	}

	/**
	 * Has no members, so it is described as an empty object.
	 */
	interface Empty {
	}

	/**
	 * Columns come from @Column names, lower-cased, or else the field names; the class name maps to
	 * the table name.
	 */
	@Test
	public void mapsFieldsToColumnsAndClassToTable() throws Exception {
		// Fields come in declaration order, and camel case becomes underscore columns (innerType
		// to inner_type). The last entry maps the fully qualified class name to the table name.
		assertEquals("{id=id, name=name, code=code, category=category, innerType=inner_type, parentId=parent_id, "
				+ "rootId=root_id, applicationId=application_id, " + MyqdpParam.class.getName() + "=t_myqdp_param}",
				ClassAPIUtils.getDBFieldMap(MyqdpParam.class).toString());
		// Looked up by class name rather than by class. The column comes back lower-cased
		// (datasource_id), while the table name keeps its case.
		assertEquals("{dataSourceId=datasource_id, applicationId=application_id, " + DataSourceApplication.class.getName()
				+ "=dataSource_application}", ClassAPIUtils.getDBFieldMap(DataSourceApplication.class.getName()).toString());
	}

	/**
	 * An unknown class and a class that is not an entity are refused.
	 */
	@Test
	public void refusesClassesWithoutMapping() {
		assertEquals("[com.example.Missing]没发现！",
				assertThrows(CustomException.class, () -> ClassAPIUtils.getDBFieldMap("com.example.Missing")).getMessage());
		assertEquals("class java.lang.String没有Entity注解",
				assertThrows(CustomException.class, () -> ClassAPIUtils.getDBFieldMap(String.class)).getMessage());
	}

	/**
	 * Classes are described by name with their static fields, instance and static methods and the
	 * given instances; a class with no public member is an empty object.
	 */
	@Test
	public void describesClasses() {
		LinkedHashMap<Class<?>, List<String>> classes = new LinkedHashMap<Class<?>, List<String>>();
		classes.put(Sample.class, Arrays.asList("a", "b"));
		// A null instance list is accepted; Empty gets no "instance" key.
		classes.put(Empty.class, null);
		// Instances are joined with "|". Methods are listed with their parameter types only.
		assertEquals("{\"Sample\":{\"field_s\":\"SIZE\",\"method\":\"name(int)\",\"method_s\":\"of(java.lang.String)\","
				+ "\"instance\":\"a|b\"},\"Empty\":{}}", ClassAPIUtils.getClassInfos(classes));
	}
}

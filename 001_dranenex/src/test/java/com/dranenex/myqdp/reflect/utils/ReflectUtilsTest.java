package com.dranenex.myqdp.reflect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Map;

import org.junit.Test;

/**
 * ReflectUtils maps a class's public methods by name; MethodInvokeMeta fills their parameters by
 * the types of the arguments given.
 */
public class ReflectUtilsTest {

	public static class Target {
		public String join(Number number, String text) {
			return text + number;
		}

		public int twice(int value) {
			return value * 2;
		}

		public void fail() {
			throw new IllegalStateException("失败了");
		}

		public static void main(String[] args) {
		}
	}

	/**
	 * Each parameter takes the argument of its own class, else one of a subclass, in any order.
	 */
	@Test
	public void matchesArgumentsByType() throws Exception {
		Map<String, MethodInvokeMeta> methods = ReflectUtils.getMethodMap(Target.class.getName());
		// The Integer 5 fills the Number parameter as a subclass.
		assertEquals("x5", methods.get("join").execute(5, "x"));
		// Neither the static main nor wait, inherited from Object, is mapped.
		assertFalse(methods.containsKey("main") || methods.containsKey("wait"));
	}

	/**
	 * An argument that fits no parameter, and an exception of the method, come back as
	 * CustomException; the method's own message is kept.
	 */
	@Test
	public void failuresBecomeCustomException() {
		Map<String, MethodInvokeMeta> methods = ReflectUtils.getMethodMap(new Target());
		// "x" fits no int parameter. The message names the class and the method.
		assertEquals(Target.class.getName() + "类twice方法调用参数异常",
				assertThrows(CustomException.class, () -> methods.get("twice").execute("x")).getMessage());
		assertEquals("失败了", assertThrows(CustomException.class, () -> methods.get("fail").execute()).getMessage());
	}
}

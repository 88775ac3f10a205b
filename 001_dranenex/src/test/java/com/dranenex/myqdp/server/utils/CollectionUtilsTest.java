package com.dranenex.myqdp.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * sum: the rows are grouped by the values of the given fields and the sum field is added up.
 */
public class CollectionUtilsTest {

	private static Map<String, Object> row(Object a, Object b, Object s) {
		Map<String, Object> row = new HashMap<>();
		row.put("a", a);
		row.put("b", b);
		row.put("s", s);
		return row;
	}

	/**
	 * A group field that is null is left out of its group's row; the sums are text.
	 */
	@Test
	public void sumsByGroup() {
		// An Integer and text are both added: 100 + "50" = 150.0. The row whose a is null forms
		// its own group.
		List<Map<String, Object>> rows = Arrays.asList(row("a1", "b1", 100), row("a1", "b1", "50"),
				row("a1", "b2", 1), row(null, "b1", 7));
		Set<String> groups = new HashSet<>();
		for (Map<String, Object> group : CollectionUtils.sum(rows, "s", "a", "b")) {
			groups.add(group.toString());
		}
		assertEquals(new HashSet<>(Arrays.asList("{a=a1, b=b1, s=150.0}", "{a=a1, b=b2, s=1.0}", "{b=b1, s=7.0}")), groups);
	}

	/**
	 * Large whole numbers are added without rounding.
	 */
	@Test
	public void sumsLargeNumbersExactly() {
		List<Map<String, Object>> rows = Arrays.asList(row("a1", "b1", 16777217), row("a1", "b1", "1"));
		// 16777217 is 2^24+1, which a float cannot hold. Getting 16777218 shows the sum is not
		// done in float.
		assertEquals("1.6777218E7", CollectionUtils.sum(rows, "s", "a").get(0).get("s"));
	}

	/**
	 * Without group fields the list comes back as it is; an empty list gives an empty result.
	 */
	@Test
	public void noFieldsOrRows() {
		List<Map<String, Object>> rows = Arrays.asList(row("a1", "b1", 1));
		// The same list instance, not a copy.
		assertSame(rows, CollectionUtils.sum(rows, "s"));
		assertTrue(CollectionUtils.sum(new ArrayList<Map<String, Object>>(), "s", "a").isEmpty());
	}
}

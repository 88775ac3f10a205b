package com.dranenex.myqdp.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * 空值判断, 类型转换 and the SQL pieces the DAOs build from StringUtils.
 */
public class StringUtilsTest {

	/**
	 * null, blank text and the text "null" in any case count as empty; other text does not.
	 */
	@Test
	public void isNullForText() {
		assertTrue(StringUtils.isNull((String) null));
		assertTrue(StringUtils.isNull("  "));
		assertTrue(StringUtils.isNull(" NuLL "));
		// Only the whole word "null" counts; "nulls" does not.
		assertFalse(StringUtils.isNull("nulls"));
		assertTrue(StringUtils.isNull((Object) "null"));
		// A non-String object is empty only when it is null, so 0 is not.
		assertFalse(StringUtils.isNull((Object) 0));
	}

	/**
	 * Arrays, collections and maps are empty when null or without elements.
	 */
	@Test
	public void isNullForContainers() {
		assertTrue(StringUtils.isNull(new String[0]));
		// Only the length counts, so an array holding one null element is not empty.
		assertFalse(StringUtils.isNull(new String[] { null }));
		assertTrue(StringUtils.isNull(Collections.emptyList()));
		assertFalse(StringUtils.isNull(Arrays.asList("a")));
		assertTrue(StringUtils.isNull(new HashMap<String, Object>()));
		// A map with one null value still has one entry.
		assertFalse(StringUtils.isNull(Collections.singletonMap("k", null)));
	}

	/**
	 * Text is trimmed before parsing; anything unparsable, null included, gives the default.
	 */
	@Test
	public void numberConversionsFallBackToDefault() {
		assertEquals(12, StringUtils.toInt(" 12 ", 0));
		// null becomes the text "null", which is unparsable, so the default 3 is returned.
		assertEquals(3, StringUtils.toInt(null, 3));
		assertEquals(9L, StringUtils.toLong("x", 9L));
		assertEquals(2.5f, StringUtils.toFloat("2.5", 0f), 0);
		assertEquals(1f, StringUtils.toFloat("", 1f), 0);
	}

	/**
	 * Columns keep the map's order, a blank direction means asc, and no columns give "".
	 */
	@Test
	public void map2OrderBy() {
		// A LinkedHashMap, so the order b, a, c is fixed.
		Map<String, String> order = new LinkedHashMap<>();
		order.put("b", "desc");
		order.put("a", "");
		order.put("c", " asc ");
		assertEquals(" order by b desc, a asc, c asc", StringUtils.map2OrderBy(order));
		assertEquals("", StringUtils.map2OrderBy(new HashMap<String, String>()));
	}

	/**
	 * The in-clause starts with " where " (callers strip it with replaceFirst) and quotes each value.
	 */
	@Test
	public void list2StringBuildsInClause() {
		// The quote in o'b is doubled.
		assertEquals(" where id in ('a','o''b')", StringUtils.List2String(Arrays.asList("a", "o'b"), "id"));
	}

	/**
	 * Ids have the requested length, also past one UUID's 32 characters, and differ per call.
	 */
	@Test
	public void generatoryIdLength() {
		String id = StringUtils.generatoryId(45);
		assertEquals(45, id.length());
		// UUID text is lower-case hex, and its dashes are removed.
		assertTrue(id.matches("[0-9a-f]+"));
		assertNotEquals(StringUtils.generatoryId32(), StringUtils.generatoryId32());
	}
}

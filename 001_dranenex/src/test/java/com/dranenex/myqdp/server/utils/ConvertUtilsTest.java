package com.dranenex.myqdp.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * map2Object: how a request's data row becomes the DMI method's entity.
 */
public class ConvertUtilsTest {

	/**
	 * An entity shaped like the application side's: text, an int column and a boolean flag.
	 */
	public static class Item {
		private String id;
		/**
		 * The default shows that a null value in the row leaves the property untouched.
		 */
		private String title = "keep";
		private int price;
		private boolean hidden;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}
	}

	/**
	 * Text values are set as they are and int text is parsed; absent keys and null values leave
	 * the property alone; "true" sets a boolean. A request without data gives null.
	 */
	@Test
	public void fillsPropertiesFromTextRow() throws Exception {
		Map<String, String> row = new HashMap<>();
		row.put("id", "b1");
		row.put("price", "12");
		row.put("hidden", "true");
		row.put("title", null);
		Item item = ConvertUtils.map2Object(Item.class, row);
		assertEquals("b1", item.getId());
		assertEquals(12, item.getPrice());
		assertTrue(item.isHidden());
		assertEquals("keep", item.getTitle());
		// A null row gives null, not an empty entity.
		assertNull(ConvertUtils.map2Object(Item.class, null));
	}

	/**
	 * An entity whose list of lines comes from its parent class; the fields are read directly.
	 */
	public static class Base {
		/**
		 * The list is declared in the parent class and filled through the inherited setter.
		 */
		public List<Item> items;

		public void setItems(List<Item> items) {
			this.items = items;
		}
	}

	/**
	 * Values as parsed JSON gives them: a char, a precise double, Booleans and a decimal, and
	 * lists declared as a concrete class, raw, or of maps.
	 */
	@SuppressWarnings("rawtypes")
	public static class Order extends Base {
		public char code;
		public double amount;
		public boolean paid;
		public Boolean settled;
		public BigDecimal rate;
		public ArrayList<Item> lines;
		public List tags;
		public List<Map<String, Object>> notes;

		public void setCode(char code) {
			this.code = code;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public void setPaid(boolean paid) {
			this.paid = paid;
		}

		public void setSettled(Boolean settled) {
			this.settled = settled;
		}

		public void setRate(BigDecimal rate) {
			this.rate = rate;
		}

		public void setLines(ArrayList<Item> lines) {
			this.lines = lines;
		}

		public void setTags(List tags) {
			this.tags = tags;
		}

		public void setNotes(List<Map<String, Object>> notes) {
			this.notes = notes;
		}
	}

	/**
	 * A char key leaves the char alone but fills the properties after it; a double keeps its
	 * precision; Boolean true sets both boolean kinds; a decimal is set as it is.
	 */
	@Test
	public void fillsScalarsAfterChar() throws Exception {
		Map<String, Object> row = new HashMap<>();
		// The char is not asserted; the test checks that the other properties are still filled.
		row.put("code", "A");
		// A float keeps only about 7 significant digits, so this value would not survive passing
		// through one.
		row.put("amount", "123456789.123");
		// paid is a primitive boolean and settled a Boolean wrapper.
		row.put("paid", Boolean.TRUE);
		row.put("settled", Boolean.TRUE);
		row.put("rate", new BigDecimal("1.25"));
		Order order = ConvertUtils.map2Object(Order.class, row);
		assertEquals(123456789.123, order.amount, 0);
		assertTrue(order.paid);
		assertEquals(Boolean.TRUE, order.settled);
		assertEquals(new BigDecimal("1.25"), order.rate);
	}

	/**
	 * Lists of rows become lists of entities, an inherited or concrete list included; a raw list
	 * or a list of maps is set as it is.
	 */
	@Test
	public void fillsLists() throws Exception {
		Map<String, Object> line = new HashMap<>();
		line.put("id", "l1");
		Map<String, Object> row = new HashMap<>();
		// Each map becomes an Item through the list's element type.
		row.put("items", Arrays.asList(line));
		// Declared as the concrete ArrayList<Item>, not as List.
		row.put("lines", Arrays.asList(line));
		// A raw List has no element type, so it is set as it is.
		row.put("tags", Arrays.asList("t"));
		// The element type is Map, so the rows stay maps.
		row.put("notes", Arrays.asList(Collections.singletonMap("k", "v")));
		Order order = ConvertUtils.map2Object(Order.class, row);
		assertEquals("l1", order.items.get(0).getId());
		assertEquals("l1", order.lines.get(0).getId());
		assertEquals(Arrays.asList("t"), order.tags);
		assertEquals(Collections.singletonMap("k", "v"), order.notes.get(0));
	}
}

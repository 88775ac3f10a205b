package com.dranenex.myqdp.server.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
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
		assertNull(ConvertUtils.map2Object(Item.class, null));
	}
}

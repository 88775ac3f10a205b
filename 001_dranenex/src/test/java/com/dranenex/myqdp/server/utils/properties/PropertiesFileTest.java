package com.dranenex.myqdp.server.utils.properties;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

import com.dranenex.myqdp.server.utils.exception.CustomException;

/**
 * properties2Map: classpath lookup, key order, UTF-8 text, the cache and reget.
 */
public class PropertiesFileTest {

	/**
	 * Keys come back in file order with keys and values trimmed and UTF-8 text decoded; the name
	 * may be given with or without ".properties".
	 */
	@Test
	public void loadsInFileOrder() throws Exception {
		// "pf_order" is looked up as pf_order.properties on the classpath.
		Map<String, String> map = PropertiesFile.properties2Map("pf_order");
		// File order, not sorted order, so the map keeps the order in which keys were inserted.
		assertArrayEquals(new String[] { "name", "mid", "beta", "alpha", "zeta" }, map.keySet().toArray());
		assertEquals("2", map.get("mid"));
		assertEquals("\u4e2d\u6587", map.get("name"));
		// The name with the suffix hits the same cache entry as the name without it.
		assertSame(map, PropertiesFile.properties2Map("pf_order.properties"));
	}

	/**
	 * Without reget the cached map is handed out again, caller changes included; reget reads the
	 * file anew and replaces the cached map.
	 */
	@Test
	public void cacheUntilReget() throws Exception {
		Map<String, String> cached = PropertiesFile.properties2Map("pf_cache");
		// The cached map itself is handed out, so this put is seen by every later caller until
		// reget.
		cached.put("added", "x");
		assertSame(cached, PropertiesFile.properties2Map("pf_cache", false));
		// With true, the file is read again and the caller's change is gone.
		Map<String, String> fresh = PropertiesFile.properties2Map("pf_cache", true);
		assertNotSame(cached, fresh);
		assertFalse(fresh.containsKey("added"));
		// After reget, calls without reget return the new map.
		assertSame(fresh, PropertiesFile.properties2Map("pf_cache"));
	}

	/**
	 * properties_config/ is looked in before the classpath root; a missing file or a blank name
	 * throws CustomException.
	 */
	@Test
	public void lookupOrderAndErrors() throws Exception {
		// The value of "where" shows which copy of pf_lookup was read.
		assertEquals("properties_config", PropertiesFile.properties2Map("pf_lookup").get("where"));
		assertThrows(CustomException.class, () -> PropertiesFile.properties2Map("pf_missing"));
		// A name of only a space counts as blank.
		assertThrows(CustomException.class, () -> PropertiesFile.properties2Map(" "));
	}

	/**
	 * setProperties writes a file of the working directory that properties2Map read, and later
	 * reads of the cached map see the new value.
	 */
	@Test
	public void setPropertiesUpdatesLoadedFile() throws Exception {
		// This is a relative path, so the file lands in the working directory, where setProperties
		// writes.
		File file = new File("pf_set.properties");
		try {
			Files.write(file.toPath(), "colour=red\n".getBytes(StandardCharsets.UTF_8));
			assertEquals("red", PropertiesFile.properties2Map("pf_set").get("colour"));
			// Here the name is given with its suffix.
			PropertiesFile.setProperties("pf_set.properties", "colour", "blue");
			// Without reget the cached map already holds "blue", so setProperties also changes the
			// cache.
			assertEquals("blue", PropertiesFile.properties2Map("pf_set").get("colour"));
			// A fresh read gives "blue" as well, so the value was written to the file.
			assertEquals("blue", PropertiesFile.properties2Map("pf_set", true).get("colour"));
		} finally {
			// The file is deleted even when an assertion fails, so the working directory is left
			// as it was.
			Files.deleteIfExists(file.toPath());
		}
	}
}

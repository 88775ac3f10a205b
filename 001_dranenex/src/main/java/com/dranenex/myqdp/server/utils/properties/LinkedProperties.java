package com.dranenex.myqdp.server.utils.properties;

import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Title: LinkedProperties
 * @描述 : 按读入顺序保存key的Properties。load adds the keys through put, and keySet gives them back
 * in that order.
 */
public class LinkedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	/**
	 * Keeps the keys in insertion order; the entries themselves stay in the superclass table.
	 */
	private final Set<Object> keys = new LinkedHashSet<Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		// A key put again keeps its first position, because the set ignores duplicates.
		keys.add(key);
		return super.put(key, value);
	}

	@Override
	public Set<Object> keySet() {
		return keys;
	}

	@Override
	public synchronized void clear() {
		keys.clear();
		super.clear();
	}
}

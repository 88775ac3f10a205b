package com.dranenex.myqdp.server.utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Title: StringUtils
 * @描述 : 字符串、空值判断及类型转换工具类
 *
 */
public final class StringUtils {

	/**
	 * Static utility; not meant to be instantiated.
	 */
	private StringUtils(){}

	/**
	 * @描述 : 字符串是否为空。null, blank text and the text "null" (any case) all count as empty,
	 * because a missing value often arrives as value+"".
	 */
	public static boolean isNull(String str) {
		// Trimmed text equal to "null" in any case counts as empty, but "nulls" does not.
		return str == null || "".equals(str.trim()) || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * @描述 : 对象是否为空。A String value is judged by isNull(String).
	 */
	public static boolean isNull(Object obj) {
		return obj == null || (obj instanceof String && isNull((String) obj));
	}

	/**
	 * @描述 : 数组是否为空(null或长度为0)
	 */
	public static boolean isNull(Object[] array) {
		return array == null || array.length == 0;
	}

	/**
	 * @描述 : 集合是否为空(null或没有元素)
	 */
	public static boolean isNull(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * @描述 : Map是否为空(null或没有元素)
	 */
	public static boolean isNull(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * @描述 : 转int，转换不了时返回defaultValue。Example: "abc" with 0 gives 0.
	 */
	public static int toInt(Object value, int defaultValue) {
		try {
			// String.valueOf(null) gives "null", which fails to parse, so null returns the
			// default. An overflowing value such as "3000000000" also returns the default.
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @描述 : 转long，转换不了时返回defaultValue
	 */
	public static long toLong(Object value, long defaultValue) {
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @描述 : 转float，转换不了时返回defaultValue
	 */
	public static float toFloat(Object value, float defaultValue) {
		try {
			return Float.parseFloat(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Like toFloat, anything unparsable, null included, returns defaultValue.
	 */
	public static double toDouble(Object value, double defaultValue) {
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * @描述 : value大于0时返回value，否则返回defaultValue (e.g. a column length that is not set)
	 */
	public static int getValue(int value, int defaultValue) {
		return value > 0 ? value : defaultValue;
	}

	/**
	 * @描述 : 生成指定长度的随机id，由去掉'-'的UUID拼成
	 */
	public static String generatoryId(int length) {
		StringBuilder id = new StringBuilder();
		// Each UUID adds 32 hex characters. A length of 45 takes two of them (64 characters) and
		// is cut to 45. A length of 0 gives "", and a negative length makes substring throw.
		while (id.length() < length) {
			id.append(UUID.randomUUID().toString().replace("-", ""));
		}
		return id.substring(0, length);
	}

	/**
	 * @描述 : 生成32位随机id
	 */
	public static String generatoryId32() {
		return generatoryId(32);
	}

	/**
	 * @描述 : 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		// A new SimpleDateFormat on every call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * @描述 : 拼成in条件，如 " where id in ('a','b')"。Callers rely on the leading " where ".
	 */
	public static String List2String(List<String> list, String field) {
		// Values are quoted with any ' doubled, so o'b becomes 'o''b'. The field name is appended
		// as given.
		StringBuilder where = new StringBuilder(" where ").append(field).append(" in (");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				where.append(",");
			}
			where.append("'").append(String.valueOf(list.get(i)).replace("'", "''")).append("'");
		}
		return where.append(")").toString();
	}

	/**
	 * @描述 : 拼成排序语句，如 " order by a asc, b desc"。key 为排序列 value 为升降序 不写默认升序；
	 * 没有排序条件时返回""
	 */
	public static String map2OrderBy(Map<String, String> orderMap) {
		if (isNull(orderMap)) {
			return "";
		}
		StringBuilder orderBy = new StringBuilder(" order by ");
		for (String key : orderMap.keySet()) {
			String order = orderMap.get(key);
			// Column names are appended as given; only the direction is trimmed.
			orderBy.append(key).append(" ").append(isNull(order) ? "asc" : order.trim()).append(", ");
		}
		// Removes the ", " after the last column.
		return orderBy.substring(0, orderBy.length() - 2);
	}
}

/*
 * Holds a bean accessor whose body returns null and a private recursive converter that
 * reinterprets strings as ISO-8859-1 bytes decoded as UTF-8.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.server.dao.MyQDPDAO;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class ServletUtil {

    public static MyQDPDAO<?> getCurrentSpringBean() {
        return null;
    }

    /**
     * 将字符串（含 List、Map 中的）由 iso8859-1 转为 utf-8
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object zhuanhua(Object value) throws UnsupportedEncodingException {
        if (value instanceof List) {
            List list = (List) value;
            for (int i = 0; i < list.size(); i++) {
                // Lists and maps are changed in place, each element replaced by its converted
                // form, so nesting at any depth is converted.
                list.set(i, zhuanhua(list.get(i)));
            }
        } else if (value instanceof Map) {
            Map map = (Map) value;
            for (Object oKey : map.keySet()) {
                map.put(oKey, zhuanhua(map.get(oKey)));
            }
        } else if (value instanceof String) {

            // Other values pass through unchanged.
            value = new String(("" + value).getBytes("iso8859-1"), "utf-8");
        }

        return value;
    }
}

package com.dranenex.json.utils;

import java.lang.reflect.Type;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

/**
 * Stand-in for the maker's JSON library: hands on to fastjson.
 */
public class JsonUtil {

	public static Object jsonString2Object(String json, Class<?> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * types are the generic arguments of clazz.
	 */
	public static Object jsonString2Object(String json, Class<?> clazz, Type[] types) {
		if (types == null || types.length == 0) {
			return jsonString2Object(json, clazz);
		}
		return JSON.parseObject(json, new ParameterizedTypeImpl(types, null, clazz));
	}

	public static String objecte2JsonString(Object object) {
		return JSON.toJSONString(object, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect);
	}
}

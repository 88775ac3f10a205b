package com.dranenex.http.proxy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;
import com.dranenex.http.utils.HttpclientUtils;

/**
 * Stand-in for the maker's HTTP proxy library: a JDK dynamic proxy of an interface that posts
 * each call, its arguments as a JSON array, to address + serviceName + "/" + method name
 * (address: the given one, else HttpclientUtils' one) and reads the JSON answer as the
 * method's return type.
 */
public class HttpProxy {

	public static Object getInstance(String httpAddr, Class<?> clazz, String serviceName) {
		return getInstance(httpAddr, null, clazz, serviceName);
	}

	public static Object getInstance(final String httpAddr, final String activateId, Class<?> clazz,
			final String serviceName) {
		return Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[] { clazz }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.invoke(serviceName, args);
			}
			String addr = httpAddr != null ? httpAddr : HttpclientUtils.getHttpAddr();
			HttpURLConnection conn = (HttpURLConnection) new URL(addr + serviceName + "/" + method.getName())
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			if (activateId != null) {
				conn.setRequestProperty("activateId", activateId);
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(JSON.toJSONString(args == null ? new Object[0] : args).getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException(addr + serviceName + " answered " + conn.getResponseCode());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			return JSON.parseObject(body.toString("UTF-8"), method.getGenericReturnType());
		});
	}
}

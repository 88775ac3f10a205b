/*
 * Methods a servlet test calls through a data source row, each handing back what the servlet bound
 * to its parameters so the test can compare it with the request. The kinds covered are framework
 * objects, a plain map, a list of maps, an entity, a typed list and a raw list, plus two methods
 * that build the reply themselves.
 */
package com.dranenex.example;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.servlet.meta.DSRequest;
import com.dranenex.myqdp.servlet.meta.DSResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DMI of DMIServletTest's data source row, which names it by class: each method returns what the
 * servlet gave its parameters.
 */
public class DMIServletTestDMI {

	/**
	 * The request is reported by its runtime class name and the data source and person by one
	 * field each, so the test sees which objects were injected without serialising them whole.
	 * LinkedHashMap keeps the keys in put order.
	 */
	public Map<String, Object> params(DSRequest request, DataSourceMeta ds, Person person, Map<String, String> data,
			List<Map<String, String>> datas) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("request", request.getClass().getSimpleName());
		result.put("ds", ds.getName());
		result.put("person", person.getUserName());
		result.put("data", data);
		result.put("datas", datas);
		return result;
	}

	public Book entity(Book book) {
		return book;
	}

	public List<Book> list(List<Book> books) {
		return books;
	}

	@SuppressWarnings("rawtypes")
	public List rawList(List books) {
		return books;
	}

	public DSResponse response(Map<String, String> data) {
		// Builds the reply directly with status 7 and the "error" value of the data as its
		// message, which is null when that key is absent.
		return new DSResponse(7, data.get("error"));
	}

	public Map<String, String> toExecuteCustom(Map<String, String> data) {
		// singletonMap is immutable and accepts a null value, so a missing "title" yields
		// {"custom": null}.
		return Collections.singletonMap("custom", data.get("title"));
	}
}

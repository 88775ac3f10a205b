/*
 * Declares bulk deletes of buttons, list, form and search fields and row filters by id list, each
 * returning an int.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.server.dao.DAO;

import java.util.List;

public interface ResourceManager extends DAO<Object> {
	public int deleteButtons(List<String> buttonIds);

	public int deleteListFields(List<String> listFieldIds);

	public int deleteFormFields(List<String> formFieldIds);

	public int deleteSearchFields(List<String> searchFieldIds);

	public int deleteRowFilters(List<String> rowFilterIds);
}

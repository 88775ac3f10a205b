/*
 * Declares product line data for departments. It saves a person's post and products across two
 * lists of department ids, deletes persons from a department, and reads a department's stored
 * data, its post and product line, and a product map.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.entity.orga.product.DepartmentPersonData;
import com.dranenex.myqdp.entity.orga.product.DepartmentPersonPost;
import com.dranenex.myqdp.entity.orga.product.DepartmentPersonProduct;
import com.dranenex.myqdp.entity.orga.product.ProductLine;
import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface ProductLineManager extends DAO<ProductLine> {
	/**
	 * Takes the acting Person last, as deleteData does.
	 */
	public void saveData(String personId, List<String> parentDepartmentIds,
			List<String> noParentDepartmentIds, DepartmentPersonPost post,
			List<DepartmentPersonProduct> products, Person person)
			throws CustomException;

	public void deleteData(String departmentId, List<String> personIds,
			Person person) throws CustomException;

	/**
	 * getDatas and getProductAllData both return DepartmentPersonData lists for one department and
	 * declare no CustomException.
	 */
	public List<DepartmentPersonData> getDatas(String departmentId);

	public DepartmentPersonData getPostAndProudctLine(String departmentId);

	/**
	 * Returns lists of strings under String keys.
	 */
	public Map<String, List<String>> getProducts(String departmentId);

	public List<DepartmentPersonData> getProductAllData(String departmentId);
}

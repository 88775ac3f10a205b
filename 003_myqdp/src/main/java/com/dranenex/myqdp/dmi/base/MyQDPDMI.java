/*
 * Default data handler for data source requests. Each method takes the DataSourceMeta from the
 * request and the current application's DAO from Spring. It then works on the JPA entity class
 * when the data source has one, and otherwise on the table by name. Fetch returns the DAO's query
 * result. Add, update and remove return the response they were given, and add fills its data only
 * in the entity case.
 */
package com.dranenex.myqdp.dmi.base;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.FetchRequest;
import com.dranenex.myqdp.servlet.meta.UpdateRequest;
import com.dranenex.myqdp.servlet.meta.UpdateResponse;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

/***
 * 默认DMI：按数据源元数据对数据源的表（配置了JpaBean时对实体）做查询、增加、修改、删除，
 * 数据库操作都交给当前应用的DAO
 */
@Service("myQDPMI")
public class MyQDPDMI {

	/**
	 * 查询：有JpaBean时按实体查询，否则按表名和数据源的selectList查询；
	 * startRow到endRow分页（endRow不大于startRow时不分页），totalRow为-1时统计总数
	 */
	public QueryResult<?> toExecuteFetch(FetchRequest fetchRequest) throws CustomException {
		DataSourceMeta ds = fetchRequest.getDs();
		MyQDPDAO<?> dao = SpringBeanUtils.getCurrentApplicationDaoSpringBean();
		int startRow = fetchRequest.getStartRow();
		// For example, startRow 20 and endRow 40 give a pageSize of 20 rows starting at row 20.
		int pageSize = fetchRequest.getEndRow() - startRow;
		if (ds.isJpaBean_()) {
			return dao.findsOExt(ds.getJpaBeanClass(), fetchRequest.getWhereMap(), startRow, pageSize, null,
					fetchRequest.getSortBy(), fetchRequest.getTotalRow());
		}
		return dao.findsTExt(ds.getTableName(), ds.getSelectList(), fetchRequest.getWhereMap(), startRow, pageSize,
				null, fetchRequest.getSortBy(), fetchRequest.getTotalRow());
	}

	/**
	 * 增加：有JpaBean时保存实体并返回保存后的实体；否则插入表，主键没有值时生成32位id，返回请求数据
	 */
	public UpdateResponse toExecuteAdd(UpdateRequest updateRequest, UpdateResponse updateResponse)
			throws CustomException {
		DataSourceMeta ds = updateRequest.getDs();
		MyQDPDAO<?> dao = SpringBeanUtils.getCurrentApplicationDaoSpringBean();
		if (ds.isJpaBean_()) {
			Object entity = updateRequest.getJpaData();
			dao.save(entity);
			updateResponse.setData(entity);
			return updateResponse;
		}
		Map<String, String> data = updateRequest.getData();
		String pk = ds.getPk();
		// A key is generated only when the data source declares a primary key and the request left
		// it empty. It is written into the request's own data map.
		if (!StringUtils.isNull(pk) && StringUtils.isNull(data.get(pk))) {
			data.put(pk, StringUtils.generatoryId32());
		}
		// The map is copied into a LinkedHashMap of Object values, which keeps the column order
		// and matches the DAO's parameter type.
		dao.saveTV(ds.getTableName(), new LinkedHashMap<String, Object>(data));
		return updateResponse;
	}

	/**
	 * 修改：按数据源主键修改请求中的其他字段，返回请求数据
	 */
	public UpdateResponse toExecuteUpdate(UpdateRequest updateRequest, UpdateResponse updateResponse)
			throws CustomException {
		DataSourceMeta ds = updateRequest.getDs();
		String pk = ds.getPk();
		// The data is copied so that removing the key leaves the request's map untouched. What
		// remains are the columns to set: {id=7, title=X} sets title to X where id is 7.
		Map<String, Object> setMap = new LinkedHashMap<String, Object>(updateRequest.getData());
		Object pkValue = setMap.remove(pk);
		// An empty key would leave the update without a where clause, so it is refused.
		if (StringUtils.isNull(pkValue)) {
			throw new CustomException("", "数据源【" + ds.getName() + "】修改时主键【" + pk + "】没有值！");
		}
		MyQDPDAO<?> dao = SpringBeanUtils.getCurrentApplicationDaoSpringBean();
		if (ds.isJpaBean_()) {
			// In the entity case the DAO gets the class name rather than a table name.
			dao.updateO(ds.getJpaBeanClass().getName(), setMap, pk, pkValue);
		} else {
			dao.updateTV(ds.getTableName(), setMap, pk, pkValue);
		}
		return updateResponse;
	}

	/**
	 * 删除：按数据源主键删除请求中的记录
	 */
	public UpdateResponse toExecuteRemove(UpdateRequest updateRequest, UpdateResponse updateResponse)
			throws CustomException {
		DataSourceMeta ds = updateRequest.getDs();
		String pk = ds.getPk();
		// Only the primary key value is read; any other fields in the request play no part in the
		// delete.
		Object pkValue = updateRequest.getData().get(pk);
		MyQDPDAO<?> dao = SpringBeanUtils.getCurrentApplicationDaoSpringBean();
		if (ds.isJpaBean_()) {
			dao.deleteO(ds.getJpaBeanClass().getName(), pk, pkValue);
		} else {
			dao.deleteT(ds.getTableName(), pk, pkValue);
		}
		return updateResponse;
	}
}

/*
 * Declares two ways to fill a data object's field metadata: from an entity class or from a
 * relational table. Each returns the resulting DataSourceFieldMeta list, and the table variant
 * also receives the DBFieldMeta fields already known.
 */
package com.dranenex.myqdp.server.service.power;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldMeta;
import com.dranenex.myqdp.server.dao.DBFieldMeta;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.List;
import java.util.Map;

public interface DataSourceMetaService<T> extends MyQDPDAO<T> {
	/**
	 * 根据实体类对应的数据同步数据对象元数据表
	 * @param params
	 * @return
	 * @throws CustomException
	 */
	List<DataSourceFieldMeta> snyEntitytoDsField(Map<String,String> params) throws CustomException;
	
	/**
	 * 根据关系数据库表同步数据对象元数据表
	 * @param params
	 * @param existFields
	 * @return
	 * @throws CustomException
	 */
	List<DataSourceFieldMeta> snyTabletoDsField(Map<String,String> params, List<DBFieldMeta> existFields) throws CustomException;
}

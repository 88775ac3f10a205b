/*
 * Reads and writes MyqdpDatasource rows through the DaoSupport base. Reads run read-only, and each
 * write flushes at once so database errors surface inside the call as CustomException.
 */
package com.dranenex.myqdp.server.service.impl.myqdp;

import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.server.dao.impl.MyQDPDaoSupport;
import com.dranenex.myqdp.server.service.myqdp.MyqdpDatasourceManager;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用数据库连接管理（平台库）
 */
@Service("myqdpDatasourceManager")
@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)
public class MyqdpDatasourceManagerImpl extends MyQDPDaoSupport<MyqdpDatasource> implements MyqdpDatasourceManager {

	@SuppressWarnings("unchecked")
	@Override
	public List<MyqdpDatasource> getValidMyqdpDataSources(String[] appIds) {
		// With no application ids, no query runs and the result is an empty list rather than null.
		if (StringUtils.isNull(appIds)) {
			return new ArrayList<MyqdpDatasource>();
		}
		return getEm().createQuery("select o from MyqdpDatasource o where o.applicationId in (:appIds)")
				.setParameter("appIds", Arrays.asList(appIds)).getResultList();
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public MyqdpDatasource addMyqdpDataSource(MyqdpDatasource myqdpDataSource) throws CustomException {
		save(true, myqdpDataSource);
		return myqdpDataSource;
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public MyqdpDatasource updateMyqdpDataSource(MyqdpDatasource myqdpDatasource) throws CustomException {
		// Returns the object passed in, not the managed copy that merge creates, so later changes
		// to it are not tracked.
		update(true, myqdpDatasource);
		return myqdpDatasource;
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void deleteMyqdpDataSource(String dataSourceId) throws CustomException {
		// The single id goes through the varargs delete, which removes it by reference and then
		// flushes.
		delete(true, new String[] { dataSourceId });
	}
}

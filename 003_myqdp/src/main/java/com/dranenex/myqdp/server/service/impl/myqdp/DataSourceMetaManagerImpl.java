/*
 * For a set of application ids, loads the DataSourceApplication links, then fetches the matching
 * data sources with their methods, fields and field extensions. These are packed, together with
 * the per-application grouping, into one DataSourceResult. All queries run in a read-only myqdpTM
 * transaction.
 */
package com.dranenex.myqdp.server.service.impl.myqdp;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldExtMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMethodMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceResult;
import com.dranenex.myqdp.entity.myqdp.system.DataSourceApplication;
import com.dranenex.myqdp.server.dao.impl.MyQDPDaoSupport;
import com.dranenex.myqdp.server.service.myqdp.DataSourceMetaManager;
import com.dranenex.myqdp.server.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据源元数据管理（平台库）：按应用取被授权的数据源及其方法、字段、字段扩展
 */
@Service("dataSourceMetaManager")
@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)
public class DataSourceMetaManagerImpl extends MyQDPDaoSupport<DataSourceMeta> implements DataSourceMetaManager<DataSourceMeta> {

	@SuppressWarnings("unchecked")
	@Override
	public DataSourceResult getDataSourceMetas(String[] appIds) {
		Map<String, List<String>> appDataSourceIdMap = new HashMap<String, List<String>>();
		List<String> dsNames = new ArrayList<String>();
		if (!StringUtils.isNull(appIds)) {
			List<DataSourceApplication> links = getEm()
					.createQuery("select o from DataSourceApplication o where o.applicationId in (:appIds)")
					.setParameter("appIds", Arrays.asList(appIds)).getResultList();
			// Groups links by application while collecting every data source id; e.g. links
			// (a1,dsA), (a1,dsB), (a2,dsA) give {a1=[dsA,dsB], a2=[dsA]} and names [dsA,dsB,dsA],
			// and the duplicate does not change an IN match.
			for (DataSourceApplication link : links) {
				List<String> names = appDataSourceIdMap.get(link.getApplicationId());
				if (names == null) {
					appDataSourceIdMap.put(link.getApplicationId(), names = new ArrayList<String>());
				}
				names.add(link.getDataSourceId());
				dsNames.add(link.getDataSourceId());
			}
		}
		// With no links, the four metadata queries are skipped: the result holds an empty source
		// list, nulls for methods, fields and extensions, and the grouping map, which may be
		// empty.
		if (dsNames.isEmpty()) {
			return new DataSourceResult(new ArrayList<DataSourceMeta>(), null, null, null, appDataSourceIdMap);
		}
		// The link's data source id is matched against DataSourceMeta.name and the dsName columns,
		// so those ids hold source names; extensions are found through a subquery on the field ids
		// of those sources.
		return new DataSourceResult(
				getEm().createQuery("select o from DataSourceMeta o where o.name in (:names)")
						.setParameter("names", dsNames).getResultList(),
				(List<DataSourceMethodMeta>) getEm().createQuery("select o from DataSourceMethodMeta o where o.dsName in (:names)")
						.setParameter("names", dsNames).getResultList(),
				(List<DataSourceFieldMeta>) getEm().createQuery("select o from DataSourceFieldMeta o where o.dsName in (:names)")
						.setParameter("names", dsNames).getResultList(),
				(List<DataSourceFieldExtMeta>) getEm().createQuery("select o from DataSourceFieldExtMeta o where o.fieldId in "
						+ "(select f.id from DataSourceFieldMeta f where f.dsName in (:names))")
						.setParameter("names", dsNames).getResultList(),
				appDataSourceIdMap);
	}
}

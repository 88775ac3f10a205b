/*
 * Queries MyqdpParam rows by one or two fields through the shared params helper. Request logs and
 * parameter updates are written through the table-level helpers findsT, saveTV and updateTV. Reads
 * stay in the class-wide read-only transaction; the two writers redeclare a writable one.
 */
package com.dranenex.myqdp.server.service.impl.myqdp;

import com.dranenex.myqdp.entity.myqdp.system.MyqdpParam;
import com.dranenex.myqdp.server.dao.impl.MyQDPDaoSupport;
import com.dranenex.myqdp.server.service.myqdp.MyqdpParamManager;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.Query;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统参数与请求日志（平台库）
 */
@Service("myqdpParamManager")
@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)
public class MyqdpParamManagerImpl extends MyQDPDaoSupport<MyqdpParam> implements MyqdpParamManager {

	/**
	 * 按map中的字段条件取参数的名称与编码
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List getMyqdpParamsNameCodeByXXX(Map _map) throws CustomException {
		return findsT("t_myqdp_param", Arrays.asList("name", "code"), _map);
	}

	/**
	 * 写一条请求日志到日志表
	 */
	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void saveLog(Map _map) throws CustomException {
		saveTV("t_log", _map);
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void updateDetail(List<Map<String, Object>> _list) throws CustomException {
		// All rows are updated in one transaction, each keyed by its own map's "id" entry, so a
		// failure on any row rolls back the rows done before it.
		for (Map<String, Object> detail : _list) {
			updateTV("t_myqdp_param", detail, "id", detail.get("id"));
		}
	}

	@Override
	public Object getSingleValue(String _key, List<Object> _list) {
		// The first Map element holding the key wins, and elements that are not Maps are skipped;
		// e.g. [{a=1}, {a=2}] with key "a" gives 1. A key mapped to null returns null, just as a
		// missing key does.
		for (Object o : _list) {
			if (o instanceof Map && ((Map<?, ?>) o).containsKey(_key)) {
				return ((Map<?, ?>) o).get(_key);
			}
		}
		return null;
	}

	@Override
	public List<MyqdpParam> getMyqdpParamsByAppId(String appId) throws CustomException {
		return params("o.applicationId = ?1", appId);
	}

	@Override
	public List<MyqdpParam> getMyqdpParamsByRootId(String rootId) throws CustomException {
		return params("o.rootId = ?1", rootId);
	}

	@Override
	public List<MyqdpParam> getMyqdpParamsByType(String name, String category) throws CustomException {
		return params("o.name = ?1 and o.category = ?2", name, category);
	}

	@Override
	public List<MyqdpParam> getMyqdpParamsByInnerType(String innerType, String category) throws CustomException {
		return params("o.innerType = ?1 and o.category = ?2", innerType, category);
	}

	@Override
	public List<MyqdpParam> getMyqdpParamChilds(String parentId) throws CustomException {
		return params("o.parentId = ?1", parentId);
	}

	@Override
	public List<MyqdpParam> getMyqdpParamBySysCode(String code) throws CustomException {
		return params("o.code = ?1", code);
	}

	@SuppressWarnings("unchecked")
	private List<MyqdpParam> params(String where, Object... values) {
		// The where text is appended as given, and the values bind in order to ?1, ?2; e.g.
		// getMyqdpParamsByType("x", "c") binds name=x and category=c. A null value matches no
		// rows, since an SQL = comparison never holds for null.
		Query query = getEm().createQuery("select o from MyqdpParam o where " + where);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		return query.getResultList();
	}
}

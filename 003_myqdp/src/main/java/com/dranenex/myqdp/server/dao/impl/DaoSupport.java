/*
 * Generic JPA data access base class. Each subclass fixes an entity class through its generic
 * parent, and the methods build JPQL with that entity's name and run it on the EntityManager from
 * getEm. Reads run in the read-only myqdpTM transaction declared on the class; each write method
 * redeclares a writable one and wraps failures as CustomException through ExceptionUtils. The
 * write overloads without a flag pass isFlush false, and the scroll overloads all fold into the
 * six-argument getScrollData with null and -1 defaults.
 */
package com.dranenex.myqdp.server.dao.impl;

import com.dranenex.myqdp.server.dao.DAO;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.exception.ExceptionUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.persistence.Entity;
import javax.persistence.Query;

import org.springframework.transaction.annotation.Transactional;

/**
 * 实体类Dao基类，T为实体类，从子类声明的泛型父类中取得
 *
 */
@Transactional(value = "myqdpTM", rollbackFor = Exception.class, readOnly = true)// 类中所有方法使用myqdpTM
public abstract class DaoSupport<T> extends DaTSupport implements DAO<T> {

	/**
	 * Set during construction; getClass() already returns the concrete subclass at this point, so
	 * the lookup sees the real generic parent.
	 */
	protected Class<T> entityClass = getEntityClass();

	/**
	 * 沿父类向上找第一个带实体类的泛型父类，如 X extends MyQDPDaoSupport&lt;实体类&gt;；
	 * 泛型未指定实体类时（如MyQDPAppManagerImpl&lt;T&gt;）为Object，只能用find1按类查询
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getEntityClass() {
		// Walks upward from the runtime class; e.g. for P extends MyQDPDaoSupport<MyqdpParam>, P's
		// generic parent yields MyqdpParam.class, while a type-variable argument such as T is
		// skipped and the search moves one class higher.
		for (Class<?> c = getClass(); c != DaoSupport.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (t instanceof Class) {
					return (Class<T>) t;
				}
			}
		}
		return (Class<T>) Object.class;
	}

	/**
	 * jpql中的实体名：@Entity的name，没有则为类名
	 */
	private String getEntityName() {
		Entity entity = entityClass.getAnnotation(Entity.class);
		return entity == null || StringUtils.isNull(entity.name()) ? entityClass.getSimpleName() : entity.name();
	}

	@Override
	public long getCount() {
		return (Long) getEm().createQuery(new StringBuilder("select count(o) from ").append(getEntityName())
				.append(" o").toString()).getSingleResult();
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void save(Object entity) throws CustomException {
		save(false, entity);
	}

	/**
	 * isFlush为true时立即提交到数据库（flush），否则在事务提交时写入
	 */
	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void save(boolean isFlush, Object entity) throws CustomException {
		try {
			getEm().persist(entity);
			if (isFlush) {
				// Flushing here makes insert errors such as constraint violations occur inside
				// this try, so they arrive as CustomException; without the flush they may appear
				// only at commit, outside this catch.
				getEm().flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void update(Object entity) throws CustomException {
		update(false, entity);
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void update(boolean isFlush, Object entity) throws CustomException {
		try {
			// merge copies the state onto a managed instance and returns it; the argument itself
			// stays unmanaged, and the returned instance is dropped.
			getEm().merge(entity);
			if (isFlush) {
				getEm().flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void delete(Serializable... entityids) throws CustomException {
		delete(false, entityids);
	}

	@Transactional(value = "myqdpTM", rollbackFor = Exception.class)
	@Override
	public void delete(boolean isFlush, Serializable... entityids) throws CustomException {
		try {
			for (Serializable id : entityids) {
				// Each id becomes a reference without loading the row first and is then removed;
				// an empty id array removes nothing but still flushes when asked.
				getEm().remove(getEm().getReference(entityClass, id));
			}
			if (isFlush) {
				getEm().flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw ExceptionUtils.dbExceptoin2CustomException(e);
		}
	}

	@Override
	public T find(Serializable entityId) throws CustomException {
		// Relies on entityClass; with the Object fallback the EntityManager rejects the class, and
		// the catch in find1 turns that into CustomException.
		return find1(entityClass, entityId);
	}

	@Override
	public <X> X find1(Class<X> entityClass, Serializable entityId) throws CustomException {
		try {
			return getEm().find(entityClass, entityId);
		} catch (Exception e) {
			throw new CustomException("", "查询实体[" + entityClass.getName() + "]出错：" + e.getMessage());
		}
	}

	@Override
	public QueryResult<T> getScrollData() {
		return getScrollData(-1, -1);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult) {
		return getScrollData(firstindex, maxresult, null, null, null);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, LinkedHashMap<String, String> orderby) {
		return getScrollData(firstindex, maxresult, null, null, orderby);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams) {
		return getScrollData(firstindex, maxresult, wherejpql, queryParams, null);
	}

	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby) {
		return getScrollData(firstindex, maxresult, wherejpql, queryParams, orderby, -1);
	}

	/**
	 * 分页查询实体
	 * @param firstindex 开始位置，-1不分页
	 * @param maxresult 查询数目，-1不分页
	 * @param wherejpql 条件，实体别名为o，参数写?1、?2...，如 o.name=?1
	 * @param queryParams 条件参数，依次对应?1、?2...
	 * @param orderby 排序 key 为实体属性 value 为asc/desc
	 * @param total 已知总数（不再查询总数）；传-1就代表分页时需要查询总数
	 */
	@SuppressWarnings("unchecked")
	@Override
	public QueryResult<T> getScrollData(int firstindex, int maxresult, String wherejpql, Object[] queryParams,
			LinkedHashMap<String, String> orderby, int total) {
		String entityName = getEntityName();
		String where = StringUtils.isNull(wherejpql) ? "" : " where " + wherejpql;
		long count = total;
		// Paging needs both firstindex >= 0 and maxresult > 0: (0, 10) pages, while (-1, -1) or
		// (0, 0) returns every matching row.
		boolean isPage = firstindex >= 0 && maxresult > 0;
		// The count query runs only when paging without a known total; otherwise count keeps
		// total, so the unpaged overloads report -1 as the count.
		if (isPage && total < 0) {
			Query queryCount = getEm().createQuery(new StringBuilder("select count(o) from ").append(entityName)
					.append(" o").append(where).toString());
			setQueryParams(queryCount, queryParams);
			count = (Long) queryCount.getSingleResult();
			// A zero count skips the row query entirely.
			if (count <= 0) {
				return new QueryResult<>(new ArrayList<T>(), count);
			}
		}

		StringBuilder jpql = new StringBuilder("select o from ").append(entityName).append(" o").append(where);
		if (orderby != null && !orderby.isEmpty()) {
			String order = " order by ";
			// LinkedHashMap order sets the sort priority: {name=asc, code=desc} builds " order by
			// o.name asc, o.code desc, " and the substring drops the trailing ", ".
			for (String key : orderby.keySet()) {
				order += ("o." + key + " " + orderby.get(key) + ", ");
			}
			jpql.append(order.substring(0, order.length() - 2));
		}
		Query query = getEm().createQuery(jpql.toString());
		setQueryParams(query, queryParams);
		if (isPage) {
			query.setFirstResult(firstindex).setMaxResults(maxresult);
		}
		return new QueryResult<>(query.getResultList(), count);
	}

	/**
	 * JPQL positional parameters start at 1, so array index i binds ?(i+1); the same binding
	 * serves both the count and the row query.
	 */
	private void setQueryParams(Query query, Object[] queryParams) {
		if (queryParams != null) {
			for (int i = 0; i < queryParams.length; i++) {
				query.setParameter(i + 1, queryParams[i]);
			}
		}
	}
}

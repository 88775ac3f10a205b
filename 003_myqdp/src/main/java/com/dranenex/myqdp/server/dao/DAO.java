/*
 * Generic data-access contract for type T, built on DAT, offering a count, clear, save, update and
 * delete by ids, lookup by id, and paged reads that return QueryResult. Each write comes in a
 * plain form and in a form taking isFlush. The getScrollData overloads narrow from full control
 * (first index, max result, where string with positional parameters, ordering, a given total) down
 * to no arguments. find returns T, while find1 takes a Class and returns that class's type.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.io.Serializable;
import java.util.LinkedHashMap;

public interface DAO<T> extends DAT {

  long getCount();

  void clear();

  void save(Object entity) throws CustomException;

  void update(Object entity) throws CustomException;

  /**
   * isFlush true writes to the database at once (flush) instead of at commit.
   */
  void delete(boolean isFlush, Serializable... ids) throws CustomException;

  void save(boolean isFlush, Object entity) throws CustomException;

  void update(boolean isFlush, Object entity) throws CustomException;

  void delete(Serializable... ids) throws CustomException;

  T find(Serializable id) throws CustomException;

  <X> X find1(Class<X> clazz, Serializable id) throws CustomException;

  /**
   * orderBy is a LinkedHashMap, which keeps the insertion order of its entries.
   */
  QueryResult<T> getScrollData(int firstIndex, int maxResult, String where, Object[] queryParams, LinkedHashMap<String, String> orderBy);

  QueryResult<T> getScrollData(int firstIndex, int maxResult, String where, Object[] queryParams, LinkedHashMap<String, String> orderBy, int total);

  QueryResult<T> getScrollData(int firstIndex, int maxResult, String where, Object[] queryParams);

  QueryResult<T> getScrollData(int firstIndex, int maxResult, LinkedHashMap<String, String> orderBy);

  QueryResult<T> getScrollData(int firstIndex, int maxResult);

  QueryResult<T> getScrollData();
}

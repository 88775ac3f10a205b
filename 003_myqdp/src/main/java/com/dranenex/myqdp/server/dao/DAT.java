/*
 * Low-level data-access contract that extends DB and adds the JPA EntityManager, raw SQL and JPQL
 * execution, int max lookups, table metadata reads, ALTER operations and map-based CRUD. The
 * method families differ by suffix: T forms take a table name, O forms take an entity name eName,
 * TV forms and savesTV take master maps and value lists, and R forms take a main and a slave
 * FindRelationMeta. Rows travel as Map<String, Object>. Single finds return one map, list finds
 * return a List, and the forms with page arguments return QueryResult. Most overloads add optional
 * parts: a field list, a where map, a raw SQL string, a sort map, and page number and size.
 */
package com.dranenex.myqdp.server.dao;

import com.dranenex.myqdp.entity.myqdp.db.DBAlterSql;
import com.dranenex.myqdp.entity.myqdp.db.MetaColumnUpdate;
import com.dranenex.myqdp.server.dao.impl.FindRelationMeta;
import com.dranenex.myqdp.server.utils.QueryResult;
import com.dranenex.myqdp.server.utils.db.DB;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public interface DAT extends DB {
    /**
     * Exposes the javax.persistence EntityManager so that callers can use JPA directly.
     */
    EntityManager getEm();

    <T> List<T> toExecuteQuerySQL(String sql, Class<T> clazz) throws CustomException;

    /**
     * The generic overload above maps each result row to clazz, while this one returns each row as
     * an Object array.
     */
    List<Object[]> toExecuteQuerySQL(String sql) throws CustomException;

    /**
     * toExecuteSQL takes a SQL statement and toExecuteJQL takes a JPQL one. Both return void, so
     * no affected-row count reaches the caller.
     */
    void toExecuteSQL(String sql) throws CustomException;

    void toExecuteJQL(String jql) throws CustomException;

    /**
     * getMax works on a table and column (tName, fName) and getMaxO on an entity name. The forms
     * without where apply no filter string.
     */
    int getMax(String tName, String fName, String where) throws CustomException;

    int getMax(String tName, String fName) throws CustomException;

    int getMaxO(String eName, String fName) throws CustomException;

    int getMaxO(String eName, String fName, String where) throws CustomException;

    /**
     * getFieldsFromTable returns a DBFieldMeta per column, and getFieldsFromTableSimple returns
     * plain strings. The overloads without tableSchema take no schema argument.
     */
    List<DBFieldMeta> getFieldsFromTable(String tableName, String tableSchema) throws CustomException;

    List<DBFieldMeta> getFieldsFromTable(String tableName) throws CustomException;

    List<String> getFieldsFromTableSimple(String tableName, String tableSchema) throws CustomException;

    List<String> getFieldsFromTableSimple(String tableName) throws CustomException;

    /**
     * Comes in three forms. This one takes MetaColumnUpdate entries plus a DBAlterSql and returns
     * a boolean. The two below take a String-keyed map of DBFieldMeta and a DAO<?>, and the second
     * of them also takes a table comment.
     */
    boolean alterTable(List<MetaColumnUpdate> columnList, DBAlterSql alterSql) throws CustomException;

    void alterTable(Map<String, DBFieldMeta> fields, String tableName, DAO<?> dao) throws CustomException;

    void alterTable(Map<String, DBFieldMeta> fields, String tableName, String comment, DAO<?> dao) throws CustomException;

    /**
     * Returns a raw List, so the element type is not checked at compile time.
     */
    List getAllTablesAnViews(String dataType, String namePattern) throws CustomException;

    /**
     * Unlike most methods here, this one declares no CustomException, so callers are not forced to
     * catch it.
     */
    List<Object> getDistinctValue(String tableName, String filedName);

    /**
     * The saveT overloads return an int. They take a field map and, optionally, a table name, an
     * entityName and a pkLength.
     */
    int saveT(Map<String, Object> fieldMap) throws CustomException;

    int saveT(String tableName, Map<String, Object> fieldMap) throws CustomException;

    int saveT(String tableName, Map<String, Object> fieldMap, String entityName, int pkLength)
            throws CustomException;

    int saveT(Map<String, Object> fieldMap, String entityName, int pkLength) throws CustomException;

    int saveT(Map<String, Object> fieldMap, String entityName) throws CustomException;

    int saveT(String tableName, Map<String, Object> fieldMap, String entityName) throws CustomException;

    /**
     * updateT selects rows either with a whereMap or with a single pkName and pkValue pair.
     */
    int updateT(String tableName, Map<String, Object> fieldMap, Map<String, Object> whereMap)
            throws CustomException;

    int updateT(String tableName, Map<String, Object> fieldMap, String pkName, Object pkValue)
            throws CustomException;

    /**
     * The deleteT overloads select rows by a whereMap or by pkName, optionally with a pkValue and
     * an entityName. The (tableName, pkName) form passes no separate value.
     */
    int deleteT(String tableName, Map<String, Object> whereMap) throws CustomException;

    int deleteT(String tableName, String pkName) throws CustomException;

    int deleteT(String tableName, String pkName, Object pkValue, String entityName) throws CustomException;

    int deleteT(String tableName, String pkName, Object pkValue) throws CustomException;

    int deleteT(String tableName, Map<String, Object> whereMap, String entityName) throws CustomException;

    /**
     * findT returns a single row map. One overload adds a list of field names next to pkName and
     * pkValue.
     */
    Map<String, Object> findT(String tableName, String pkName) throws CustomException;

    Map<String, Object> findT(String tableName, List<String> fieldName, String pkName, Object pkValue)
            throws CustomException;

    Map<String, Object> findT(String tableName, String pkName, Object pkValue) throws CustomException;

    /**
     * The findsT overloads return a List of row maps, or a QueryResult when pageNumber and
     * pageSize are given. The optional inputs are a field-name list, a whereMap, a raw SQL string
     * and a LinkedHashMap sort map, which keeps insertion order.
     */
    List<Map<String, Object>> findsT(String tableName, String pkName) throws CustomException;

    List<Map<String, Object>> findsT(String tableName, List<String> fieldName) throws CustomException;

    List<Map<String, Object>> findsT(String tableName) throws CustomException;

    List<Map<String, Object>> findsT(String tableName, List<String> fieldName,
            Map<String, Object> whereMap, String sqlWhere, LinkedHashMap<String, String> sortMap)
            throws CustomException;

    List<Map<String, Object>> findsT(String tableName, List<String> fieldMap,
            Map<String, Object> whereMap, LinkedHashMap<String, String> sortMap) throws CustomException;

    List<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    List<Map<String, Object>> findsT(String tableName, LinkedHashMap<String, String> sortMap)
            throws CustomException;

    List<Map<String, Object>> findsT(String tableName, List<String> fieldName, String sql)
            throws CustomException;

    /**
     * Its parameter types match the (tableName, fieldName, sql) findsT overload, so it needs its
     * own name to coexist with it.
     */
    List<Map<String, Object>> findsTByExtendWhere(String tableName, List<String> fieldName, String sql)
            throws CustomException;

    List<Map<String, Object>> findsT(String tableName, List<String> fieldName, Map<String, Object> whereMap)
            throws CustomException;

    QueryResult<Map<String, Object>> findsT(String tableName, List<String> fieldName,
            Map<String, Object> whereMap, int pageNumber, int pageSize) throws CustomException;

    List<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap) throws CustomException;

    QueryResult<Map<String, Object>> findsT(String tableName, Map<String, Object> whereMap,
            int pageNumber, int pageSize) throws CustomException;

    /**
     * findsTExt follows the shapes of findsT and adds sqlWhere, sortMap, a notWhere string and, on
     * the widest forms, an int columnModel.
     */
    List<Map<String, Object>> findsTExt(String tableName, List<String> fieldMap,
            Map<String, Object> whereMap) throws CustomException;

    List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap, String sqlWhere)
            throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> fieldMap,
            Map<String, Object> whereMap, int startPage, int pageSize, String sqlWhere,
            LinkedHashMap<String, String> sortMap, int columnModel) throws CustomException;

    List<Map<String, Object>> findsTExt(String tableName, List<String> fieldName,
            Map<String, Object> whereMap, String sqlWhere, LinkedHashMap<String, String> sortMap)
            throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> fieldMap,
            Map<String, Object> whereMap, int pageNumber, int pageSize) throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> fieldName,
            Map<String, Object> whereMap, int pageNumber, int pageSize, String sqlWhere,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    /**
     * notWhere comes before whereMap and sqlWhere comes after pageSize. Both are Strings, so
     * swapping them still compiles.
     */
    QueryResult<Map<String, Object>> findsTExt(String tableName, List<String> fieldName, String notWhere,
            Map<String, Object> whereMap, int pageNumber, int pageSize, String sqlWhere,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap) throws CustomException;

    List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    List<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
            String sqlWhere, LinkedHashMap<String, String> sortMap) throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
            int pageNumber, int pageSize) throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
            int pageNumber, int pageSize, LinkedHashMap<String, String> sortMap) throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tableName, Map<String, Object> whereMap,
            int pageNumber, int pageSize, String sqlWhere, LinkedHashMap<String, String> sortMap)
            throws CustomException;

    /**
     * findsTR and findsTRAll pair a main and a slave FindRelationMeta. The two-argument findsTR
     * below still returns a QueryResult, with no page arguments.
     */
    QueryResult<Map<String, Object>> findsTR(FindRelationMeta mainMeta,
            FindRelationMeta slaveMeta, int pageNumber, int pageSize) throws CustomException;

    QueryResult<Map<String, Object>> findsTR(FindRelationMeta mainMeta, FindRelationMeta slaveMeta)
            throws CustomException;

    QueryResult<Map<String, Object>> findsTRAll(FindRelationMeta mainMeta,
            FindRelationMeta slaveMeta, int pageNumber, int pageSize) throws CustomException;

    /**
     * saveO, updateO and deleteO address an entity by eName and return an int. Rows are selected
     * by a whereMap, or by a where string with one whereValue, and one deleteO form adds an
     * orWhere string.
     */
    int saveO(String eName, Map<String, Object> pojo) throws CustomException;

    int updateO(String eName, Map<String, Object> pojo,
                       String where, Object whereValue) throws CustomException;

    int updateO(String eName, Map<String, Object> pojo,
                       Map<String, Object> whereMap) throws CustomException;

    int deleteO(String eName, Map<String, Object> whereMap) throws CustomException;

    int deleteO(String eName, Map<String, Object> whereMap, String where) throws CustomException;

    int deleteO(String eName, String where, Object whereValue) throws CustomException;

    int deleteO(String eName, String where, Object whereValue, String orWhere)
            throws CustomException;

    /**
     * findsO and findsOExt repeat the findsT and findsTExt shapes by entity name, with num and
     * size in the page positions.
     */
    List<Map<String, Object>> findsO(String eName, String where) throws CustomException;

    List<Map<String, Object>> findsO(String eName) throws CustomException;

    List<Map<String, Object>> findsO(String eName, List<String> fieldName) throws CustomException;

    List<Map<String, Object>> findsO(String eName, List<String> fieldName, String sql)
            throws CustomException;

    List<Map<String, Object>> findsO(String eName, Map<String, Object> whereMap)
            throws CustomException;

    QueryResult<Map<String, Object>> findsO(String eName, Map<String, Object> whereMap,
                                                   int num, int size) throws CustomException;

    List<Map<String, Object>> findsO(String eName, List<String> fields,
                                          Map<String, Object> whereMap) throws CustomException;

    QueryResult<Map<String, Object>> findsO(String eName, List<String> fields,
                                                   Map<String, Object> whereMap, int num, int size)
            throws CustomException;

    List<Map<String, Object>> findsOExt(String eName, Map<String, Object> whereMap)
            throws CustomException;

    List<Map<String, Object>> findsOExt(String eName, Map<String, Object> whereMap, String sql,
            LinkedHashMap<String, String> orderMap) throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, Map<String, Object> whereMap,
            int num, int size) throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, Map<String, Object> whereMap,
            int num, int size, String sql, LinkedHashMap<String, String> sortMap)
            throws CustomException;

    List<Map<String, Object>> findsOExt(String eName, List<String> fields,
            Map<String, Object> whereMap) throws CustomException;

    List<Map<String, Object>> findsOExt(String eName, List<String> fields,
            Map<String, Object> whereMap, String sql, LinkedHashMap<String, String> orderMap)
            throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, List<String> fields,
            Map<String, Object> whereMap, int num, int size) throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, List<String> fields,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, List<String> fields, String notWhere,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap) throws CustomException;

    /**
     * Identical to the previous signature except for the trailing int columnModel.
     */
    QueryResult<Map<String, Object>> findsOExt(String eName, List<String> fields, String notWhere,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap, int columnModel) throws CustomException;

    QueryResult<Map<String, Object>> findsOExt(String eName, List<String> fields,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap, int columnModel) throws CustomException;

    /**
     * These findsTExt overloads name the table tName. The second adds a boolean existFlag after
     * columnModelflag.
     */
    QueryResult<Map<String, Object>> findsTExt(String tName, List<String> fields, String notWhere,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap, int columnModelflag) throws CustomException;

    QueryResult<Map<String, Object>> findsTExt(String tName, List<String> fields, String notWhere,
            Map<String, Object> whereMap, int num, int size, String sql,
            LinkedHashMap<String, String> sortMap, int columnModelflag, boolean existFlag)
            throws CustomException;

    /**
     * Entity-name counterpart of findsTR, with the same page and no-page forms.
     */
    QueryResult<Map<String, Object>> findsOR(FindRelationMeta mainMeta,
            FindRelationMeta slaveMeta, int num, int size) throws CustomException;

    QueryResult<Map<String, Object>> findsOR(FindRelationMeta mainMeta, FindRelationMeta slaveMeta)
            throws CustomException;

    /**
     * updateTV selects rows by a where string with keyIN, or by a whereMap.
     */
    int updateTV(String tName, Map<String, Object> mMap, String where, Object keyIN)
            throws CustomException;

    int updateTV(String tName, Map<String, Object> mMap, Map<String, Object> whereMap)
            throws CustomException;

    /**
     * This form selects rows by slaveKey and slaveKeyValue and also takes a List<String> v.
     */
    int updateTV(String tName, Map<String, Object> mMap, String slaveKey,
            Object slaveKeyValue, List<String> v) throws CustomException;

    int saveTV(String tName, Map<String, Object> mMap) throws CustomException;

    int saveTV(String tName, Map<String, Object> mMap, List<String> v) throws CustomException;

    /**
     * Takes a list of maps instead of a single mMap.
     */
    int savesTV(String tName, List<Map<String, Object>> mMap) throws CustomException;

    <T> QueryResult<T> findsOExt(Class<T> clazz, Map<String, Object> whereMap, int num,
            int size, String sql, LinkedHashMap<String, String> sortMap, int columnModel)
            throws CustomException;

    <T> QueryResult<T> findsOExt(Class<T> clazz, Map<String, Object> whereMap, int num,
            int size, String sql, LinkedHashMap<String, String> sortMap, int columnModel,
            boolean existFlag) throws CustomException;

    <T> QueryResult<T> findsO(Class<T> clazz, Map<String, Object> whereMap, int num, int size,
            String sql, LinkedHashMap<String, String> sortMap, int columnModel)
            throws CustomException;

    <T> QueryResult<T> findsO(Class<T> clazz, Map<String, Object> whereMap, int num, int size,
            String sql, LinkedHashMap<String, String> sortMap, int columnModel, boolean existFlag)
            throws CustomException;
}

/*
 * A plain holder that bundles data source, method, field and field-extension metadata lists with
 * an application-to-data-source id map, so they travel as one object.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import java.util.List;
import java.util.Map;

public class DataSourceResult {
    private List<DataSourceMeta> dsMetas;
    private List<DataSourceMethodMeta> methodMetas;
    private List<DataSourceFieldMeta> fieldMetas;
    private List<DataSourceFieldExtMeta> fieldExtMetas;
    /**
     * Has the same shape as DataSourceManager.appDataSourceIdMap: an application id mapped to its
     * granted data source ids. Unlike the other fields it has no setter, so only the five-argument
     * constructor fills it.
     */
    private Map<String, List<String>> appDataSourceIdMap;

    public DataSourceResult() {
    }

    /**
     * Stores the given references as they are, with no copying or null checks, so later changes to
     * the passed lists show through.
     */
    public DataSourceResult(List<DataSourceMeta> dsMetas, List<DataSourceMethodMeta> methodMetas,
                            List<DataSourceFieldMeta> fieldMetas, List<DataSourceFieldExtMeta> fieldExtMetas, Map<String, List<String>> appDataSourceIdMap) {
        this.dsMetas = dsMetas;
        this.methodMetas = methodMetas;
        this.fieldMetas = fieldMetas;
        this.fieldExtMetas = fieldExtMetas;
        this.appDataSourceIdMap = appDataSourceIdMap;
    }

    public List<DataSourceMeta> getDsMetas() {
        return dsMetas;
    }

    public void setDsMetas(List<DataSourceMeta> dsMetas) {
        this.dsMetas = dsMetas;
    }

    public List<DataSourceMethodMeta> getMethodMetas() {
        return methodMetas;
    }

    public void setMethodMetas(List<DataSourceMethodMeta> methodMetas) {
        this.methodMetas = methodMetas;
    }

    public List<DataSourceFieldMeta> getFieldMetas() {
        return fieldMetas;
    }

    public void setFieldMetas(List<DataSourceFieldMeta> fieldMetas) {
        this.fieldMetas = fieldMetas;
    }

    public List<DataSourceFieldExtMeta> getFieldExtMetas() {
        return fieldExtMetas;
    }

    public void setFieldExtMetas(List<DataSourceFieldExtMeta> fieldExtMetas) {
        this.fieldExtMetas = fieldExtMetas;
    }

    public Map<String, List<String>> getAppDataSourceIdMap() {
        return appDataSourceIdMap;
    }
}

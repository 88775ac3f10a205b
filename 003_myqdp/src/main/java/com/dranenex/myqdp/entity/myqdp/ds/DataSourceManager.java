/*
 * Keeps process-wide static registries: DMI method tables, loaded data sources by name, and the
 * data source ids granted to each application. It also turns chosen sources into DataSourceVO
 * views. All maps are shared, mutable statics; dsMap is a LinkedHashMap, so a full load keeps
 * insertion order.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import com.dranenex.myqdp.server.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Transient;

/***
 * 数据资源API管理
 */
public class DataSourceManager {
    /***
     * 定义接口方法Map
     */
    @Transient
    public static Map<String, Map<String, DMIMethodInvokeMeta>> dmiMethodMap = new HashMap<>();
    /***
     * 保存加载的数据资源，key值为数据源的name字段
     */
    @Transient
    public static Map<String, DataSourceMeta> dsMap = new LinkedHashMap<>();

    /***
     * 记录对应id应用的数据源id，map格式为
     * key:applicationId
     * value:被授权的数据源
     */
    @Transient
    public static Map<String, List<String>> appDataSourceIdMap = new HashMap<>();

    /***
     * 根据DS的Name获取DS数据源
     */
    public final static DataSourceMeta getDataSourceByName(String dsName) {
        // Returns null for a name that was never loaded.
        return dsMap.get(dsName);
    }

    /***
     * 根据dsNames加载多个数据源信息，dsNames为空时加载全部数据源
     */
    public static Map<String, DataSourceVO> loadDS(String... dsNames) {
        // When isNull judges the name array empty, every loaded name is used in dsMap's insertion
        // order.
        if (StringUtils.isNull(dsNames)) dsNames = dsMap.keySet().toArray(new String[]{});
        Map<String, DataSourceVO> allDSMAP = new LinkedHashMap<>();
        for (String dsName : dsNames) {
            DataSourceMeta ds = dsMap.get(dsName);
            // Unknown names are skipped silently, so the result can be smaller than the request;
            // e.g. loadDS("a","x") with only "a" loaded returns one entry.
            if (ds != null) {
                allDSMAP.put(dsName, new DataSourceVO(dsName, ds.getPk(), ds.getDsFieldList()));
            }
        }
        return allDSMAP;
    }

}

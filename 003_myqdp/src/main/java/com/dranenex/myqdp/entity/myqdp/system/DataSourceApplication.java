/*
 * A JPA entity for the dataSource_application table. Each row pairs a data source id with the
 * application id it is granted to.
 */
package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/***
 * 数据源应用记录
 */
@Entity
@Table(name = "dataSource_application")
public class DataSourceApplication implements Serializable {
    /***数据源ID*/
    @Id
    @Column(name = "dataSource_id", nullable = false, length = 30)
    private String dataSourceId;

    /***对应的应用ID*/
    @Column(name = "application_id", nullable = false, length = 32)
    private String applicationId;

    /**
     * The no-argument constructor JPA uses when it builds instances from rows.
     */
    public DataSourceApplication() {
    }

    public DataSourceApplication(String dataSourceId, String applicationId) {
        this.dataSourceId = dataSourceId;
        this.applicationId = applicationId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}

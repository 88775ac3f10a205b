/*
 * JPA entity for table dataSource_method_meta, describing one callable method of a data source:
 * the data source name, the id a call uses, an optional DMI name and a description. invokeMeta is
 * transient, so it is neither stored nor loaded.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/***
 * 数据源方法元数据
 */
@Entity
@Table(name = "dataSource_method_meta")
public class DataSourceMethodMeta {
    /***数据库主键*/
    @Id
    @GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
    @GeneratedValue(generator = "hibernate-uuid")
    private String id;
    /***所属数据源的name*/
    @Column(name = "ds_name")
    private String dsName;
    /***方法调用Id*/
    @Column(name = "oper_id")
    private String operId;
    /***方法使用的DMI，为空时使用数据源的DMI*/
    private String dmi;
    /***描述*/
    private String description;
    /***DMI中operId对应的方法*/
    @Transient
    private DMIMethodInvokeMeta invokeMeta;

    /**
     * Hibernate's uuid generator fills the id on save, so a new instance has a null id until then.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public String getDmi() {
        return dmi;
    }

    public void setDmi(String dmi) {
        this.dmi = dmi;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null until setInvokeMeta is called, since JPA does not load this field; a freshly loaded row
     * always has it empty.
     */
    public DMIMethodInvokeMeta getInvokeMeta() {
        return invokeMeta;
    }

    public void setInvokeMeta(DMIMethodInvokeMeta invokeMeta) {
        this.invokeMeta = invokeMeta;
    }
}

/*
 * JPA entity for table dataSource_field_meta, describing one field of a data source: the data
 * source's name, the field name (which may not be null) and a hidden flag. Extra attributes live
 * in exts. That map is transient, so it is not stored in this table and starts out empty.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/***
 * 数据源字段元数据
 */
@Entity
@Table(name = "dataSource_field_meta")
public class DataSourceFieldMeta {
    /***数据库主键*/
    @Id
    @GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
    @GeneratedValue(generator = "hibernate-uuid")
    private String id;
    /***所属数据源的name*/
    @Column(name = "ds_name")
    private String dsName;
    /***字段名*/
    @Column(nullable = false)
    private String name;
    /***是否隐藏*/
    private boolean hidden;
    /***字段扩展属性，key为扩展的key_*/
    @Transient
    private Map<String, Object> exts = new HashMap<>();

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Returns the map itself, so a caller that adds to it changes this field's attributes
     * directly.
     */
    public Map<String, Object> getExts() {
        return exts;
    }

    /**
     * Replaces the whole map; passing null makes getExts return null.
     */
    public void setExts(Map<String, Object> exts) {
        this.exts = exts;
    }
}

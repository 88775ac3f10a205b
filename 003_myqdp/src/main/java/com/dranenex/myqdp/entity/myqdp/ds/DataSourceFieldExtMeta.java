/*
 * JPA entity for table dataSource_field_ext_meta. It stores one extra key/value attribute of a
 * data source field, linked to that field by the field's id, with plain getters and setters.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/***
 * 数据源字段扩展属性元数据
 */
@Entity
@Table(name = "dataSource_field_ext_meta")
public class DataSourceFieldExtMeta {
    /***数据库主键*/
    @Id
    @GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
    @GeneratedValue(generator = "hibernate-uuid")
    private String id;
    /***所属字段的id*/
    @Column(name = "field_id")
    private String fieldId;
    /***扩展属性名*/
    @Column(name = "key_")
    private String key_;
    /***扩展属性值*/
    private String value;

    public String getId() {
        return id;
    }

    /**
     * Hibernate fills the id from its uuid generator when the entity is saved, so a new instance
     * has a null id until then.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getKey_() {
        return key_;
    }

    public void setKey_(String key_) {
        this.key_ = key_;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Maps one system parameter row of t_myqdp_param to a JPA entity with plain accessors. Rows link
 * into trees only by id strings: parentId points at the parent row's id and rootId at the tree's
 * top row. There is no JPA relationship, so nothing loads children automatically.
 * MyqdpParamManagerImpl queries these rows by applicationId, rootId, parentId and code, and by
 * name or innerType paired with category.
 */
package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/***
 * 系统参数，按父子关系组成参数树
 */
@Entity
@Table(name = "t_myqdp_param")
public class MyqdpParam implements Serializable {
    /***参数ID*/
    @Id
    @Column(length = 32)
    private String id;
    /***参数名称*/
    private String name;
    /***参数编码*/
    private String code;
    /***参数分类*/
    private String category;
    /***内部类型编码*/
    @Column(name = "inner_type")
    private String innerType;
    /***上级参数ID*/
    @Column(name = "parent_id", length = 32)
    private String parentId;
    /***根参数ID*/
    @Column(name = "root_id", length = 32)
    private String rootId;
    /***所属应用ID*/
    @Column(name = "application_id", length = 32)
    private String applicationId;

    /**
     * Required by JPA to instantiate loaded rows; all fields start null.
     */
    public MyqdpParam() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInnerType() {
        return innerType;
    }

    public void setInnerType(String innerType) {
        this.innerType = innerType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * rootId lets a whole tree be fetched in one query through getMyqdpParamsByRootId instead of
     * walking parentId level by level.
     */
    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}

/*
 * A JPA entity for a data source's stored settings (name, table, connection, DMI bean name,
 * primary key). It also carries transient runtime state: the resolved DMI bean, the MyQDPDMI that
 * serves it, a service DAO, method and field metadata, and the JPA bean class. init runs
 * loadJpaBeanClass, then loadDMI. Each one only prints a message when a configured class or bean
 * is missing, except when the fallback myQDPMI lookup itself fails. getSelectList builds its
 * column list from pk and dsFieldList, so both must be set before it is called.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import com.dranenex.myqdp.dmi.base.MyQDPDMI;
import com.dranenex.myqdp.server.dao.MyQDPDAO;
import com.dranenex.myqdp.server.utils.SpringBeanUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/***
 * 数据源元数据
 */
@Entity
@Table(name = "dataSource_meta")
public class DataSourceMeta {
    /***数据库主键*/
    @Id
    @GenericGenerator(name = "hibernate-uuid", strategy = "uuid")
    @GeneratedValue(generator = "hibernate-uuid")
    private String id;
    /***标识名，不能为空*/
    @Column(nullable = false)
    private String name;
    /***内部逻辑所使用的JpaBean名称*/
    @Column(name = "jpa_bean")
    private String jpaBean;
    /***数据表名*/
    @Column(name = "table_name")
    private String tableName;
    /***数据库连接Id*/
    @Column(name = "connect_id")
    private String connectId;
    /***状态*/
    private String status;
    /***数据加载方式,默认1*/
    @Column(name = "jpa_data_load")
    private int jpaDataLoad = 1;

    /***封装DMI名称*/
    private String dmi;
    /***描述*/
    private String description;
    /***主键*/
    private String pk;
    /***myQDP引用的DMI具体类，可能为MyQDPDMI或其继承类*/
    @Transient
    private Object myDMI;
    /***myQDP的DMI接口类*/
    @Transient
    private MyQDPDMI qdpDMI;
    /***数据源对应的服务类*/
    @Transient
    private MyQDPDAO<?> serviceBean;
    /***数据源对应的api列表*/
    @Transient
    private Map<String, DataSourceMethodMeta> dsMethodMap = new HashMap<>();

    /***数据源对应的field列表*/
    @Transient
    private List<DataSourceFieldMeta> dsFieldList = new ArrayList<>();

    /**
     * Returns the map itself, not a copy, so callers' changes show up on this source.
     */
    public Map<String, DataSourceMethodMeta> getDsMethodMap() {
        return dsMethodMap;
    }

    public void setDsMethodMap(Map<String, DataSourceMethodMeta> dsMethodMap) {
        this.dsMethodMap = dsMethodMap;
    }

    /***JpaBean class*/
    @Transient
    private Class<?> jpaBeanClass = null;

    /**
     * Looks up the DMI bean in Spring by name and stores the result in myDMI even when it is null.
     * A CustomException from that lookup is swallowed, so a missing bean only produces the stderr
     * message.
     */
    public void loadDMI() throws CustomException {
        if (StringUtils.isNull(dmi)) {
            // This writes to the field, so getDmi afterwards returns "myQDPMI" as well.
            dmi = "myQDPMI";
        }
        //加载DMI bean
        Object dmiObj = null;
        try {
            dmiObj = SpringBeanUtils.getSpringBean(dmi);
        } catch (CustomException e) {
        }
        if (dmiObj == null) {
            System.err.println("数据源【" + this.getName() + "】配置的【" + dmi + "】不存在，直接忽略！");
        }
        myDMI = dmiObj;
        // A null bean, or one that is not a MyQDPDMI, sends qdpDMI to the default myQDPMI bean.
        // For example, a dmi naming a plain service gives myDMI = that service and qdpDMI =
        // myQDPMI. The fallback lookup is outside the try, so its CustomException propagates.
        if (dmiObj instanceof MyQDPDMI) {
            qdpDMI = (MyQDPDMI) dmiObj;
        } else {
            //如果不是MyQDPDMI的实现类，则加载原始的myQDPMI
            qdpDMI = SpringBeanUtils.getSpringBean("myQDPMI", MyQDPDMI.class);
        }
    }

    /**
     * Resolves the class named by jpaBean with Class.forName. A ClassNotFoundException is only
     * logged and leaves jpaBeanClass unchanged.
     */
    public void loadJpaBeanClass() {
        System.out.println("装载JPABeanClass>" + name + ":" + jpaBean);
        // With no jpaBean configured, jpaBeanClass stays null and isJpaBean_ reports false.
        if (StringUtils.isNull(jpaBean)) return;
        try {
            jpaBeanClass = Class.forName(jpaBean);
        } catch (ClassNotFoundException e) {
            System.err.println("【" + jpaBean + "】不存在,忽略！");
        }
    }

    /**
     * False until loadJpaBeanClass or setJpaBeanClass supplies a class, e.g. on a freshly
     * constructed instance.
     */
    public boolean isJpaBean_() {
        if (jpaBeanClass != null) {
            return true;
        }
        return false;
    }

    public Class<?> getJpaBeanClass() {
        return jpaBeanClass;
    }

    public DataSourceMeta() {
    }

    /**
     * Only sets name and dmi; nothing is loaded, so init must still be called before myDMI, qdpDMI
     * or jpaBeanClass are used.
     */
    public DataSourceMeta(String name, String dmi) throws CustomException {
        this();
        this.name = name;
        this.dmi = dmi;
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

    public String getJpaBean() {
        return jpaBean;
    }

    public void setJpaBean(String jpaBean) {
        this.jpaBean = jpaBean;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Object getMyDMI() {
        return myDMI;
    }

    public void setMyDMI(Object myDMI) {
        this.myDMI = myDMI;
    }

    public MyQDPDMI getQdpDMI() {
        return qdpDMI;
    }

    public void setQdpDMI(MyQDPDMI qdpDMI) {
        this.qdpDMI = qdpDMI;
    }

    public MyQDPDAO<?> getServiceBean() {
        return serviceBean;
    }

    public void setServiceBean(MyQDPDAO<?> serviceBean) {
        this.serviceBean = serviceBean;
    }

    public String getConnectId() {
        return connectId;
    }

    public void setConnectId(String connectId) {
        this.connectId = connectId;
    }

    public String getDmi() {
        return dmi;
    }

    public void setDmi(String dmi) {
        this.dmi = dmi;
    }

    public void setJpaBeanClass(Class<?> jpaBeanClass) {
        this.jpaBeanClass = jpaBeanClass;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getJpaDataLoad() {
        return jpaDataLoad;
    }

    public void setJpaDataLoad(int jpaDataLoad) {
        this.jpaDataLoad = jpaDataLoad;
    }

    /**
     * The class load and the DMI lookup do not depend on each other.
     */
    public final void init() throws CustomException {
        this.loadJpaBeanClass();
        this.loadDMI();
    }

    public List<DataSourceFieldMeta> getDsFieldList() {
        return dsFieldList;
    }

    public void setDsFieldList(List<DataSourceFieldMeta> dsFieldList) {
        this.dsFieldList = dsFieldList;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    /***返回当前数据源涉及到的selectList*/
    public List<String> getSelectList() {
        List<String> selectList = new ArrayList<>();
        // A missing pk is only reported, and the list then starts with the first visible field.
        if (StringUtils.isNull(pk)) {
            System.err.println("数据源【" + this.name + "】主键为空！");
        } else {
            selectList.add(pk);
        }
        for (DataSourceFieldMeta field : dsFieldList) {
            // String.valueOf turns a missing ext into the text "null", never a null reference.
            // Only the exact text "true" hides the field outright. The field's own hidden flag
            // counts only when isNull judges that text empty. Example: pk "id", field a with
            // table-hidden "true", visible field b gives ["id", "b"].
            String tableHidden = String.valueOf(field.getExts().get("table-hidden"));
            if (tableHidden.equals("true") ||
                    (StringUtils.isNull(tableHidden) && field.isHidden())) {
                continue;
            }
            selectList.add(field.getName());
        }
        return selectList;
    }
}

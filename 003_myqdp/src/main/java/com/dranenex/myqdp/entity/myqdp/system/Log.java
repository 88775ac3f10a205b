/*
 * Maps one request log row of table t_log to a JPA entity whose fields are plain properties with
 * getters and setters and no behavior of their own. Every column is a string except useTime, so
 * the database applies no type checks to times or IP values. The constant oldNewValueSplit is
 * static, so it is never stored as a column; it is the separator expected inside valueFull. Rows
 * also reach t_log through MyqdpParamManagerImpl.saveLog, which passes a Map to saveTV rather than
 * using this class.
 */
package com.dranenex.myqdp.entity.myqdp.system;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/***
 * 请求日志记录，字段名与MyQDPServletUtil.saveLog中日志Map的key一致
 */
@Entity
@Table(name = "t_log")
public class Log implements Serializable {
    /***超长时修改前的值与修改后的值在value_full中的分隔符*/
    @Transient
    public static final String oldNewValueSplit = "@#@";
    /***日志ID*/
    @Id
    @Column(length = 32)
    private String id;
    /***操作人姓名，未登录为匿名*/
    private String person;
    /***操作人ID*/
    @Column(name = "person_id", length = 32)
    private String personId;
    /***操作时间*/
    @Column(length = 19)
    private String time1;
    /***操作类型*/
    @Column(name = "method_type")
    private String methodType;
    /***调用的方法Id或servlet路径*/
    private String method;
    /***请求参数*/
    @Column(name = "method_param", columnDefinition = "mediumtext")
    private String methodParam;
    /***日志类型：登录、退出、查询、增加、更新、删除、自定义、servlet*/
    @Column(name = "log_type")
    private String logType;
    /***描述*/
    private String description;
    /***页面ID*/
    @Column(name = "module_id")
    private String moduleId;
    /***数据源名称*/
    private String ds;
    /***修改前的值，超长时截取*/
    @Column(name = "old_value", length = 4000)
    private String oldValue;
    /***修改后的值，超长时截取*/
    @Column(name = "new_value", length = 4000)
    private String newValue;
    /***超长时的完整值，修改前后的值以oldNewValueSplit分隔*/
    @Column(name = "value_full", columnDefinition = "mediumtext")
    private String valueFull;
    /***应用ID*/
    @Column(name = "application_id", length = 32)
    private String applicationId;
    /***应用名称*/
    @Column(name = "application_name")
    private String applicationName;
    /***错误信息*/
    @Column(columnDefinition = "mediumtext")
    private String errors;
    /***客户端IP*/
    @Column(name = "client_ip")
    private String clientIp;
    /***服务器MAC地址*/
    @Column(name = "server_mac")
    private String serverMac;
    /***服务器IP*/
    @Column(name = "server_ip")
    private String serverIp;
    /***耗时（毫秒）*/
    @Column(name = "use_time")
    private int useTime;

    /**
     * JPA needs this public no-argument constructor to build instances when loading rows; every
     * field then starts null, and useTime starts at 0.
     */
    public Log() {
    }

    /**
     * id is a string of up to 32 characters assigned by the caller; no generator annotation is
     * present, so it must be set before the entity is persisted.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * time1 is kept as text in a 19-character column, so any ordering or range filter on it
     * compares strings, not dates.
     */
    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getMethodParam() {
        return methodParam;
    }

    public void setMethodParam(String methodParam) {
        this.methodParam = methodParam;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    /**
     * The setters store the value exactly as given; cutting a value to 4000 characters is left to
     * whoever fills oldValue and newValue.
     */
    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getValueFull() {
        return valueFull;
    }

    public void setValueFull(String valueFull) {
        this.valueFull = valueFull;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getErrors() {
        return errors;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getServerMac() {
        return serverMac;
    }

    public void setServerMac(String serverMac) {
        this.serverMac = serverMac;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    /**
     * useTime is a primitive int, so it is never null and reads 0 when unset; its maximum,
     * 2147483647 ms, is about 24.8 days.
     */
    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}

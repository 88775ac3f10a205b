/*
 * Person is a JPA entity for table t_person that holds a user's account, department, area, contact
 * and status columns, plus transient per-application permission data that is filled at runtime and
 * never stored. The transient list of loaded applications, the current application with its nodes,
 * and the data source and page maps are read by toApp and the getters. toPersonSimple builds a
 * password-free copy that shares those transient collections with the original, while
 * clearPassWord blanks the password on the same instance.
 */
package com.dranenex.myqdp.entity.orga;

import com.dranenex.myqdp.entity.myqdp.ds.DataSourceVO;
import com.dranenex.myqdp.entity.myqdp.system.Application;
import com.dranenex.myqdp.entity.myqdp.system.Node;
import com.dranenex.myqdp.entity.myqdp.system.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Person entity.
 */
@Entity
@Table(name = "t_person")
public class Person implements Serializable {

	// Fields
	
	@Id
	private String id;
	@Column(name = "user_name", unique = true, nullable = false, length = 32)
	private String userName;
	@Column(nullable = false, length = 32)
	private String password;
	@Column(name="user_code", unique=true)
	private String userCode;
	@Column(nullable = false, length = 32)
	private String name;
	@Column( length = 2)
	private String sex;
	@Column(length = 19)
	private String birthday;
	@Column(length = 20)
	private String idcar;
	@Column(name="dep_id")
	private String depId;
	@Column(name="dep_name")
	private String depName;
	@Column(name="dep_code")
	private String depCode;
	@Column(name="area_id")
	private String areaId;
	@Column(name="area_name")
	private String areaName;
	@Column(name="area_code")
	private String areaCode;
	/**
	 * Transient, so it is never loaded from the table; it stays null unless a caller sets it, and
	 * toPersonSimple carries it over.
	 */
	@Transient
	private String depFullName;
	@Column(name="use_status")
	private int useStatus;//人员状态(0.待激活 1.已激活)
	@Column(name="lock_status")
	private int lockStatus;//锁定状态(0.锁定 1.未锁定)
	@Column(name="ban_status")
	private int banStatus;//禁用状态(0.禁用 1.未禁用)
	
	

	public Person() {
	}
	
	/**
	 * Replaces the default empty HashMap with the caller's map as is; passing null leaves pages
	 * null, so getPages then returns null.
	 */
	public Person(Map<String, Page> pages) {
		this();
		this.pages = pages;
	}
	
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}


	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}


	public String getDepName() {
		return depName;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	
	/**
	 * 用户来源(0.qdp 1.weixin 2.alipay 3.weappx)
	 */
	@Column(name="sourceid")
	private int sourceId=0;
	/**
	 * 电话
	 */
	@Column(name="P_TEL")
	private String pTel;  
	/**
	 * 传真
	 */
	@Column(name="P_FAX")
	private String pFax;
	/**
	 * 手机
	 */
	@Column(name="P_PHONE")
	private String pPhone;
	public int getSourceId() {
		return sourceId;
	}
	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}
	public String getpTel() {
		return pTel;
	}
	public void setpTel(String pTel) {
		this.pTel = pTel;
	}
	public String getpFax() {
		return pFax;
	}
	public void setpFax(String pFax) {
		this.pFax = pFax;
	}
	public String getpPhone() {
		return pPhone;
	}
	public void setpPhone(String pPhone) {
		this.pPhone = pPhone;
	}
	

	/**
	 * 邮件域
	 */
	@Column(name="P_DOMAIN")
	private String pDomain;
	
	/**
	 * 职务
	 */
	@Column(name="P_JOB")
	private String pJob;
	
	private String email;

	public String getpDomain() {
		return pDomain;
	}

	public void setpDomain(String pDomain) {
		this.pDomain = pDomain;
	}

	public String getpJob() {
		return pJob;
	}

	public void setpJob(String pJob) {
		this.pJob = pJob;
	}
	
	@Column(length = 1)
	private int sign = 1;
	
	/**
	 * 以下属于扩展属性
	 */
	@Column( name = "delegate_person")
	private String delegatePerson ;//代办人
	
	@Column( name = "entry_time")
	private String entryTime;//入司时间
	
	@Column(name = "post")
	private String post;//岗位属性
	
	
	
	// Transient
	@Transient
	private List<Application> apps;
	/**
	 * Set only together with nodes through setResource and read back through toApp(), so app and
	 * nodes describe the same application.
	 */
	@Transient
	private Application app;//存某一个系统的对应资源
	@Transient
	private Map<String, DataSourceVO> ds = new HashMap<String, DataSourceVO>();
	@Transient
	private Set<Node> nodes;//存某一个系统的对应资源
	/**
	 * Starts empty for the same reason as ds; the Map constructor and setPages can replace it,
	 * including with null.
	 */
	@Transient
	private Map<String, Page> pages = new HashMap<String, Page>();


// Property accessors

	

	public Map<String, DataSourceVO> getDs() {
		return ds;
	}

	public void setDs(Map<String, DataSourceVO> ds) {
		this.ds = ds;
	}
	
	
	@Transient
	private Collection<String> hasDepIdgGetDepIds;
	

	public Collection<String> getHasDepIdgGetDepIds() {
		return hasDepIdgGetDepIds;
	}

	public void setHasDepIdgGetDepIds(Collection<String> hasDepIdgGetDepIds) {
		this.hasDepIdgGetDepIds = hasDepIdgGetDepIds;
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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdcar() {
		return idcar;
	}

	public void setIdcar(String idcar) {
		this.idcar = idcar;
	}



	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Map<String, Page> getPages() {
		return pages;
	}

	public void setPages(Map<String, Page> pages) {
		this.pages = pages;
	}

	/**
	 * 获取当前人员中指定应用的对象,没有找到返回null
	 */
	public Application toApp(String appId) {
		// Checks the current app first, which skips the scan; it calls equals on the stored app's
		// id, so that id must be non-null. A null appId never matches here.
		if (this.app != null && this.app.getId().equals(appId))
			return this.app;
		// Reached when there is no current app or it doesn't match, so apps must have been set by
		// then. With current app "A" and apps [B, C], toApp("C") skips the cache, passes B and
		// returns C, while toApp("D") falls through and returns null.
		Iterator<Application> iterator = this.apps.iterator();
		while (iterator.hasNext()) {
			Application app = iterator.next();
			if (app.getId().equals(appId))
				return app;
		}
		return null;
	}

	public Application toApp() {
		return this.app;
	}

	public List<Application> getApps() {
		return apps;
	}

	public void setApps(List<Application> apps) {
		this.apps = apps;
	}

	public String getEmail() {
		return email;
	}

	public Set<Node> getNodes() {
		return nodes;
	}

	/**
	 * Sets the current application and its node set in one call, so callers can't update one
	 * without the other.
	 */
	public void setResource(Application app, Set<Node> nodes) {
		this.app = app;
		this.nodes = nodes;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}

	public String getDelegatePerson() {
		return delegatePerson;
	}

	public void setDelegatePerson(String delegatePerson) {
		this.delegatePerson = delegatePerson;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}
	public String getDepCode() {
		return depCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(int useStatus) {
		this.useStatus = useStatus;
	}

	public int getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(int lockStatus) {
		this.lockStatus = lockStatus;
	}

	public int getBanStatus() {
		return banStatus;
	}

	public void setBanStatus(int banStatus) {
		this.banStatus = banStatus;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getDepFullName() {
		return depFullName;
	}

	public void setDepFullName(String depFullName) {
		this.depFullName = depFullName;
	}

	/**
	 * Changes this object rather than a copy and returns it for chaining; use toPersonSimple when
	 * the original must keep its password.
	 */
	public Person clearPassWord() {
		this.password = null;
		return this;
	}

	/**
	 * 复制当前人员(不含密码)
	 */
	public Person toPersonSimple() {
		// Builds a new Person field by field; the password and the hasDepIdgGetDepIds collection
		// are left unset, and sign is overwritten by the copy.
		Person p = new Person();
		p.setAreaCode(this.getAreaCode());
		p.setAreaId(this.getAreaId());
		p.setAreaName(this.getAreaName());
		p.setBirthday(this.getBirthday());
		p.setDelegatePerson(this.getDelegatePerson());
		p.setDepCode(this.getDepCode());
		p.setDepFullName(this.getDepFullName());
		p.setDepId(this.getDepId());
		p.setDepName(this.getDepName());
		// Copies the ds reference, not its entries, so both objects share one map; pages and nodes
		// below are shared the same way.
		p.setDs(this.ds);
		p.setEmail(this.getEmail());
		p.setId(this.getId());
		p.setIdcar(this.getIdcar());
		p.setName(this.getName());
		// Copies the current app and nodes, but the apps list stays unset on the copy, so toApp
		// with an id other than the current app's should not be called on it.
		p.setResource(this.app, this.getNodes());
		p.setPages(this.getPages());
		p.setpDomain(this.getpDomain());
		p.setpFax(this.getpFax());
		p.setpJob(this.getpJob());
		p.setpPhone(this.getpPhone());
		p.setpTel(this.getpTel());
		p.setSex(this.getSex());
		p.setSign(this.getSign());
		p.setSourceId(this.getSourceId());
		p.setUserCode(this.getUserCode());
		p.setUserName(this.getUserName());
		p.setEntryTime(this.getEntryTime());
		p.setPost(this.getPost());
		// The three status flags are copied as well, so the copy reports the same activation, lock
		// and ban state as the source.
		p.setUseStatus(this.getUseStatus());
		p.setLockStatus(this.getLockStatus());
		p.setBanStatus(this.getBanStatus());
		
		
		return p;
	}
}

/*
 * Carries one data-source operation: the data-source name, page, app, client type and transaction
 * number, a field-value map inherited from WebRequest, and the live HttpServletRequest. The
 * getJpaData methods turn a field map into an entity of the data source's JPA bean class through
 * ConvertUtils.map2Object. On ADD they first drop the primary key field when the entity generates
 * its own key. That key check is cached per class in a static map shared by all requests.
 */
package com.dranenex.myqdp.servlet.meta;

import com.dranenex.json.utils.JsonUtil;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceManager;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.ConvertUtils;
import com.dranenex.myqdp.server.utils.StringUtils;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.core.MyQDPServletUtil;
import com.dranenex.myqdp.servlet.types.ClientType;
import com.dranenex.myqdp.servlet.types.OperationType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Id;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.annotations.GenericGenerator;

public class DSRequest extends WebRequest<Map<String, String>> {
	private String clientType;
	private int transactionNum;
	private String pageId;
	/** 应用ID */
	private String appId;
	private HttpServletRequest httpRequest;
	private Map<String, String> requestParamMap = new HashMap<String,String>();
	
	private Object jpaData;
	/**
	 * Shared across threads. Two threads that check the same class at once both store results
	 * computed the same way.
	 */
	private static Map<Class<?>,JpaEntityPKGenerator> jpaEntityPKGeneratorMap=new ConcurrentHashMap<Class<?>,JpaEntityPKGenerator>();
	/**
	 * 是 jpa实体@Id 上面是否有@GenericGenerator()这个注解。 
	 * 有则 @Id标识的是自动生产的，无需添加的时候前端传过来。
	 * @param clazz
	 * @return
	 */
	public static boolean isJpaEntityPKGenerator(Class<?> clazz){
		if(clazz==null){
			return  false;
		}
		JpaEntityPKGenerator generator=jpaEntityPKGeneratorMap.get(clazz);
		System.err.println(clazz+"=generator==="+generator);
		if(generator!=null){
			System.err.println(clazz +"返回：generator"+generator +"-==="+generator.pkName +"==="+generator.isJpaEntityPKGenerator);
			return  generator.isJpaEntityPKGenerator;
		}
		// Only fields declared on the class itself are scanned, not inherited ones. The loop stops
		// at the first @Id field whether or not it also has @GenericGenerator. Example: @Id and
		// @GenericGenerator on field id give true and pkName id.
		generator=new JpaEntityPKGenerator();
		Field[] fields=clazz.getDeclaredFields();
		for(Field field : fields) {
			if(field.getAnnotation(Id.class)!=null){
				if(field.getAnnotation(GenericGenerator.class)!=null){
					generator.isJpaEntityPKGenerator=true;
					generator.pkName=field.getName();
				}
				break;
			}
		}
		// A class without a generated key is cached too, with false and a null pkName, so later
		// calls skip the reflection.
		jpaEntityPKGeneratorMap.put(clazz, generator);
		return generator.isJpaEntityPKGenerator;
	}
	
	public Object getJpaData(Map<String, String> data) throws CustomException{
		// Uses the bean class of the named data source. getDs returns null when no name is set, so
		// this call then throws NullPointerException.
		return getJpaData(getDs().getJpaBeanClass(), data);
	}

	public Object getJpaData() throws CustomException{
		return getJpaData(getDs().getJpaBeanClass(),this.data);
	}
	
	public <T> T getJpaData(Class<T> clazz,Map<String, String> data) throws CustomException{
		if(clazz==null){
			return null;
		}
		// The key entry is removed from the caller's map itself, which is this.data when that map
		// is passed. Example: ADD with data {id=5, name=x} and generated key id gives map2Object
		// {name=x}.
		if(OperationType.ADD.getValue().equals(this.operType)&& isJpaEntityPKGenerator(clazz)){
			data.remove(jpaEntityPKGeneratorMap.get(clazz).pkName);
		}
		return ConvertUtils.map2Object(clazz, data);
	}
	
	/**
	 * 通过实例的class 获取对应的实例
	 * @return
	 * @throws CustomException 
	 */
	@SuppressWarnings("unchecked")
	public <T> T getJpaData(Class<T> clazz) throws CustomException{
		// Converts this.data only once and keeps the result. Later calls return that object even
		// if they pass another class. When StringUtils.isNull reports the data as empty, nothing
		// is converted and the cached value, null at first, is returned.
		if(jpaData==null && !StringUtils.isNull(this.data) ){
			long t=System.currentTimeMillis();
			if(clazz==null){
				return null;
			}
			this.jpaData = getJpaData(clazz, this.data);
			System.err.println("转化耗时间1：("+(System.currentTimeMillis()-t)+")");
		}
		return (T) this.jpaData;
	}
	
	private List jpaDatas;
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getJpaDatas(Class<T> clazz,List<Map<String, String>> datas) throws CustomException{
		// Same one-time caching as the single form: the first non-empty list is converted entry by
		// entry, and later calls return that list whatever they pass.
		if(jpaDatas==null && !StringUtils.isNull(datas) ){
			long t=System.currentTimeMillis();
			if(clazz==null){
				return null;
			}
			this.jpaDatas =new ArrayList<>();
			for(Map<String, String> dat : datas){
				jpaDatas.add(getJpaData(clazz, dat));
			}
			System.err.println("转化耗时间1：("+(System.currentTimeMillis()-t)+")");
		}
		return (List<T>) this.jpaDatas;
	}

	public int getTransactionNum() {
		return transactionNum;
	}

	public void setTransactionNum(int transactionNum) {
		this.transactionNum = transactionNum;
	}
	
	public DataSourceMeta getDs(){
		// The name is resolved through DataSourceManager on every call; no name gives null.
		if(StringUtils.isNull(ds)){
			return null;
		}
		return DataSourceManager.getDataSourceByName(this.ds);
	}
	public String getDSName(){
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}  

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public HttpSession getSession(){
		return getHttpRequest().getSession();
	}
	
	public HttpServletRequest getHttpRequest() {
		return httpRequest;
	}

	public HttpSession getHttpSession() {
		return getHttpRequest().getSession();
	}
	/**设置请求，并从会话中取出当前应用页面的登录用户*/
	public void setHttpRequest(HttpServletRequest httpRequest) {
		this.httpRequest = httpRequest;
		// appId and pageId are read here, so they must be set before this call for the right
		// person to be found.
		this.loginPerson = MyQDPServletUtil.getAppPersonFromSessionPage(appId, pageId, httpRequest.getSession());
	}

	public Map<String, String> getRequestParamMap() {
		return requestParamMap;
	}

	public void setRequestParamMap(Map<String, String> requestParamMap) {
		this.requestParamMap = requestParamMap;
	}

	public DSRequest() {
		// Starts with an empty insertion-ordered map, so getData is non-null and keeps field
		// order.
		setData(new LinkedHashMap<String, String>(5));
	}

	public ClientType getClientType() {
		return ClientType.getClientType(clientType);
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * Manual check of map-to-entity conversion and of JSON parsing into UpdateRequest, printing
	 * the time taken.
	 */
	public static void main(String[] args) throws Exception{

		Map<String, String> values = new HashMap<String, String>();
		values.put("id", "sadf");
		values.put("name", "阿斯蒂芬");
		Person p = ConvertUtils.map2Object(Person.class, values);
		System.err.println(p.getName());
		
		long t=System.currentTimeMillis();
		String s="{'_constructor':['66530','65322'],'listStrExt1':['66530','65322']}";
		UpdateRequest updateRequest=(UpdateRequest) JsonUtil.jsonString2Object(s, UpdateRequest.class);
		System.err.println("耗时1："+(System.currentTimeMillis()-t));
		System.err.println(updateRequest);
		
		String s1="{ma:{'m1':'m2'},'m':{'m1':'多对多'},'_constructor':'多对多','sd':'大'," +
				"'listStrExt1':['66530','asdf撒第三方']}";

	}

}

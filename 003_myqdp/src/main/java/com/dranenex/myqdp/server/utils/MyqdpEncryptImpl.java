/*
 * Implements MyqdpEncrypt with static state filled when the class loads. The static block
 * registers the single instance with MyqdpEncryptFactory, splits the appId setting, and picks
 * server or client deployment by whether a server class can be loaded. Client deployment requires
 * myqdpServerHttpAddr and stops the JVM without it. springLoadFinsh, called after Spring starts,
 * initializes the server database in server mode, registers the dynamic datasource beans, selects
 * the first one and runs initDS. initDS fills DataSourceManager's static maps, which toApplication
 * later reads to switch a user to another application.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.http.utils.HttpclientUtils;
import com.dranenex.myqdp.classes.utils.ClassInstanceUtls;
import com.dranenex.myqdp.entity.myqdp.db.MyqdpDatasource;
import com.dranenex.myqdp.entity.myqdp.ds.DMIMethodInvokeMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldExtMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceFieldMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceManager;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceMethodMeta;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceResult;
import com.dranenex.myqdp.entity.myqdp.ds.DataSourceVO;
import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.param.MyqdpConfig;
import com.dranenex.myqdp.server.service.myqdp.DataSourceMetaManager;
import com.dranenex.myqdp.server.service.power.PersonManager;
import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.springext.datasource.MyQDPContextHolder;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.server.utils.exception.CustomRunTimeException;
import com.dranenex.myqdp.servlet.meta.FetchRequest;
import com.dranenex.myqdp.utils.HttpUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class MyqdpEncryptImpl implements MyqdpEncrypt {

    private static boolean myqdpServer;
    private static String[] appIds;
    private static String myqdpServerHttpAddr;
    private static String ssoURL, ssoLoginURL, ssoLogoutURL, ssoMainURL;
    /**
     * Only whether this class can be loaded is tested; in server mode springLoadFinsh also calls
     * its static springLoadFinshDB by reflection.
     */
    private final static String serverClass = "com.dranenex.myqdp.server.springext.datasource.DynamicDataSourceServer";

    private MyqdpEncryptImpl() {
        System.err.println("\u8fdb\u5165\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u5566\u7eff\u7eff\u7eff\u7eff\u7eff\u7eff\u7eff\u7eff\u7effMyqdpEncryptxxx\u6784\u9020\u51fd\u6570\uff1a");
    }

    /**
     * Calling this empty static method makes the JVM initialize the class, which runs the static
     * block below and so registers the instance with MyqdpEncryptFactory.
     */
    public static void initxx() {
    }

    @Override
    public void setSSO(String ssoURL, String ssoLoginURL, String ssoLogoutURL, String ssoMainURL) {
        MyqdpEncryptImpl.ssoURL = ssoURL;
        MyqdpEncryptImpl.ssoLoginURL = ssoLoginURL;
        MyqdpEncryptImpl.ssoLogoutURL = ssoLogoutURL;
        MyqdpEncryptImpl.ssoMainURL = ssoMainURL;
    }

    public static String getSsoLoginURL() {
        return ssoLoginURL;
    }

    @Override
    public String getSsoLogoutURL() {
        return ssoLogoutURL;
    }

    @Override
    public String getSsoMainURL() {
        return ssoMainURL;
    }

    public static String getSsoURL() {
        return ssoURL;
    }

    public static String getMyqdpServerHttpAddr() {
        return myqdpServerHttpAddr;
    }

    /**
     * myqdp是否在服务端部署
     *
     * @return
     */
    @Override
    public boolean isMyqdpServer() {
        return myqdpServer;
    }

    @Override
    public String[] getAppIds() {
        return appIds;
    }

    /**
     * Per-instance guard that lets springLoadFinsh do its work once. It is set before any step
     * runs, so a step that fails is not retried.
     */
    private boolean springLoadFinshFlag = false;

    static {
        System.err.println("\u8fdb\u5165\u7a7f\u521d\u59cb\u5316\u3002\u3002\u3002\u3002\u3002");
        // Registration comes first, so the factory already holds the instance even when the checks
        // below fail.
        MyqdpEncryptFactory.set(new MyqdpEncryptImpl());
        Map<String, String> myqdpConfig = MyqdpConfig.get();
        String appStr = myqdpConfig.get("appId");
        if (StringUtils.isNull(appStr)) {
            System.err.println("**appId没有配置");
        } else {
            // Full-width and ASCII commas and full-width semicolons become ";" before splitting,
            // e.g. "a，b;c" gives [a, b, c]. Parts are not trimmed, so "a, b" gives "a" and " b".
            // When appId is missing, appIds stays null.
            appIds = appStr.replaceAll("；", ";").replaceAll("，", ";")
                    .replaceAll(",", ";").split(";");
        }
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, and the catch
            // treats that as client deployment.
            Class.forName(serverClass);
            myqdpServer = true;
            System.err.println(" **服务端部署");
        } catch (Exception e) {
            System.err.println(" **客户端部署");
            myqdpServer = false;
            myqdpServerHttpAddr = myqdpConfig.get("myqdpServerHttpAddr");
            if (StringUtils.isNull(myqdpServerHttpAddr)) {
                System.err.println("**请配置myqdpServerHttpAddr服务端http调用地址");
                System.exit(-1);
            }
            // Ensures one separator before the fixed suffix, e.g. "host/app" becomes
            // "host/app/myqdpServerHttp/"; a trailing backslash is kept as the separator.
            if (!myqdpServerHttpAddr.endsWith("/") && !myqdpServerHttpAddr.endsWith("\\")) {
                myqdpServerHttpAddr += "/";
            }
            myqdpServerHttpAddr += "myqdpServerHttp" + "/";
            HttpclientUtils.setHttpAddr(myqdpServerHttpAddr);
        }
    }

    @Override
    public void springLoadFinsh() {
        System.err.println("springLoadFinshFlag-----------------------" + springLoadFinshFlag);
        if (springLoadFinshFlag) {
            return;
        }
        springLoadFinshFlag = true;
        SSOSetThread.init();
        if (myqdpServer) {
            try {
                // A failure here is rethrown unchecked, so datasource registration and initDS do
                // not run.
                ClassInstanceUtls.callStatic(serverClass, "springLoadFinshDB");
            } catch (CustomException e1) {
                e1.printStackTrace();
                throw new CustomRunTimeException(e1);
            }
        }

        //ds 注入bean
        Map<String, MyqdpDatasource> myqdpContentMap = null;
        try {
            myqdpContentMap = DynamicCreateDataSourceBean.regDynamicBean();
        } catch (CustomException e1) {
            e1.printStackTrace();
            // A registration failure stops the JVM.
            System.exit(-1);
        }
        if (myqdpContentMap.isEmpty()) {
            throw new CustomRunTimeException("", "请先配置应用id的连接！");
        }
        // With several registered datasources, whichever key the map's iterator yields first
        // becomes the current one.
        MyQDPContextHolder.setMyQDPDataSource(myqdpContentMap.keySet().iterator().next());

        try {
            initDS(appIds);
        } catch (CustomException e) {
            e.printStackTrace();
            throw new CustomRunTimeException(e);
        }

        // Sizes are bytes divided by 1024 twice with integer division, so 536870912 prints as 512.
        System.err.println("当前jVM能使用的内存:" + Runtime.getRuntime().totalMemory() / 1024 / 1024);
        System.err.println("当前JVM剩余的内存量:" + Runtime.getRuntime().freeMemory() / 1024 / 1024);
        System.err.println("JVM最大能使用的内存:" + Runtime.getRuntime().maxMemory() / 1024 / 1024);

    }

    /**
     * Loads all metadata in one call and then links it in passes. Datasources go into dsMap with
     * their DMI reflection cached, methods go into their datasource with their invoke meta, fields
     * go into their datasource's list, and field extensions go into each field's exts map. A
     * CustomException for a method with no DMI stops the remaining passes.
     */
    public static void initDS(String[] appIds) throws CustomException {
        DataSourceResult dr = HttpUtils
                .getImpletion(DataSourceMetaManager.class,
                        "dataSourceMetaManager")
                .getDataSourceMetas(appIds);
        DataSourceManager.appDataSourceIdMap = dr.getAppDataSourceIdMap();// appId与dsId关联集合 用于跳应用生成人员的数据源请求
        List<DataSourceMeta> dss = dr.getDsMetas();
        System.err.println("数据源数量：" + dss);
        // appDataSourceIdMap is published before this check, so it is replaced even when no
        // datasources come back.
        if (StringUtils.isNull(dss)) {
            return;
        }
        Set<String> dsNames = new HashSet<String>();
        for (DataSourceMeta ds : dss) {
            dsNames.add(ds.getName());
        }
        List<DataSourceMethodMeta> methods = dr.getMethodMetas();
        System.err.println("方法数量：" + methods);
        List<DataSourceFieldMeta> fields = dr.getFieldMetas();
        List<DataSourceFieldExtMeta> fieldExts = dr.getFieldExtMetas();
        // dsMap is emptied, so a repeat call replaces every datasource, while dmiMethodMap is kept
        // and its cached reflections are reused.
        DataSourceManager.dsMap.clear();
        for (DataSourceMeta ds : dss) {
            ds.init();
            DataSourceManager.dsMap.put(ds.getName(), ds);
            String dmi = ds.getDmi();
            if (!StringUtils.isNull(dmi)) {
                //反射所有方法，参数，返回值结果缓存起来
                Map<String, DMIMethodInvokeMeta> cacheMethodMap = DataSourceManager.dmiMethodMap
                        .get(dmi);
                if (cacheMethodMap == null) {
                    // A DMI without a dot is resolved through the datasource's own instance, and
                    // one with a dot is passed to ReflectUtils as a string. When neither yields
                    // anything, only the caching is skipped and the datasource stays in dsMap.
                    if (dmi.indexOf(".") == -1) {
                        Object dmiInstance = ds.getMyDMI();
                        if (dmiInstance == null) {
                            continue;
                        }
                        cacheMethodMap = ReflectUtils.getMethodMap(dmiInstance);
                    } else {
                        cacheMethodMap = ReflectUtils.getMethodMap(dmi);
                        if (cacheMethodMap == null) {
                            continue;
                        }
                    }
                    // Keyed by the DMI string, so datasources sharing a DMI reflect it only once.
                    DataSourceManager.dmiMethodMap.put(dmi, cacheMethodMap);
                }
            }
        }
        if (methods != null) {
            for (DataSourceMethodMeta method : methods) {
                String operId = method.getOperId();
                if (StringUtils.isNull(operId)) {
                    continue;
                }
                DataSourceMeta ds = DataSourceManager.dsMap.get(method.getDsName());
                // The method is registered under its operId before its DMI is checked, so the
                // continue statements below still leave it in the datasource's method map.
                ds.getDsMethodMap().put(operId, method);
                // The method's own DMI takes precedence; the datasource's DMI applies only when
                // the method's is blank.
                String dmi = StringUtils.isNull(method.getDmi()) ? ds.getDmi() : method.getDmi();
                if (StringUtils.isNull(dmi)) {
                    throw new CustomException("", "数据源【" + ds.getName()
                            + "】中方法【" + operId + "】没有设置DMI参数！");
                }
                Map<String, DMIMethodInvokeMeta> cacheMethodMap = DataSourceManager.dmiMethodMap
                        .get(dmi);
                if (cacheMethodMap == null) {
                    if (dmi.indexOf(".") == -1) {
                        Object dmiInstance = null;
                        try {
                            //方法未配置dmi时取数据源的dmi实例，否则按方法的dmi取spring bean
                            dmiInstance = StringUtils.isNull(method.getDmi()) ? ds.getMyDMI()
                                    : SpringBeanUtils.getSpringBean(method.getDmi());
                        } catch (CustomException e) {// 获取不到 dmi，就不反射这个方法
                            e.printStackTrace();
                        }
                        if (dmiInstance == null) {
                            continue;
                        }
                        cacheMethodMap = ReflectUtils.getMethodMap(dmiInstance);
                    } else {
                        cacheMethodMap = ReflectUtils.getMethodMap(dmi);
                        if (cacheMethodMap == null) {
                            continue;
                        }
                    }
                    DataSourceManager.dmiMethodMap.put(method.getDmi(), cacheMethodMap);
                }
                // The reflected entry is looked up by operId, so the operId must equal a key of
                // the cached map; otherwise the invoke meta is null.
                method.setInvokeMeta(cacheMethodMap.get(operId));
            }
        }
        // Indexes fields by id so each extension finds its field in one lookup. With duplicate ids
        // the later field wins here, though both are added to their datasource's list.
        Map<String, DataSourceFieldMeta> tempFieldMap = new HashMap<String, DataSourceFieldMeta>();
        if (fields != null) {
            for (DataSourceFieldMeta field : fields) {
                tempFieldMap.put(field.getId(), field);
                DataSourceMeta ds = DataSourceManager.dsMap.get(field.getDsName());
                ds.getDsFieldList().add(field);
            }
        }
        if (fieldExts != null) {
            for (DataSourceFieldExtMeta fieldExt : fieldExts) {
                String fieldId = fieldExt.getFieldId();
                // An extension is dropped when it names no field, an unknown field, or a field
                // without an exts map; a repeated key overwrites the earlier value.
                if (fieldId == null) {
                    continue;
                }
                DataSourceFieldMeta meta = tempFieldMap.get(fieldExt.getFieldId());
                if (meta == null) {
                    continue;
                }
                Map<String, Object> exts = meta.getExts();
                if (exts == null) {
                    continue;
                }
                exts.put(fieldExt.getKey_(), fieldExt.getValue());
            }
        }


    }

    /**
     * 切换应用
     *
     * @param person
     * @param freq
     * @return
     * @throws CustomException
     */
    @Override
    public Person toApplication(Person person, FetchRequest freq) throws CustomException {
        // Each timing line prints the time elapsed since this start, not the time of its own step.
        long t = System.currentTimeMillis();
        String appId = freq.getAppId();
        if (StringUtils.isNull(appId)) {
            System.err.println("跳转应用不能为空！");
            // A blank target application leaves the caller's person unchanged and the session
            // untouched.
            return person;
        }
        PersonManager personManager = HttpUtils.getImpletion(
                PersonManager.class, "personManager");

        System.err.println("person代理时间：" + (System.currentTimeMillis() - t));
        Person remotePerson = personManager.getPersonResource1(
                person.getUserName(), appId);
        System.err.println("person资源时间：" + (System.currentTimeMillis() - t));
        // The datasource ids for the target app come from the map filled by initDS; when there are
        // none, setDs is not called.
        List<String> dsss = DataSourceManager.appDataSourceIdMap.get(appId);
        if (dsss != null && !dsss.isEmpty()) {
            Map<String, DataSourceVO> dsMap = DataSourceManager.loadDS(dsss
                    .toArray(new String[0]));
            remotePerson.setDs(dsMap);
            System.err.println("person.getds++>" + dsMap + " appId:" + appId);
        }
        HttpSession session = freq.getSession();
        // The session is updated only after the remote person is complete, storing its nodes, its
        // pages and the person itself.
        SessionUtils.addPersonNode(session, remotePerson.getNodes());
        SessionUtils.addPersonPage(session, remotePerson.getPages());
        SessionUtils.setPerson(session, remotePerson);
        System.err.println("切换应用耗时间：" + (System.currentTimeMillis() - t));
        return remotePerson;
    }

}

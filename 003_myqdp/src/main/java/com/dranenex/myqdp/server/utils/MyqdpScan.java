/*
 * Spring component that acts when Spring supplies the ApplicationContext. It keeps the context in
 * a static field, hands the bean factory to DynamicCreateDataSourceBean, scans the packages named
 * by the myqdp-scan setting and then starts MyqdpEncryptImpl. The bean factory is handed over
 * before springLoadFinsh registers the dynamic datasource beans, and a failed scan prevents the
 * start. The post-processor hooks and the refresh listener do nothing.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.param.MyqdpConfig;
import com.dranenex.myqdp.server.springext.datasource.DynamicCreateDataSourceBean;
import com.dranenex.myqdp.server.utils.exception.CustomException;

import java.net.URL;

import org.springframework.beans.BeansException;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class MyqdpScan
        implements ApplicationContextAware,
        BeanPostProcessor,
        ApplicationListener<ContextRefreshedEvent> {

    /**
     * Null until setApplicationContext runs; it is static so other code can reach the context.
     */
    public static ApplicationContext springContext;

    public void setApplicationContext(ApplicationContext app)
            throws BeansException {
        System.err.println("注入spring上下文" + app + "");
        springContext = app;
        // The cast requires the autowire-capable factory to be a DefaultListableBeanFactory;
        // otherwise a ClassCastException is thrown before the scan.
        DynamicCreateDataSourceBean
                .setDefaultListableBeanFactory((DefaultListableBeanFactory) app
                        .getAutowireCapableBeanFactory());

        try {
            // A scan failure is printed and stops the startup.
            doScan(app);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new FatalBeanException("myqdp-scan扫描注册bean失败", e);
        }
        System.err.println(System.currentTimeMillis() + "==" + app + "");
        init();

    }

    private static void init() {
        System.setProperty("user.dir", MyqdpScan.getWebPath());//设置应用项目文件夹
        System.setProperty("app", MyqdpScan.getProject());//设置应用项目名称
        // Touching MyqdpEncryptImpl runs its static block, which puts an instance into
        // MyqdpEncryptFactory; only then can get() below return it.
        MyqdpEncryptImpl.initxx();
        System.err.println("\u7ed3\u675f1\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        MyqdpEncryptFactory.get().springLoadFinsh();
    }

    /**
     * spring加载完成就会执行
     *
     * @param event
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
    }

    private void doScan(ApplicationContext applicationContext) throws CustomException {
        String myqdpScan = MyqdpConfig.get("myqdp-scan");
        // Without the setting, no extra packages are scanned.
        if (StringUtils.isNull(myqdpScan)) {
            return;
        }
        // Components found by the scanner are registered into the same bean factory the context
        // uses.
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(
                (BeanDefinitionRegistry) applicationContext
                        .getAutowireCapableBeanFactory());

        //按配置的包路径扫描注册bean
        String[] urlClasses = myqdpScan.trim().split(",");
        System.err.println("加载自己的扫描>" + urlClasses + "");
        // Each comma-separated entry is trimmed and scanned on its own, e.g. "com.a, com.b" scans
        // "com.a" and then "com.b".
        for (String url : urlClasses) {
            System.out.println(url);
            scanner.scan(new String[]{url.trim()});
        }
        System.err.println("\u6ce8\u518cbean\u5b8c\u6210\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
    }


    /**
     * Both post-processor hooks hand each bean back unchanged.
     */
    public Object postProcessAfterInitialization(Object obj, String res)
            throws BeansException {
        return obj;
    }

    public Object postProcessBeforeInitialization(Object obj, String res)
            throws BeansException {
        return obj;
    }

    /**
     * 获取web应用根路径
     *
     * @return
     */
    public static String getWebPath() {
        // The classpath root "/" of a web application is normally its WEB-INF/classes folder,
        // which is why that suffix is cut off.
        URL url = MyqdpScan.class.getResource("/");
        // Removes the slash before a Windows drive, e.g. "/C:/web/app/WEB-INF/classes/" becomes
        // "C:/web/app/"; "/web/app/WEB-INF/classes/" keeps it and becomes "/web/app/".
        return url.getPath().replace("WEB-INF/classes/", "").replaceFirst("^/([A-Za-z]:/)", "$1");//路径
    }

    /**
     * 获取项目名称
     *
     * @return
     */
    public static String getProject() {
        // Splits on backslashes first and falls back to slashes when that gives fewer than two
        // parts. "/web/app/" becomes ["", "web", "app"] because trailing empty parts are dropped,
        // so "app" is returned.
        String f = MyqdpScan.getWebPath();
        String[] ss = f.split("\\\\");
        if (ss.length < 2) {
            ss = f.split("/");
        }
        String app = ss[ss.length - 1];
        System.err.println("app:" + app);
        return app;
    }


}

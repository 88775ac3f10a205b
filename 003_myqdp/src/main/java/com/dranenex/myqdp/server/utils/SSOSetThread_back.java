/*
 * Polls an optional single sign-on client class from a background thread, copying its URLs into
 * MyqdpEncryptFactory once a base URL is available. The static initializer creates the sole
 * instance, whose constructor starts the thread; init merely returns that instance, or null when
 * the client class is missing.
 */
package com.dranenex.myqdp.server.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * Description: 单点登录集成到平台中，采用线程的方式在系统启动后不断的去判断单点登录是否OK
 * 如果单点登录已经OK则进行集成跳转URL的设置
 *
 */
public class SSOSetThread_back {

    private static SSOSetThread_back instance;

    static {

        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.dranenex.sso.client.extend.LoginSucess");
        } catch (ClassNotFoundException e) {
        }
        if (clazz != null) {
            System.err.println("单点登录环境存在！");
            instance = new SSOSetThread_back(clazz);
        }
    }

    public static SSOSetThread_back init() {
        return instance;
    }

    private SSOSetThread_back(Class<?> clazz) {
        if (clazz == null) {
            return;
        }

        new Thread() {

            @Override
            public void run() {
                // Up to ten attempts one second apart, so the thread gives up after roughly ten
                // seconds without a base URL.
                int waitTime = 1000;// 每隔一秒进行一次尝试
                int maxCount = 10;// 最多连续尝试10次
                int whileCount = 0;

                String ssoURL = null;
                String ssoLoginURL = null;
                String ssoLogoutURL = null;
                String ssoMainURL = null;

                try {
                    // The post-increment lets whileCount 0 through 9 pass, giving exactly ten
                    // attempts, and leaves whileCount at the attempt number printed below.
                    while (ssoURL == null && (whileCount++ < maxCount)) {
                        try {
                            // Reflection failures are swallowed so the loop simply tries again on
                            // the next pass.
                            ssoURL = (String) clazz.getMethod("getSsoUlr").invoke(null);
                            if (!StringUtils.isNull(ssoURL)) {

                                ssoLoginURL = (String) clazz.getMethod("getSsoLoginUrl").invoke(null);
                                ssoLogoutURL = (String) clazz.getMethod("getSsoLogoutUrl").invoke(null);
                                if (ssoURL.endsWith("/") || ssoURL.endsWith("\\")) {
                                    ssoMainURL = ssoURL + "MainIndexServlet";
                                } else {
                                    ssoMainURL = ssoURL + "/" + "MainIndexServlet";
                                }
                            }
                        } catch (IllegalAccessException e) {
                        } catch (IllegalArgumentException e) {
                        } catch (InvocationTargetException e) {
                        } catch (NoSuchMethodException e) {
                        } catch (SecurityException e) {
                        }

                        if (ssoURL == null) {
                            System.err.println((whileCount) + "平台中的单点环境未设置成功，等待单点过滤器初始化。。。");
                            // An interrupt during this sleep ends polling through the outer catch,
                            // leaving ssoURL null and printing the failure message.
                            Thread.sleep(waitTime);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (ssoURL == null) {
                    System.err.println("平台中的单点环境设置失败，需要查看是否是因为加入了单点的jar包，但是没有配置单点过滤器URL。");
                } else {
                    System.err.println("平台中的单点环境设置成功！");
                    MyqdpEncryptFactory.get().setSSO(ssoURL, ssoLoginURL, ssoLogoutURL, ssoMainURL);
                }
            }

        }.start();

    }

}

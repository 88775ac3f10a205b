/*
 * Registers a callback with an optional single sign-on client class found by name, so that the
 * client can pass its URLs in and they are stored through MyqdpEncryptFactory. If the class is
 * absent from the classpath, init only prints a message and registers nothing.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.common.CommonCall;

/**
 * Description: 单点登录集成到平台中，向单点登录注册回调，
 * 单点登录初始化完成后进行集成跳转URL的设置
 *
 */
public class SSOSetThread {

    public static void init() {

        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.dranenex.sso.client.extend.LoginSucess");
        } catch (ClassNotFoundException e) {
            System.err.println("单点登录环境不存在！");
        }
        if (clazz != null) {
            System.err.println("单点登录环境存在！");
            try {
                clazz.getMethod("setInitFinshSSOURL", CommonCall.class).invoke(null, new CommonCall() {
                    @Override
                    public Object call(Object... params) {
                        // The callback expects at least three strings: base URL, login URL and
                        // logout URL, in that order.
                        String ssoURL = (String) params[0];
                        String ssoLoginURL = (String) params[1];
                        String ssoLogoutURL = (String) params[2];
                        String ssoMainURL = null;
                        // Only one separator goes before the servlet name: "x/sso/" and "x/sso"
                        // both become "x/sso/MainIndexServlet".
                        if (ssoURL.endsWith("/") || ssoURL.endsWith("\\")) {
                            ssoMainURL = ssoURL + "MainIndexServlet";
                        } else {
                            ssoMainURL = ssoURL + "/" + "MainIndexServlet";
                        }

                        MyqdpEncryptFactory.get().setSSO(ssoURL, ssoLoginURL, ssoLogoutURL, ssoMainURL);
                        System.err.println("单点登录集成到平台中成功！");
                        return null;
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

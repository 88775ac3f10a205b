/*
 * Extends the reflective call metadata, a Method plus the bean it runs on, with a flag saying
 * whether calling it needs a login.
 */
package com.dranenex.myqdp.entity.myqdp.ds;

import com.dranenex.myqdp.reflect.utils.MethodInvokeMeta;

import java.lang.reflect.Method;

public class DMIMethodInvokeMeta extends MethodInvokeMeta {
    /***
     * 方法是否需要登录
     */
    private boolean loginRequire = true;

    /**
     * The argument always overrides the field's default of true, so the default is only seen by
     * code that skips this constructor.
     */
    public DMIMethodInvokeMeta(Method method, Object invokeBean,boolean loginRequire) {
        super(method, invokeBean);
        this.loginRequire = loginRequire;
    }

    public boolean isLoginRequire() {
        return loginRequire;
    }

    public void setLoginRequire(boolean loginRequire) {
        this.loginRequire = loginRequire;
    }
}

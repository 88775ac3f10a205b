/*
 * Builds a lookup from public method name to an invocation wrapper bound to one instance of a
 * class. The three getMethodMap overloads chain: class name to class, class to a new instance made
 * with its no-argument constructor, instance to map. A class that cannot be found or instantiated
 * is printed and yields null instead of a map.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.myqdp.ds.DMIMethodInvokeMeta;
import com.dranenex.myqdp.servlet.meta.Myqdp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射工具
 *
 */
public class ReflectUtils {

    /**
     * Times ten million calls to toString through the wrapper built for String against the same
     * number of direct calls, printing both durations in milliseconds.
     */
    public static void main(String[] args) throws Exception {
        String className = "java.lang.String";
        Map<String, DMIMethodInvokeMeta> map = ReflectUtils.getMethodMap(className);
        int count = 10000000;

        long t1 = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            map.get("toString").execute(new Object[]{"12", 100});
        }
        System.err.println("t1=(" + (System.currentTimeMillis() - t1) + ")");

        String h = new String("asdfasdf");
        long t2 = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            h.toString();
        }

        System.err.println("t2=(" + (System.currentTimeMillis() - t2) + ")");
    }

    /**
     * 获取给定类的方法 MAP
     *
     * @param className
     * @return
     */
    public static Map<String, DMIMethodInvokeMeta> getMethodMap(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return ReflectUtils.getMethodMap(clazz);
        } catch (ClassNotFoundException e) {
            System.err.println("忽略【" + className + "】不存在！" + e.getMessage());
        }
        return null;

    }

    /**
     * 获取给定类的方法 MAP
     *
     * @param clazz
     * @return
     */
    public static Map<String, DMIMethodInvokeMeta> getMethodMap(Class<?> clazz) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; without one the
            // exception is printed and null is returned.
            Object instance = clazz.newInstance();
            return ReflectUtils.getMethodMap(instance);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取给定对象所在类的公共方法 MAP
     *
     * @param instance
     * @return
     */
    public static Map<String, DMIMethodInvokeMeta> getMethodMap(Object instance) {
        Map<String, DMIMethodInvokeMeta> methodInvokeMap = new HashMap<String, DMIMethodInvokeMeta>();
        Class<?> clazz = instance.getClass();
        Method[] methods = clazz.getMethods();
        String className = clazz.getName();
        for (Method method : methods) {
            String methodName = method.getName();
            // Object's monitor methods and any method named main are never put in the map.
            if ("wait".equals(methodName) || "notify".equals(methodName) || "notifyAll".equals(methodName)
                    || "main".equals(methodName)) {
                System.err.println("忽略方法:" + className + "." + methodName);
                continue;
            } else {
                System.out.println("扫描方法:" + className + "." + methodName);
            }

            // Only the first method met under a name is kept, so a later overload is reported and
            // skipped; which one wins follows the order getMethods returns.
            if (methodInvokeMap.containsKey(methodName)) {
                System.err.println("检测到方法出现重名:" + className + "." + methodName);
            } else {
                // A method's own annotation takes precedence over the class's; with neither
                // present, the wrapper is flagged as requiring login.
                Myqdp myqdp = method.getAnnotation(Myqdp.class);
                if (myqdp == null) {
                    myqdp = clazz.getAnnotation(Myqdp.class);
                }
                methodInvokeMap.put(methodName, new DMIMethodInvokeMeta(method, instance, myqdp == null || myqdp.loginRequire()));
            }

        }
        return methodInvokeMap;
    }
}

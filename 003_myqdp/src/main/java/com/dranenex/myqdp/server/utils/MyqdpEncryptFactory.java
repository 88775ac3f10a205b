/*
 * Holds one MyqdpEncrypt in a static field; get returns null until set runs.
 */
package com.dranenex.myqdp.server.utils;

public class MyqdpEncryptFactory {

    private static MyqdpEncrypt instance;

    public static void set(MyqdpEncrypt impl) {
        instance = impl;
    }

    public static MyqdpEncrypt get() {
        return instance;
    }
}

/*
 * Declares what callers reach through MyqdpEncryptFactory: a hook run after Spring loads,
 * switching a person to another application, the configured app ids, the SSO addresses and their
 * setter, and the deployment mode.
 */
package com.dranenex.myqdp.server.utils;

import com.dranenex.myqdp.entity.orga.Person;
import com.dranenex.myqdp.server.utils.exception.CustomException;
import com.dranenex.myqdp.servlet.meta.FetchRequest;

public interface MyqdpEncrypt {

    void springLoadFinsh();

    /**
     * 切换应用
     *
     * @param person
     * @param freq
     * @return
     * @throws CustomException
     */
    Person toApplication(Person person, FetchRequest freq) throws CustomException;

    String[] getAppIds();

    String getSsoMainURL();

    String getSsoLogoutURL();

    /**
     * myqdp是否在服务端部署
     *
     * @return
     */
    boolean isMyqdpServer();

    void setSSO(String ssoURL, String ssoLoginURL, String ssoLogoutURL, String ssoMainURL);
}

package com.dranenex.sso.client.extend;

import com.dranenex.common.CommonCall;

/**
 * Stand-in for the maker's single sign-on client, a sign-in service that is not rebuilt here.
 * It hands the registered callback the sign-on base, login and logout URLs from the system
 * properties sso.url, sso.loginURL and sso.logoutURL, and does nothing when sso.url is not set.
 */
public class LoginSucess {

	public static void setInitFinshSSOURL(CommonCall call) {
		String ssoURL = System.getProperty("sso.url");
		if (ssoURL == null || ssoURL.trim().isEmpty()) {
			return;
		}
		call.call(ssoURL, System.getProperty("sso.loginURL"), System.getProperty("sso.logoutURL"));
	}
}

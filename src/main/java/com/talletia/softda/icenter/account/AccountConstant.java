/*
 * Constants for the batch user lookup: the header names and fixed header values that
 * AccountManager puts on each request, the base URL, the relative query path, a timeout in
 * milliseconds, and the success code that AppReturnData checks.
 */
package com.talletia.softda.icenter.account;

public class AccountConstant {
    public static final String X_AUTH_VALUE = "X-Auth-Value";
    public static final String X_ACCEPT = "Accept";
    public static final String X_CLIENT = "Client";
    public static final String CLIENT = "android";
    public static final String X_LANG_ID = "X-Lang-Id";
    public static final String X_EMP_NO = "X-Emp-No";
    public static final String X_TENANT_ID = "X-Tenant-Id";

    public static final String USER_URL = "https://ibeta.example/frame-bff/frame-user/";

    /**
     * This path is relative, so Retrofit resolves it against USER_URL, which ends in a slash as
     * Retrofit's base URL requires.
     */
    public static final String LOAD_QUERYUSERSBYIDS = "user/queryUsersByIds";

    public static final int TIME_OUT = 60 *1000;
    public static final String ACCEPT = "application/json,text/plain,*/*";

    public static final String REQUEST_SUCCESS = "0000";
}

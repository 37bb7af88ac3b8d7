/*
 * Holds the string key constants for stored user info: the USERINFO table name plus the keys for
 * user name, tenant name, password, and the auto-login and remember-me values.
 */
package com.jz.bpm.common.config;

/**
 * 数据存储常量与 sp表等
 */
public class SPConstant {
    public static final String USERINFO_USERNAME = "userName";

    public static final String USERINFO_TENANTNAME = "tenantName";

    public static final String USERINFO_PASSWORK = "password";

    public static final String USERINFO_AUTO_LOGIN = "AUTO_LOGIN";

    public static final String USERINFO_REMMBER_ME = "REMMBER_ME";

    public static final String USERINFO = "user_info";
}

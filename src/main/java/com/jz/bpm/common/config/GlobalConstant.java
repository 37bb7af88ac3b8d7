/*
 * App-wide settings: the mutable active server URL and name, the user-info preferences key from
 * SPConstant, and local cache folder names.
 */
package com.jz.bpm.common.config;

/**
 * 全局常量
 */
public class GlobalConstant {

    /**
     * 当前服务器地址, 由 GlobalVariable.setServerBean 和选择服务器时改写
     */
    public static String SERVICE_URL = "http://www.service.example";

    public static String SERVICE_NAME = "阿里云平台";

    public static final String P_USERINFO = SPConstant.USERINFO;

    // 本地缓存目录
    public static final String FormTpl = "FormTpl";
    public static final String WFTpl = "WFTpl";
    public static final String Cache = "Cache";
}

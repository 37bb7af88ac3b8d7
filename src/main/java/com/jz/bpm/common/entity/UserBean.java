/*
 * Logged-in user record: id, name and login name, readable through getters, with no setters.
 */
package com.jz.bpm.common.entity;

/**
 * 登录用户 (logOn data.user)
 */
public class UserBean {

    private String Id;
    private String Name;
    private String LoginName;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getLoginName() {
        return LoginName;
    }
}

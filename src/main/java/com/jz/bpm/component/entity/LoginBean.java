/*
 * Plain holder of login input with one getter per field. Every field except SecretProtectCode also
 * has a setter, so that code cannot be set through this class's methods. The two flags are false
 * and the strings null until set.
 */
package com.jz.bpm.component.entity;

/**
 * 登录表单: 租户, 用户名, 密码, 验证码, 是否自动登录, 是否记住
 */
public class LoginBean {

    private String TenantName;
    private String UserName;
    private String Password;
    private String CheckCode;
    private String SecretProtectCode;
    private boolean AutoLogin;
    private boolean RemmberMe;

    public String getTenantName() {
        return TenantName;
    }

    public void setTenantName(String TenantName) {
        this.TenantName = TenantName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String CheckCode) {
        this.CheckCode = CheckCode;
    }

    public String getSecretProtectCode() {
        return SecretProtectCode;
    }

    public boolean isAutoLogin() {
        return AutoLogin;
    }

    public void setAutoLogin(boolean AutoLogin) {
        this.AutoLogin = AutoLogin;
    }

    public boolean isRemmberMe() {
        return RemmberMe;
    }

    public void setRemmberMe(boolean RemmberMe) {
        this.RemmberMe = RemmberMe;
    }
}

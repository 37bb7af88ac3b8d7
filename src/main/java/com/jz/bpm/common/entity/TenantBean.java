/*
 * Tenant record with getters only, so nothing in this class assigns its id or names.
 */
package com.jz.bpm.common.entity;

/**
 * 租户 (logOn data.tenant)
 */
public class TenantBean {

    private String Id;
    private String Name;
    private String DisplayName;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDisplayName() {
        return DisplayName;
    }
}

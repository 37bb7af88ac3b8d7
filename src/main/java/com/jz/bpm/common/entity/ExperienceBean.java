/*
 * A plain data holder for one experience choice: a name, a display name, app names, an image URL
 * and a list of positions. Each position carries the name, tenant id and name, login name and user
 * id. It has no behaviour beyond getters and setters.
 */
package com.jz.bpm.common.entity;

import java.util.List;

/**
 * 选择体验Bean
 */
public class ExperienceBean {

    /**
     * The only field with a default, so getDisplayName returns an empty string rather than null
     * when it has never been set. Every other field starts as null.
     */
    private String DisplayName="";
    private String Name;
    private String APPNames;
    private String ImageUrl;
    /**
     * Stays null until setPositions is called. Callers iterating it must handle null as well as an
     * empty list.
     */
    private List<PositionsEntity> Positions;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setAPPNames(String APPNames) {
        this.APPNames = APPNames;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public void setPositions(List<PositionsEntity> Positions) {
        this.Positions = Positions;
    }

    public String getName() {
        return Name;
    }

    public String getAPPNames() {
        return APPNames;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public List<PositionsEntity> getPositions() {
        return Positions;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * ExperienceBean. Creating one directly needs an outer instance, as in outer.new
     * PositionsEntity().
     */
    public class PositionsEntity {
        private String Name;
        private String TenantId;
        private String TenantName;
        private String LoginName;
        private String UserId;

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setTenantId(String TenantId) {
            this.TenantId = TenantId;
        }

        public void setTenantName(String TenantName) {
            this.TenantName = TenantName;
        }

        public void setLoginName(String LoginName) {
            this.LoginName = LoginName;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getName() {
            return Name;
        }

        public String getTenantId() {
            return TenantId;
        }

        public String getTenantName() {
            return TenantName;
        }

        public String getLoginName() {
            return LoginName;
        }

        public String getUserId() {
            return UserId;
        }
    }
}

/*
 * Records one influence rule between two components: which component influences which, the rule
 * text, and the data source type. All four values are strings set in the constructor and changed
 * through setters.
 */
package com.jz.bpm.common.entity;

/**
 * 影响器对象,用于设置组件的影响器规则
 */
public class InfluentBean {

    /**
     * 受影响者
     */
    private String AffectedID;

    /**
     * 影响者
     */
    private String InfluentID;

    /**
     * 影响规则
     */
    private String rule;

    /**
     * 数据来源类型
     */
    private String type;

    /**
     * The influencer comes first and the affected id second, the reverse of the field order above.
     * Swapping the two arguments would silently reverse the direction of the rule.
     */
    public InfluentBean(String influentID, String affectedID, String rule, String type) {
        AffectedID = affectedID;
        InfluentID = influentID;
        this.rule = rule;
        this.type = type;
    }

    public String getAffectedID() {
        return AffectedID;
    }

    public void setAffectedID(String affectedID) {
        AffectedID = affectedID;
    }

    public String getInfluentID() {
        return InfluentID;
    }

    public void setInfluentID(String influentID) {
        InfluentID = influentID;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

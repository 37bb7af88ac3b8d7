/*
 * A position's id and name, each readable but with no setter here.
 */
package com.jz.bpm.common.entity;

/**
 * 用户的一个岗位, PositionName 形如 "部门-岗位"
 */
public class UserPositionsBean {

    private String PositionId;
    private String PositionName;

    public String getPositionId() {
        return PositionId;
    }

    public String getPositionName() {
        return PositionName;
    }
}

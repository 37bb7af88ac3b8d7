/*
 * Holder for the current position: id, name, organisational unit, rank and the list of every
 * position the user holds. PositionId can be set but not read through this class, while RankName
 * and UserPositions can only be read; the list is null until something outside these methods fills
 * it.
 */
package com.jz.bpm.common.entity;

import java.util.ArrayList;

/**
 * 当前岗位信息 (logOn data.positionInfo)
 */
public class PositionInfoBean {

    private String PositionId;
    private String PositionName;
    private String OUName;
    private String RankName;
    private ArrayList<UserPositionsBean> UserPositions;

    public void setPositionId(String PositionId) {
        this.PositionId = PositionId;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String PositionName) {
        this.PositionName = PositionName;
    }

    public String getOUName() {
        return OUName;
    }

    public void setOUName(String OUName) {
        this.OUName = OUName;
    }

    public String getRankName() {
        return RankName;
    }

    public ArrayList<UserPositionsBean> getUserPositions() {
        return UserPositions;
    }
}

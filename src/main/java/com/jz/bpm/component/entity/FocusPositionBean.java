/*
 * Holds one focus item: its title, subtitle, template id and type, position, instance, graph and
 * item ids, creation time, importance level, order index and an extra data map. Each field has one
 * setter and one getter, with no checks or conversions.
 */
package com.jz.bpm.component.entity;

import java.util.LinkedHashMap;

public class FocusPositionBean {
    /**
     * 重要等级
     */
    private int ImportantLevel;

    /**
     * 数据
     */
    private LinkedHashMap Data;

    /**
     * Stores the map reference as given; the raw LinkedHashMap has unchecked key and value types
     * and keeps insertion order when iterated.
     */
    public void setData(LinkedHashMap data) {
        Data = data;
    }

    /**
     * 序号
     */
    private int OrderIndex;
    /**
     * 业务id
     */
    private String InstanceId;
    /**
     * 创建时间
     */
    private String CreateTime;
    /**
     * 副标题
     */
    private String SubTitle;
    /**
     * 岗位id
     */
    private String PositionId;
    /**
     * 模板id
     */
    private String TplId;
    /**
     * id
     */
    private String Id;
    /**
     * 功能id
     */
    private  String GraphId;
    /**
     * 标题
     */
    private   String Title;
    /**
     * 模板类型
     */
    private int TplType;
    /**
     * OrderIndex is an int field, so it reads as 0 when never set.
     */
    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public void setInstanceId(String instanceId) {
        InstanceId = instanceId;
    }

    /**
     * CreateTime is kept as the raw String, with no parsing or format check.
     */
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public void setPositionId(String positionId) {
        PositionId = positionId;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setTplId(String tplId) {
        TplId = tplId;
    }

    public void setGraphId(String graphId) {
        GraphId = graphId;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * TplType is stored as a plain int code, and reads as 0 if never set.
     */
    public void setTplType(int tplType) {
        TplType = tplType;
    }

    /**
     * ImportantLevel also defaults to 0 when never set.
     */
    public void setImportantLevel(int importantLevel) {
        ImportantLevel = importantLevel;
    }

    public LinkedHashMap getData() {
        return Data;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public String getInstanceId() {
        return InstanceId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getPositionId() {
        return PositionId;
    }

    public String getId() {
        return Id;
    }

    public String getTplId() {
        return TplId;
    }

    public  String getGraphId() {
        return GraphId;
    }

    public String getTitle() {
        return Title;
    }

    public int getTplType() {
        return TplType;
    }

    public int getImportantLevel() {
        return ImportantLevel;
    }
}

/*
 * Followed item: template type, template id, instance id, graph id and whether it is shown as a
 * list. Each field has only a getter and setter, with no logic. The type codes are strings, so
 * comparisons must use string values such as "1", not ints.
 */
package com.jz.bpm.component.entity;

/**
 * 关注对象: TplType "1" 表单, "2" 流程, "3" 报表, "4" 图表
 */
public class FocusBean {

    private String TplType;
    private String TplId;
    private String InstanceId;
    private String GraphId;
    private boolean isList;

    public String getTplType() {
        return TplType;
    }

    public void setTplType(String TplType) {
        this.TplType = TplType;
    }

    public String getTplId() {
        return TplId;
    }

    public void setTplId(String TplId) {
        this.TplId = TplId;
    }

    public String getInstanceId() {
        return InstanceId;
    }

    public void setInstanceId(String InstanceId) {
        this.InstanceId = InstanceId;
    }

    public String getGraphId() {
        return GraphId;
    }

    public void setGraphId(String GraphId) {
        this.GraphId = GraphId;
    }

    public boolean isList() {
        return isList;
    }

    public void setIsList(boolean isList) {
        this.isList = isList;
    }
}

/*
 * Holder for one report query condition: an id, an operator, and start, end and destination
 * values, each a String with a plain getter and setter and no checks.
 */
package com.jz.bpm.module.report.entity;

/**
 * 查询条件bean
 *
 */
public class ReportQueryBean {
    private String StartValue;   //查询条件起始值
    private String DestValue;
    private String Operator;     // 操作符号
    private String Id;
    /**
     * Paired with StartValue by name; nothing here checks that both are set or how they compare.
     */
    private String EndValue;

    public void setStartValue(String StartValue) {
        this.StartValue = StartValue;
    }

    public void setDestValue(String DestValue) {
        this.DestValue = DestValue;
    }

    public void setOperator(String Operator) {
        this.Operator = Operator;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setEndValue(String EndValue) {
        this.EndValue = EndValue;
    }

    public String getStartValue() {
        return StartValue;
    }

    public String getDestValue() {
        return DestValue;
    }

    public String getOperator() {
        return Operator;
    }

    public String getId() {
        return Id;
    }

    public String getEndValue() {
        return EndValue;
    }
}

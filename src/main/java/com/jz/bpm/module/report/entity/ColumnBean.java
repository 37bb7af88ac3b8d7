/*
 * Holds a column's D flag and integer DataType, package-private.
 */
package com.jz.bpm.module.report.entity;

public class ColumnBean {
    boolean D;
    int  DataType;
}

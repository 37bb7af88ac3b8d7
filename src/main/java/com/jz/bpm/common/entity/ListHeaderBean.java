package com.jz.bpm.common.entity;

/**
 * 列表表头 (JZMenuItem.listHeader), 字段未被读取
 */
public class ListHeaderBean {
}

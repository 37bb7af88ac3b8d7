package com.jz.bpm.module.workflow.entity;

/**
 * A transition condition of a workflow node; no field of it is read.
 */
public class WFTransactionConditionBean {
}

/*
 * Holds one node's display text, exposed read-only.
 */
package com.jz.bpm.module.menu.entity;

/**
 * A getAllPositions node.
 */
public class OrganizationGroupBean {
    String text;

    public String getText() {
        return text;
    }
}

/*
 * Holds one role entry with an action, a name, an icon field and a set of boolean flags. It can
 * nest further RoleBean entries through children to form a tree. It only stores values, so the
 * flags start false and the strings and children start null.
 */
package com.jz.bpm.module.menu.entity;

import java.util.ArrayList;

public class RoleBean {
    String Action;
    boolean C;
    boolean Control;
    boolean D;
    boolean Export;
    String IconCIs;
    String Id;
    String Name;
    boolean R;
    boolean SU;//是否超级管理员
    boolean U;

    public boolean isSU() {
        return SU;
    }

    public void setSU(boolean SU) {
        this.SU = SU;
    }

    public boolean isD() {
        return D;
    }

    public void setD(boolean d) {
        D = d;
    }

    public boolean isU() {
        return U;
    }

    public void setU(boolean u) {
        U = u;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIconCIs() {
        return IconCIs;
    }

    public void setIconCIs(String iconCIs) {
        IconCIs = iconCIs;
    }

    /**
     * Veto is declared further down, after the accessors that use it, which Java allows because
     * field order does not matter here.
     */
    public boolean isVeto() {
        return Veto;
    }

    public void setVeto(boolean veto) {
        Veto = veto;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public boolean isR() {
        return R;
    }

    public void setR(boolean r) {
        R = r;
    }

    public boolean isC() {
        return C;
    }

    public void setC(boolean c) {
        C = c;
    }

    /**
     * Stays null until setChildren runs, and setChildren stores the given list as is.
     */
    ArrayList<RoleBean> children;

    public ArrayList<RoleBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<RoleBean> children) {
        this.children = children;
    }

    boolean Veto;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isExport() {
        return Export;
    }

    public void setExport(boolean export) {
        Export = export;
    }

    public boolean isControl() {
        return Control;
    }

    public void setControl(boolean control) {
        Control = control;
    }
}

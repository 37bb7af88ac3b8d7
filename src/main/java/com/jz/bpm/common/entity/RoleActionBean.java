/*
 * Holds the permission flags for a role. These are SU, create (C), read (R), update (U), delete
 * (D), Veto, Export, Control and Block, plus draft and must-update markers and an optional child
 * list. The constructors build a flag set by copying from another RoleActionBean, a
 * WFDataObjectBean or a WFDataNodeBean, or by setting the flags to one boolean. setData copies
 * onto an existing instance.
 */
package com.jz.bpm.common.entity;

import com.jz.bpm.module.workflow.entity.WFDataNodeBean;
import com.jz.bpm.module.workflow.entity.WFDataObjectBean;

import java.util.ArrayList;

/**
 * 角色分配的权限Bean
 */
@SuppressWarnings({ "FieldCanBeLocal", "UnusedDeclaration" })
public class RoleActionBean {

    private String Id;

    // Package-private and false by default. Only setData and setIsDraft change it; the
    // constructors leave it alone.
    boolean isDraft;
    // Defaults favour access: SU starts false, while D, U, Veto, R, C, Export and Control start
    // true. Block and isMustU start false.
    private boolean SU = false;

    private boolean Block;
    private boolean D = true;
    private boolean U = true;
    private boolean Veto = true;
    private boolean R = true;
    private boolean  C= true;
    private boolean Export = true;
    private boolean Control = true;
    private boolean isMustU;

    public RoleActionBean(){
    }
    // Copies eight flags: SU, C, D, U, Veto, R, Export and Control. Id, Block, isDraft, isMustU
    // and the child list keep their defaults. A null source leaves all defaults in place, so every
    // permission is true except SU.
    public RoleActionBean(RoleActionBean noAllowRole) {
        if (null != noAllowRole) {
            this.setSU(noAllowRole.isSU());
            this.setC(noAllowRole.isC());
            this.setD(noAllowRole.isD());
            this.setU(noAllowRole.isU());
            this.setVeto(noAllowRole.isVeto());
            this.setR(noAllowRole.isR());
            this.setExport(noAllowRole.isExport());
            this.setControl(noAllowRole.isControl());
        }
    }
    // Copies the same eight flags, read from a workflow data object. A null source again leaves
    // the defaults.
    public RoleActionBean(WFDataObjectBean wfDataObjectBean) {
        if (null != wfDataObjectBean) {
            this.setSU(wfDataObjectBean.isSU());
            this.setC(wfDataObjectBean.isC());
            this.setD(wfDataObjectBean.isD());
            this.setU(wfDataObjectBean.isU());
            this.setVeto(wfDataObjectBean.isVeto());
            this.setR(wfDataObjectBean.isR());
            this.setExport(wfDataObjectBean.isExport());
            this.setControl(wfDataObjectBean.isControl());
        }
    }
    // Same eight-flag copy, read from a workflow data node.
    public RoleActionBean(WFDataNodeBean wfDataNodeBean) {
        if (null != wfDataNodeBean) {
            this.setSU(wfDataNodeBean.isSU());
            this.setC(wfDataNodeBean.isC());
            this.setD(wfDataNodeBean.isD());
            this.setU(wfDataNodeBean.isU());
            this.setVeto(wfDataNodeBean.isVeto());
            this.setR(wfDataNodeBean.isR());
            this.setExport(wfDataNodeBean.isExport());
            this.setControl(wfDataNodeBean.isControl());
        }
    }
    // Sets seven permissions plus Block to one value but never touches SU, which stays false. For
    // example, new RoleActionBean(false) gives C, D, U, Veto, R, Export, Control and Block all
    // false. new RoleActionBean(true) makes them all true, including Block, while SU is still
    // false.
    public RoleActionBean(boolean isChoose) {
        this.setC(isChoose);
        this.setD(isChoose);
        this.setU(isChoose);
        this.setVeto(isChoose);
        this.setR(isChoose);
        this.setExport(isChoose);
        this.setControl(isChoose);
        this.setBlock(isChoose);
    }

    // Copies the eight flags the copy constructor copies, plus isDraft and isMustU. Block, Id and
    // the child list are not copied. A null argument leaves this instance unchanged.
    public void setData(RoleActionBean noAllowRole) {
        if (null != noAllowRole) {
            this.setSU(noAllowRole.isSU());
            this.setC(noAllowRole.isC());
            this.setD(noAllowRole.isD());
            this.setU(noAllowRole.isU());
            this.setVeto(noAllowRole.isVeto());
            this.setR(noAllowRole.isR());
            this.setExport(noAllowRole.isExport());
            this.setControl(noAllowRole.isControl());
            this.setIsDraft(noAllowRole.isDraft());
            this.setIsMustU(noAllowRole.isMustU());
        }
    }

    public boolean isMustU() {
        return isMustU;
    }

    public void setIsMustU(boolean isMustU) {
        this.isMustU = isMustU;
    }

    public ArrayList<RoleActionBean> getRoleActionBeans() {
        return roleActionBeans;
    }

    public void setRoleActionBeans(ArrayList<RoleActionBean> roleActionBeans) {
        this.roleActionBeans = roleActionBeans;
    }

    // Stays null until setRoleActionBeans is called; no constructor or setData fills it.
    ArrayList<RoleActionBean> roleActionBeans;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isBlock() {
        return Block;
    }

    public void setBlock(boolean block) {
        Block = block;
    }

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
        if(!u){
            System.out.print("bug");
        }
        U = u;
    }

    public boolean isVeto() {
        return Veto;
    }

    public void setVeto(boolean veto) {
        Veto = veto;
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
    public boolean isDraft() {
        return isDraft;
    }

    public void setIsDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }
}

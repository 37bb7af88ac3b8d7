/*
 * Carries one command between components. The public fields hold the command (order), its payload
 * (value) and the two endpoints (sender and receiver), and the other files post it through
 * EventBusUtil with tags such as "Activity" and commands such as "SHOW_TOAST". The constructors
 * replace the empty-string defaults only with non-null arguments, so those fields start non-null.
 * Typed getters read value back as a String, int or boolean and fall back to a default when the
 * cast fails. The form, workflow and role fields are optional extras set after construction.
 */
package com.jz.bpm.common.entity.order;

import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.EModuleType;

import java.util.ArrayList;

public class EventOrder {
    /**
     * Command name the receiver acts on; it starts as "" and stays non-null unless setOrder(null)
     * is called.
     */
    public String order = "";
    /**
     * Payload; a constructor replaces the "" default only with a non-null argument, but setValue
     * and the two-string constructor can store null.
     */
    public Object value = "";
    /**
     * The shown callers pass strings here, such as "Activity", and a class TAG as the sender.
     */
    public Object receiver = "";
    public Object sender = "";
    private String ID = "";
    private String ViewID = "";
    private String parent_Id = "";
    private String Name;
    private String Caption;
    /**
     * Stays -1 until setPosition is called.
     */
    private int position = -1;
    /**
     * 表单中控件在表单中的位置由这个List决定
     */
    private ArrayList<String> IDLink = new ArrayList<>();
    private String fieldName;
    private String text;
    private boolean isCopy;
    private String formTplId;
    private String formInstanceId;
    private String wfInstanceId;
    private RoleActionBean mRoleActionBean;
    /**
     * 新建类型
     */
    private EModuleType type;
    /**
     * 二次调用的值
     */
    private Object secondValue;
    private JZDefaultCallbackListener listener;

    public boolean isCopy() {
        return isCopy;
    }

    public void setIsCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    public JZDefaultCallbackListener getListener() {
        return listener;
    }

    public void setListener(JZDefaultCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Each non-null argument overrides its field's default, so passing null for value leaves it as
     * "" rather than null; the shorter constructors below apply the same rule to fewer fields.
     */
    public EventOrder(Object sender, Object receiver, String order, Object value, String ID, String name) {

        if (sender != null) {
            this.sender = sender;
        }
        if (receiver != null) {
            this.receiver = receiver;
        }

        if (order != null) {
            this.order = order;
        }

        if (value != null) {
            this.value = value;
        }

        if (ID != null) {
            this.ID = ID;
        }
        if (name != null) {
            this.Name = name;
        }

    }

    public EventOrder(Object sender, Object receiver, String order, Object value, String ID) {

        if (sender != null) {
            this.sender = sender;
        }
        if (receiver != null) {
            this.receiver = receiver;
        }

        if (order != null) {
            this.order = order;
        }

        if (value != null) {
            this.value = value;
        }

        if (ID != null) {
            this.ID = ID;
        }

    }

    public EventOrder(Object sender, Object receiver, String order, Object value) {

        if (sender != null) {
            this.sender = sender;
        }
        if (receiver != null) {
            this.receiver = receiver;
        }
        if (order != null) {
            this.order = order;
        }

        if (value != null) {
            this.value = value;
        }

    }

    /**
     * Unlike the other constructors, this one assigns without null checks, so a null v makes value
     * null; order, sender and receiver keep "".
     */
    public EventOrder(String key, String v) {
        this.Name = key;
        this.value = v;
    }

    public void setType(EModuleType type) {
        this.type = type;
    }

    public EModuleType getType() {
        return type;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Object getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(Object secondValue) {
        this.secondValue = secondValue;
    }

    public RoleActionBean getmRoleActionBean() {
        return mRoleActionBean;
    }

    public void setmRoleActionBean(RoleActionBean mRoleActionBean) {
        this.mRoleActionBean = mRoleActionBean;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFormTplId() {
        return formTplId;
    }

    public void setFormTplId(String formTplId) {
        this.formTplId = formTplId;
    }

    public String getFormInstanceId() {
        return formInstanceId;
    }

    public void setFormInstanceId(String formInstanceId) {
        this.formInstanceId = formInstanceId;
    }

    public String getWfInstanceId() {
        return wfInstanceId;
    }

    public void setWfInstanceId(String wfInstanceId) {
        this.wfInstanceId = wfInstanceId;
    }

    public String getViewID() {
        return ViewID;
    }

    public void setViewID(String viewID) {
        ViewID = viewID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns null only when value is null; otherwise it returns toString(), so an Integer 7 gives
     * "7".
     */
    public String getStringValue() {
        String out = null;
        if (value != null) {
            try {
                out = value.toString();
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return out;
    }

    /**
     * The cast unboxes only an Integer: a value of 7 gives 7, while a String "7" or a Long throws
     * ClassCastException, which is printed before 0 is returned; a null value also returns 0.
     */
    public int getIntValue() {
        int out = 0;
        if (value != null) {
            try {
                out = (int) value;
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return out;
    }

    /**
     * The default is true, so a null value returns true, and so does a non-Boolean such as the
     * default "" once the failed cast is printed.
     */
    public boolean getBooleanValue() {
        boolean out = true;
        if (value != null) {
            try {
                out = (boolean) value;
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        return out;
    }

    public ArrayList<String> getIDLink() {
        return IDLink;
    }

    public void setIDLink(ArrayList<String> iDLink) {
        IDLink = iDLink;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getParent_Id() {
        return parent_Id;
    }

    public void setParent_Id(String parent_Id) {
        this.parent_Id = parent_Id;
    }

    public String getID() {
        // A null ID, which only setID(null) can store, is returned as "".
        return ID == null ? "" : ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    /**
     * 获取参数所代表的意思
     */
    public String getOrder() {
        return order;
    }

    /**
     * 设置参数所代表的意思
     */
    public void setOrder(String order) {
        this.order = order;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getReceiver() {
        return receiver;
    }

    public void setReceiver(Object receiver) {
        // A null argument is ignored and the current receiver is kept; setSender follows the same
        // rule, unlike setValue.
        if (receiver != null) {
            this.receiver = receiver;
        }
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object sender) {
        if (sender != null) {
            this.sender = sender;
        }
    }
}

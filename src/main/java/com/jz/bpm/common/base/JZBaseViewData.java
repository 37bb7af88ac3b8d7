/*
 * Base of per-field value holders on a form: each instance keeps its field definition, listener
 * and field ID, and writes its current value into the shared GlobalFormVariable tables, where
 * other code reads it by ID or caption. Both constructors register the instance on
 * GlobalVariable.ViewDataEventBus, so it receives EventOrder events through JZBaseEventBus.
 * Subclasses supply the current value, load the original one and report changes. getViewData and
 * trimValue route strings through DataUtil.convertViewData, so saved values follow the field's
 * type.
 */
package com.jz.bpm.common.base;

import com.jz.bpm.common.base.JZInterface.JZBaseEventBus;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.EventBusUtil;

/**
 * 字段数据基类: 保存字段的原始值与当前值, 并把当前值发布到 GlobalFormVariable 供公式、规则取用.
 * 创建时注册到 GlobalVariable.ViewDataEventBus.
 */
public abstract class JZBaseViewData implements JZBaseEventBus {

    protected FormTplDataFieldsBean mFieldsBean;
    protected JZDefaultCallbackListener mViweListener;
    protected String mViewID;
    /**
     * Starts as an empty string, not null.
     */
    protected String oldData = "";

    public JZBaseViewData(FormTplDataFieldsBean fieldsBean, JZDefaultCallbackListener viewListener) {
        mFieldsBean = fieldsBean;
        mViweListener = viewListener;
        mViewID = fieldsBean.getId();
        EventBusUtil.register(GlobalVariable.ViewDataEventBus, this, null);
    }

    /**
     * Used where there is no field definition: mFieldsBean stays null, so saveViewData(String)
     * publishes under the ID only.
     */
    public JZBaseViewData(String viewID) {
        mViewID = viewID;
        EventBusUtil.register(GlobalVariable.ViewDataEventBus, this, null);
    }

    /**
     * 当前值
     */
    public abstract Object returnViewValue();

    /**
     * 载入原始值
     */
    public abstract void initData(Object oldData) throws Exception;

    /**
     * 当前值与原始值是否不同
     */
    public abstract boolean isChange();

    public abstract void setEmpty();

    /**
     * 按字段类型整理后的当前值, 用于保存
     */
    public Object getViewData() {
        Object value = returnViewValue();
        // Only strings are normalised. Other value types are returned as they are.
        if (value instanceof String) {
            return DataUtil.convertViewData(value, mFieldsBean);
        }
        return value;
    }

    /**
     * 已发布的值, 没有时为 ""
     */
    public Object getBaseData() {
        return DataUtil.getAbsoluteViewData(mViewID);
    }

    /**
     * 按字段类型整理值: 文本去掉两端双引号, 数值按小数位数取舍
     */
    protected String trimValue(String value, FormTplDataFieldsBean fieldsBean) {
        return DataUtil.convertViewData(value, fieldsBean).toString();
    }

    /**
     * 发布当前值: 以字段ID和标签为key
     */
    public void saveViewData(String value) {
        DataUtil.hashMapPut(GlobalFormVariable.findViewValueByID, mViewID, value);
        // The caption key needs a field definition; holders made with only an ID skip it.
        if (mFieldsBean != null) {
            DataUtil.hashMapPut(GlobalFormVariable.findViewValueByCaption, mFieldsBean.getCaption(), value);
        }
    }

    /**
     * 发布其他字段(如子表统计字段)的值, caption 为其标签key; 记下字段定义以便按类型取值
     */
    public void saveViewData(String id, String caption, FormTplDataFieldsBean fieldsBean, String value) {
        DataUtil.hashMapPut(GlobalFormVariable.findFieldsDataByID, id, fieldsBean);
        DataUtil.hashMapPut(GlobalFormVariable.findViewValueByID, id, value);
        DataUtil.hashMapPut(GlobalFormVariable.findViewValueByCaption, caption, value);
    }
}

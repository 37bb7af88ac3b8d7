/*
 * Resolves form fields and their values through shared lookup tables.
 * GlobalVariable.ControlNameHash maps a form id and a name to a control id, and GlobalFormVariable
 * maps ids to views, field definitions and the form ids of sub-entities. Values come from
 * DataUtil.getViewData, and getSummaryValue aggregates sub-table rows through MathUtil. Lookups
 * that find nothing generally return "" (null for getTplInListById) instead of throwing.
 */
package com.jz.bpm.util;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

import java.util.ArrayList;

public class FieldsUtil {


    /**
     * 根据子表字段id获取对应的tabid
     *
     * @param fieldsBean
     * @return
     */
    public static String getFormIdByListField(FormTplDataFieldsBean fieldsBean) {
        String findFormId = "";
        if (fieldsBean != null) {
            // hashMapGet returns "" for an unknown sub-entity form id, so toString() does not
            // fail, and the result is "" when nothing is mapped.
            findFormId = DataUtil.hashMapGet(GlobalFormVariable.findFormIDBySubEntityFormID, fieldsBean.getEntityFormId()).toString();
        }
        return findFormId;
    }


    public static String getListFieldIDByChild(FormTplDataFieldsBean fieldsBean) {
        String value = "";
        try {
            if (fieldsBean != null) {
                String findFormId = getFormIdByListField(fieldsBean);
                // The control id is looked up by the field's group name in the parent form's name
                // table. If that form has no table, the NullPointerException is caught and "" is
                // returned.
                Object vID = GlobalVariable.ControlNameHash.get(findFormId).get(fieldsBean.getGroupName());
                if (vID != null) {
                    value = vID.toString();
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return value;
    }


    /**
     * 根据控件id获取控件值
     *
     * @param controlID
     */
    public static Object getValueByID(String controlID) {
        Object value = "";
        // A null or empty id short-circuits to ""; otherwise the value is formatted by the field's
        // data type inside DataUtil.getViewData.
        if (controlID != null && !controlID.equals("")) {
            value = DataUtil.getViewData(controlID);
            if (value == null) {
                value = "";
            }
        }
        return value;
    }

    /**
     * 根据caption转化对应数据值
     *
     * @param caption
     * @return
     */
    public static String getIdByCaption(String caption, String formId) {
        String outId = "";
        try {
            if (caption != null && !caption.equals("")) {
                // A formId with no entry in ControlNameHash throws NullPointerException, which is
                // caught, so the result is "".
                Object id = GlobalVariable.ControlNameHash.get(formId).get(caption);
                if (id != null) {
                    outId = id.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outId;
    }

    /**
     * 根据fieldName获取listField中的分组名和Caption
     *
     * @param fieldName
     * @param listFieldId
     */
    public static String getNameByListFieldName(String fieldName, String listFieldId) {
        String outS = "";
        if (fieldName != null && !fieldName.equals("") && listFieldId != null && !listFieldId.equals("")) {
            // hashMapGet 找不到时返回 ""，需先判断类型
            Object listFieldObj = DataUtil.hashMapGet(GlobalFormVariable.findformViewByID, listFieldId);
            JZListField jzListField = listFieldObj instanceof JZListField ? (JZListField) listFieldObj : null;
            if (jzListField == null) {
                return "";
            }
            Object fieldsBeanObj = DataUtil.hashMapGet(jzListField.getFindViewFieldsBeanByFieldNameHashMap(), fieldName);
            FormTplDataFieldsBean fieldsBean = fieldsBeanObj instanceof FormTplDataFieldsBean ? (FormTplDataFieldsBean) fieldsBeanObj : null;
            if (fieldsBean != null) {
                // Produces "group-caption"; for example, group "Detail" and caption "Amount" give
                // "Detail-Amount".
                outS = fieldsBean.getGroupName() + "-" + fieldsBean.getCaption();
            }
            return outS;
        }
        return outS;
    }

    public static String getGroupNameByName(String name, String formID) {
        String findname = "";
        if (name != null && !name.equals("") && formID != null && !formID.equals("")) {
            // Maps name to a control id in the form's table, then the id to its view, and returns
            // the group name of that view's field. A missing step at any point gives "".
            if (GlobalVariable.ControlNameHash.get(formID) == null) {
                return findname;
            }
            String findID = GlobalVariable.ControlNameHash.get(formID).get(name);
            if (findID != null && !findID.equals("")) {
                JZBaseView view = GlobalFormVariable.findformViewByID.get(findID);
                if (view == null) {
                    return findname;
                }
                return view.getmFieldsBean().getGroupName();
            }
        }
        return findname;
    }


    /**
     * 根据子表id从子表列表获取对应的实体
     *
     * @param id
     * @return
     */
    public static FormTplDataBean getTplInListById(ArrayList<FormTplDataBean> formTplDataBeans, String id) {
        if (formTplDataBeans != null && id != null && !id.equals("")) {
            for (FormTplDataBean formTplDataBean : formTplDataBeans) {
                // A linear scan that returns the first bean whose id equals id; each bean in the
                // list must have a non-null id.
                if (formTplDataBean.getId().equals(id)) {
                    return formTplDataBean;
                }
            }
        }
        return null;
    }


    public static String getSummaryValue(String functionName, String summaryField, ArrayList<LinkedTreeMap<String, Object>> formTplDataHashs) {
        String value = "";
        // The names are distinct, so value is set at most once. Numeric results from sum, count,
        // max, min and average go through doubleToString, so a sum of 3.0 becomes "3". vand and
        // vor return MathUtil's string as is, an unknown name gives "", and functionName must be
        // non-null.
        if (functionName.equals("sum")) {
            value = DataUtil.doubleToString(MathUtil.mathSum(summaryField, formTplDataHashs));
        }
        if (functionName.equals("count")) {
            value = DataUtil.doubleToString(MathUtil.mathCount(formTplDataHashs));
        }
        if (functionName.equals("max")) {
            value = DataUtil.doubleToString(MathUtil.mathMax(summaryField, formTplDataHashs));
        }
        if (functionName.equals("min")) {
            value = DataUtil.doubleToString(MathUtil.mathMin(summaryField, formTplDataHashs));
        }
        if (functionName.equals("average")) {
            value = DataUtil.doubleToString(MathUtil.mathAverage(summaryField, formTplDataHashs));
        }
        if (functionName.equals("vand")) {
            value = MathUtil.mathAnd(summaryField, formTplDataHashs);
        }
        if (functionName.equals("vor")) {
            value = MathUtil.mathOr(summaryField, formTplDataHashs);
        }
        return value;
    }
}

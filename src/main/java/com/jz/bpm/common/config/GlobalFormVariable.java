package com.jz.bpm.common.config;

import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 表单全局变量: 以字段ID、标签、表单ID为key的各类查找表
 */
public class GlobalFormVariable {

    /**
     * 字段ID -> 字段视图
     */
    public static ConcurrentHashMap<String, JZBaseView> findformViewByID = new ConcurrentHashMap<String, JZBaseView>();

    /**
     * 表单模板ID(含子表单) -> 表单模板
     */
    public static ConcurrentHashMap<String, FormTplDataBean> findFormTplDataByID = new ConcurrentHashMap<String, FormTplDataBean>();

    /**
     * 字段ID -> 字段定义
     */
    public static ConcurrentHashMap<String, FormTplDataFieldsBean> findFieldsDataByID = new ConcurrentHashMap<String, FormTplDataFieldsBean>();

    /**
     * 字段ID -> 当前值(子表字段存的是行数据列表)
     */
    public static ConcurrentHashMap<String, String> findViewValueByID = new ConcurrentHashMap<String, String>();

    /**
     * 字段标签(统计字段为"分组-标签") -> 当前值, 供公式按 {标签} 取值
     */
    public static ConcurrentHashMap<String, Object> findViewValueByCaption = new ConcurrentHashMap<String, Object>();

    /**
     * 外部表单ID -> {外部字段ID: 本表单字段ID} (主动公式)
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> findFormInsideIdByOutsideId = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * 外部表单ID -> {本表单字段ID: 外部字段ID} (被动公式)
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> findFormOutsideIdByInsideId = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * 子表单ID -> 所属主表单ID
     */
    public static ConcurrentHashMap<String, String> findFormIDBySubEntityFormID = new ConcurrentHashMap<String, String>();

    /**
     * 子表字段ID或子表单ID -> {字段名: 字段ID}
     */
    public static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> formListDataViewIDByFieldName = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
}

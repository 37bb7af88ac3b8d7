package com.jz.bpm.module;

/**
 * 工程描述: 模块类型枚举类,主要是区分各个模块的  <br>
 * 使用说明: 无
 */
public enum EModuleType {
    /**
     * Only FORM and WF have their own ring color; the others use the form color.
     */
    MENU, FORM, WF, FORM_LIST,REPORT // 菜单模块，表单模块，流程模块
}

package com.jz.bpm.component.form;

/**
 * 控件类型
 */
public enum EControlTypes {

    /**
     * Ordinals are the numeric control codes that WidgetManage.createView switches on, so
     * reordering would shift every code.
     */
    EditText, // 编辑框 0
    EditTextMore, // 文本多行 1
    Spinner, // 下拉列表 2
    Calendar, // 日历 3
    ReEditText, // 重复文本编辑框 4
    Title, // 表单标题 5
    LabelEditText, // 标签文本 6
    Picture, // 图片 7
    Checkbox, // 复选框 8
    Address, // 地址 9
    List, // 列表 10
    File, // 文件附件 11
    RadioButton, // 单选按钮 12
    ReCheckbox, // 重复复选框 13
    HEAD
}

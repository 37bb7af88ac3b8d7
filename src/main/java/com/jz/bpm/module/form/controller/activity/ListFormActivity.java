package com.jz.bpm.module.form.controller.activity;

/**
 * 列表表单
 */

public class ListFormActivity {
}

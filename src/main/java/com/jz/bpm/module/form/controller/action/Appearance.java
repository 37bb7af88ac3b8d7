/*
 * Applies the show/hide rules that one form field imposes on other fields, as soon as an instance
 * is constructed. The rules are read from the global appearance table, keyed first by form id and
 * then by field id. Each rule's target view is looked up in the global view registry, and the rule
 * is evaluated against this field's current value from the global value registry. The boolean
 * result goes to the target's appearanceChange.
 */
package com.jz.bpm.module.form.controller.action;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.Algorithm.Algorithm;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

/**
 * 工程描述: 外观动作组件<br>
 * 使用说明: 无
 */
public class Appearance {
	FormTplDataFieldsBean mFieldsBean;
	String Type;
	ArrayList<String> IDLink;
	Context mContext;

	/**
	 * 逻辑组件构造函数
	 *
	 * @param context
	 *            上下文
	 * @param fieldsBean
	 *            字段对象
	 * @param Type
	 *            字段类型
	 * @param IdLink
	 *            影响链
	 */
	public Appearance(Context context, FormTplDataFieldsBean fieldsBean, String Type, String value,
			ArrayList<String> IdLink) {

		this.mContext = context;
		this.mFieldsBean = fieldsBean;
		this.Type = Type;
		this.IDLink = IdLink;
		appearance();
	}

	/**
	 * ************************************************************ <br>
	 * 描述: 外观动作<br>
	 * ****************************************************************
	 */
	private void appearance() {
		// The try encloses the whole loop, so an exception on one entry abandons the entries after
		// it.
		try {
			if (isInfluencersByAppearance()) {
				ArrayList<LinkedTreeMap> AffectedList = GlobalVariable.AppearanceHash
						.get(mFieldsBean.getEntityFormId()).get(mFieldsBean.getId());
				for (LinkedTreeMap AffectedData : AffectedList) {
					String AffectedID = (String) AffectedData.get("Id");
					// Entries are Gson maps, which parse numbers as Double, so mode needs this
					// cast before it becomes an int.
					double AffectedModeDouble = (Double) AffectedData.get("mode");
					int i = (int) AffectedModeDouble;
					String AffectedRule = (String) AffectedData.get("rule");
					JZBaseView baseView = GlobalFormVariable.findformViewByID.get(AffectedID);
					if (baseView != null) {
						boolean isShow = isShow(AffectedRule);
						baseView.appearanceChange(isShow);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 是否是影响链<br>
	 * 方法: <br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	public boolean isInfluencersByAppearance() {
		return DataUtil.hashMapContainsKey(
				GlobalVariable.AppearanceHash.get(mFieldsBean.getEntityFormId()), mFieldsBean.getId());
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 获取是否显示<br>
	 * 方法: <br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	public Boolean isShow(String Rule) {

		String value = GlobalFormVariable.findViewValueByID.get(mFieldsBean.getId());
		String formulation = "";

		if (Rule.contains("?")) {
			// A question mark in the rule is a placeholder for the value, e.g. value 5 and rule
			// "?>3" give "5>3". Without one the value is prefixed, so rule ">3" also gives "5>3".
			// A null value becomes the text "null".
			formulation = replaceQuestionMark(Rule, value);
		} else {
			formulation = value + Rule;
		}

		Object result = Algorithm.arithmetic(formulation);
		// A formula that does not evaluate to a Boolean is logged and treated as visible.
		Boolean out = true;
		if (result instanceof Boolean) {
			out = (Boolean) result;
		} else {
			LoggerUtil.e("动态外观公式错误", "公式:" + formulation);
		}

		return out;
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 替换问号<br>
	 * 方法: <br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	private String replaceQuestionMark(String text, String value) {

		return StringUtil.replaceAll(text, "?", value);
	}
}

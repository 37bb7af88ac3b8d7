/*
 * Builds form field views from template entries and reads them back through two global registries.
 * GlobalFormVariable.findFormTplDataByID maps a template id to its field list, and
 * GlobalFormVariable.findformViewByID maps a field id to its live JZBaseView. Each save and check
 * method walks the template's fields, keeps only those with view type 1 that have a registered
 * view, and calls save() on each to get a FormDataItemBean. Per-field exceptions are printed and
 * that field is skipped, so one broken view does not stop the walk. updataViewServierData works
 * the other way, pushing server values into views found by field name for each template.
 */
package com.jz.bpm.component.form;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.form.controller.field.JZAddressField;
import com.jz.bpm.component.form.controller.field.JZCalendarField;
import com.jz.bpm.component.form.controller.field.JZCheckboxField;
import com.jz.bpm.component.form.controller.field.JZEditTextField;
import com.jz.bpm.component.form.controller.field.JZFileField;
import com.jz.bpm.component.form.controller.field.JZListField;
import com.jz.bpm.component.form.controller.field.JZPictureField;
import com.jz.bpm.component.form.controller.field.JZRadioButtonField;
import com.jz.bpm.component.form.controller.field.JZReEditTextField;
import com.jz.bpm.component.form.controller.field.JZTextViewField;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.MathUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetManage {

	public final String TAG = "WidgetManage";

	/**
	 * The integer follows the EControlTypes order, from 0 EditText to 13 ReCheckbox. Codes 2, 4
	 * and 13 all build a JZReEditTextField, and codes 0, 1 and 5 share JZEditTextField with mode
	 * SINGLE, MORE or TITLE. A null template or any other code, such as 14 for HEAD, returns null,
	 * so callers must handle that case.
	 */
	public static JZBaseView createView(Context context, FormTplDataFieldsBean formTplDataFieldsBean, String fatherType, String formID) {

		if (formTplDataFieldsBean != null)

			switch (formTplDataFieldsBean.getControlTypes()) {
				case 0://EditText

					return new JZEditTextField(context, formTplDataFieldsBean, "SINGLE", fatherType, formID);
				case 1://EditTextMore

					return new JZEditTextField(context, formTplDataFieldsBean, "MORE", fatherType, formID);

				case 2://Spinner

					return new JZReEditTextField(context, formTplDataFieldsBean, fatherType, formID);
				case 3://Calendar

					return new JZCalendarField(context, formTplDataFieldsBean, fatherType, formID);
				case 4://ReEditText

					return new JZReEditTextField(context, formTplDataFieldsBean, fatherType, formID);
				case 5://Title

					return new JZEditTextField(context, formTplDataFieldsBean, "TITLE", fatherType, formID);
				case 6://LabelEditText

					return new JZTextViewField(context, formTplDataFieldsBean, fatherType, formID);
				case 7://Picture

					return new JZPictureField(context, formTplDataFieldsBean, fatherType, formID);
				case 8://Checkbox

					return new JZCheckboxField(context, formTplDataFieldsBean, fatherType, formID);
				case 9://Address

					return new JZAddressField(context, formTplDataFieldsBean, fatherType, formID);
				case 10://List

					return new JZListField(context, formTplDataFieldsBean, fatherType, formID);
				case 11://File

					return new JZFileField(context, formTplDataFieldsBean, fatherType, formID);
				case 12://RadioButton

					return new JZRadioButtonField(context, formTplDataFieldsBean, fatherType, formID);

				case 13://ReCheckbox

					return new JZReEditTextField(context, formTplDataFieldsBean, fatherType, formID);

				default:
					System.out.println("default >>> " + formTplDataFieldsBean.getControlTypes());
					break;
			}
		return null;
	}

	/**
	 * Returns only changed fields: a field is included when its view's
	 * getJzFileFieldData().isChange() is true, so an untouched form gives an empty list.
	 */
	public static ArrayList<FormDataItemBean> saveFormData(String dataID) {
		FormTplDataBean mField = GlobalFormVariable.findFormTplDataByID.get(dataID);
		ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();
		ArrayList<FormDataItemBean> DataList = new ArrayList<>();

		for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

			if (formTplDataFieldsBean.getViewType() == 1) {

				JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

				if (jzBaseView != null)
					try {

						if (jzBaseView.getJzFileFieldData() != null)

							if (jzBaseView.getJzFileFieldData().isChange()) {
								FormDataItemBean formDataItemBean = jzBaseView.save();

								// For List controls (code 10), the item is keyed by the template's
								// DataSource string instead of the name that save() set.
								if (formTplDataFieldsBean.getControlTypes() == 10) {
									formDataItemBean.setFieldName(formTplDataFieldsBean.getDataSource());
								}
								DataList.add(formDataItemBean);
							}
					} catch (Exception e) {
						e.printStackTrace();
					}

			}
		}

		return DataList;
	}

	/**
	 * Unlike saveFormData, this returns every view-type 1 field that has a view and records each
	 * one's change flag on the item instead of filtering by it.
	 */
	public static ArrayList<FormDataItemBean> saveAllFormData(String dataID) {
		FormTplDataBean mField = GlobalFormVariable.findFormTplDataByID.get(dataID);
		ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();
		ArrayList<FormDataItemBean> DataList = new ArrayList<>();

		for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

			if (formTplDataFieldsBean.getViewType() == 1) {

				JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

				if (jzBaseView != null)
					try {

						FormDataItemBean formDataItemBean = jzBaseView.save();
						formDataItemBean.setChange(jzBaseView.getJzFileFieldData().isChange());
						DataList.add(formDataItemBean);

					} catch (Exception e) {
						e.printStackTrace();
					}

			}
		}

		return DataList;
	}

	/**
	 * Same walk as the id overload, but on a template passed in directly; a null template returns
	 * null rather than an empty list.
	 */
	public static ArrayList<FormDataItemBean> saveAllFormData(FormTplDataBean formTplDataBeans) {

		if (formTplDataBeans == null)
			return null;
		FormTplDataBean mField = formTplDataBeans;
		ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();
		ArrayList<FormDataItemBean> DataList = new ArrayList<>();

		for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

			if (formTplDataFieldsBean.getViewType() == 1) {

				JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

				if (jzBaseView != null)
					try {

						FormDataItemBean formDataItemBean = jzBaseView.save();
						formDataItemBean.setChange(jzBaseView.getJzFileFieldData().isChange());
						DataList.add(formDataItemBean);

					} catch (Exception e) {
						e.printStackTrace();
					}

			}
		}

		return DataList;
	}

	//判断是否有不可空的数据没有输入 返回true则是有数据没有输入
	public static boolean isNotInputNoNullable(FormTplDataBean mFormTplDataBean) {


		// Stops at the first required field whose saved value is null or empty and returns true. A
		// field named Title is exempt, and a null template also counts as missing input. A field
		// whose save throws is skipped, so it never causes true.
		if (mFormTplDataBean != null) {
			FormTplDataBean mField = mFormTplDataBean;
			ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();

			for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

				if (formTplDataFieldsBean.getViewType() == 1) {

					JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

					if (jzBaseView != null)
						try {

							FormDataItemBean formDataItemBean = jzBaseView.save();
							formDataItemBean.setChange(jzBaseView.getJzFileFieldData().isChange());

							if (!formTplDataFieldsBean.isNullable()) {
								if ((formDataItemBean.getValue() == null || formDataItemBean.getValue().equals("")) && !formTplDataFieldsBean.getFieldName().equals("Title"))
									return true;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

				}
			}

		} else {
			return true;
		}


		return false;
	}

	//判断是否有不可空的数据没有输入或者数据格式错误 返回true则是有数据有误
	public static boolean isNotInputNoNullable(Context context, String dataID) {

		// Unlike the template overload, a missing template returns false here. Each field is
		// checked first for required input, then for its validation pattern, and the first failure
		// shows one toast and returns true.
		FormTplDataBean mField = GlobalFormVariable.findFormTplDataByID.get(dataID);

		if (mField != null) {

			ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();

			for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

				if (formTplDataFieldsBean.getViewType() == 1) {

					JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

					if (jzBaseView != null)
						try {
							FormDataItemBean formDataItemBean = jzBaseView.save();
							formDataItemBean.setChange(jzBaseView.getJzFileFieldData().isChange());

							if (!formTplDataFieldsBean.isNullable()) {
								// Here the Title exemption tests the saved item's field name, and
								// fields with passive value type 3 may stay empty without a
								// message.
								if ((formDataItemBean.getValue() == null || formDataItemBean.getValue().equals("")) && !formDataItemBean.getFieldName().equals("Title")) {
									if (formTplDataFieldsBean.getPassiveValueType() != 3) {
										StringUtil.showToast(context, "请完成必填输入:" + formTplDataFieldsBean.getCaption());
										return true;
									}
								}
							}
							// ValidateString holds a pattern and a message joined by "::".
							// code[0], with its first and last characters removed, becomes the
							// pattern passed to MathUtil.regularBoolean, and code[1] is appended
							// to the error toast.
							String validateString = formTplDataFieldsBean.getValidateString();
							if (validateString != null && !validateString.equals("")) {
								String[] code = StringUtil.analysisStringData(validateString, "::");
								String str = StringUtil.removeStringFirstAndLastChar(code[0]);

								str = StringUtil.replaceAll(str, "\\", "\\");

								boolean isTrue = true;
								String text = DataUtil.getViewData(formTplDataFieldsBean.getId()).toString();

								// Empty input skips the pattern check, so an optional empty field
								// passes validation.
								if (text != null && !text.equals("")) {
									isTrue = MathUtil.regularBoolean(text, str);

									if (!isTrue) {
										StringUtil.showToast(context, formTplDataFieldsBean.getCaption() + " 的输入有误, " + code[1]);
										return true;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

				}
			}

		} else {
			return false;
		}

		return false;
	}

	/**
	 * Returns the value of the first view-type 1 field named Title. It returns an empty string
	 * when no such field or view exists, and null when the template id is unknown.
	 */
	public static String getFormTitle(String dataID) {

		String title = "";

		FormTplDataBean mField = GlobalFormVariable.findFormTplDataByID.get(dataID);

		if (mField != null) {

			ArrayList<FormTplDataFieldsBean> mArrField = mField.getFields();

			for (FormTplDataFieldsBean formTplDataFieldsBean : mArrField) {

				if (formTplDataFieldsBean.getViewType() == 1)
					if (formTplDataFieldsBean.getFieldName().equals("Title")) {
						JZBaseView jzBaseView = GlobalFormVariable.findformViewByID.get(formTplDataFieldsBean.getId());

						if (jzBaseView != null) {
							title = jzBaseView.getValue().toString();
						}
						return title;
					}
			}
		} else {
			return null;
		}

		return title;
	}


	/**
	 * Each JSON key is a field name looked up in this template's map in
	 * GlobalVariable.formViewByFieldName, and its string value goes to updataOldData. A key with
	 * no matching view throws inside the loop and is caught, so the remaining keys are still
	 * applied.
	 */
	public static void updataViewServierData(JSONObject jsonObject, String TplDataID) {
		ConcurrentHashMap<String, JZBaseView> hashMap = GlobalVariable.formViewByFieldName.get(TplDataID);

		Iterator t = jsonObject.keys();

		while (t.hasNext()) {
			try {
				String str = t.next().toString();
				String value = jsonObject.getString(str);

				JZBaseView jzBaseView = hashMap.get(str);
				jzBaseView.updataOldData(value);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}

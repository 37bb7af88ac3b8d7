/*
 * Propagates a form field's change to the fields that depend on it for auto-fill, then tells the
 * registered listeners to refresh. The constructor decides whether to run and reads the dependent
 * entries from the global auto-fill table. Main-form fields use their own form's entries and
 * sub-form fields use the parent form's. For each target, mode 1 asks a remote model to look up a
 * value from the controller fields, and mode 2 recomputes the target's equation. An id chain
 * travels with each step, so a field already on the chain does not trigger again, which stops
 * dependency cycles from looping.
 */
package com.jz.bpm.module.form.controller.action;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.module.form.entity.FormTplDataBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormGetNameByValueModel;
import com.jz.bpm.module.form.model.FormGetRefListDataModel;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 工程描述: 自动填充组件<br>
 * 使用说明: 无
 */
public class AutoFill {
	/**
	 * Used as both the sender and receiver tag of the UPDATA_VALUE event order sent to listeners.
	 */
	public final String TAG = "JZBaseView";
	private FormTplDataFieldsBean mFieldsBean;
	public String View_ID;
	public String Type;
	String mValue;
	/**
	 * Holds the chain of field ids already visited in this propagation; runAutoFill may replace
	 * it.
	 */
	ArrayList<String> IDLink;
	Context mContext;

	/**
	 * 构造方法
	 *
	 * @param context
	 *            上下文
	 * @param fieldsBean
	 *            字段数据Bean
	 * @param value
	 *            字段的值
	 * @param type
	 *            字段类型
	 * @param IdLink
	 *            影响链
	 * @param mAffectedList
	 *            被该字段影响的字段ID集合
	 */
	public AutoFill(Context context, FormTplDataFieldsBean fieldsBean, String value, String type, ArrayList<String> IdLink,
			ArrayList<JZDefaultCallbackListener> mAffectedList, boolean isListFieldRun) {

		this.mFieldsBean = fieldsBean;
		this.View_ID = mFieldsBean.getId();
		this.mContext = context;
		this.Type = type;
		this.IDLink = IdLink;
		this.mValue = value;
		// Filling runs for an INSIDE change, or for an OUTSIDE change whose chain does not yet
		// hold this field. A non-INSIDE type with a null chain skips filling.
		if ((type.equals("INSIDE")) || (IdLink != null && !IdLink.contains(mFieldsBean.getId()))) {
			if (mFieldsBean.isMainFormField()) {
				autoFill();
			} else {
				autoFillByList(isListFieldRun);
			}
		}
		// Listeners are notified even when the fill above was skipped.
		if (mAffectedList != null && mAffectedList.size() > 0) {
			for (JZDefaultCallbackListener listener : mAffectedList) {
				listener.defaultCallback("UPDATA_VALUE",
						new EventOrder(TAG, TAG, "UPDATA_VALUE", mFieldsBean.getId()));
			}
		}
	}

	/**
	 * 描述:自动填充<br>
	 */

	public void autoFill() {
		try {
			if (isInfluencersByValue()) {
				ArrayList<LinkedTreeMap> affecteds = (ArrayList<LinkedTreeMap>) DataUtil.hashMapGet(
						GlobalVariable.AutoFillHash.get(mFieldsBean.getEntityFormId()), View_ID);
				affected(affecteds, true, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 子表字段的自动填充
	 */
	public void autoFillByList(boolean isListFieldRun) {
		try {
			if (isInfluencersByValueByList()) {
				FormTplDataBean formTplDataBean = GlobalFormVariable.findFormTplDataByID.get(mFieldsBean.getEntityFormId());
				String formID = formTplDataBean.getParentId();
				ArrayList<LinkedTreeMap> affecteds = (ArrayList<LinkedTreeMap>) DataUtil
						.hashMapGet(GlobalVariable.AutoFillHash.get(formID), View_ID);
				affected(affecteds, false, isListFieldRun);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Walks the target entries in order, skipping null entries and any entry whose text equals the
	 * one just handled. Only adjacent repeats drop out, so A, A, B, A is processed as A, B, A.
	 * Main-form sources fill every target that has a registered view.
	 */
	private void affected(ArrayList<LinkedTreeMap> affecteds, boolean isMainFormField, boolean isListFieldRun) {
		LinkedTreeMap lastAffected = null;
		for (LinkedTreeMap affected : affecteds) {

			if (affected == null || affected.equals("")) {
				continue;
			}
			// 跳过与上一条相同的影响项
			if (lastAffected == null) {
				lastAffected = affected;
			} else {
				if (!lastAffected.toString().equals(affected.toString())) {
					lastAffected = affected;
				} else {
					continue;
				}
			}
			String affectedId = affected.get("Id").toString();
			double affectedModeD = (Double) affected.get("mode");
			int affectedMode = (int) affectedModeD;
			String affectedRule = affected.get("rule").toString();

			JZBaseView objView = GlobalFormVariable.findformViewByID.get(affectedId);
			if (objView == null) {
				// A target with no registered view is skipped, and later entries are still
				// processed.
				continue;
			} else {
				if (isMainFormField) {
					runAutoFill(objView, affectedMode, affectedRule);
					continue;
				}
				String objEntityFormId = objView.getmFieldsBean().getEntityFormId();
				String myEntityFormId = mFieldsBean.getEntityFormId();
				// For sub-form fields the flag selects the side. Targets in the same sub-form run
				// only when isListFieldRun is false, and targets in another form only when it is
				// true.
				if (myEntityFormId.equals(objEntityFormId)) {
					if (isListFieldRun == false) {
						runAutoFill(objView, affectedMode, affectedRule);
					}
				} else {
					if(isListFieldRun){
						runAutoFill(objView, affectedMode, affectedRule);
					}
				}
			}
		}
	}

	private void runAutoFill(JZBaseView objView, int affectedMode, String affectedRule) {
		// Control type 10 targets also reload their reference list data before the mode step. A
		// mode other than 1 or 2 does only this.
		if (objView.getmFieldsBean().getControlTypes() == 10) {
			System.out.print("out");
			listAutoFill(objView.getmFieldsBean());
		}
		switch (affectedMode) {
		case 1:
			// INSIDE starts a fresh chain holding just this field and stores it in IDLink,
			// replacing the chain passed in.
			if (Type.equals("INSIDE")) {
				IDLink = new ArrayList<String>();
				IDLink.add(View_ID);
				doFormGetNameByValueWithPassiveValueController(objView.getmFieldsBean().getPassiveValueController(),
						affectedRule, IDLink);
			}

			// OUTSIDE extends a copy of the incoming chain, so the caller's list is left as it
			// was, e.g. chain [a, b] from field c gives [a, b, c]. If this field is already on the
			// chain, the step is skipped, which ends a cycle.
			if (Type.equals("OUTSIDE") && IDLink != null && !IDLink.contains(View_ID)) {
				ArrayList<String> idLinkOut = new ArrayList<>();
				idLinkOut.addAll(IDLink);
				idLinkOut.add(View_ID);
				doFormGetNameByValueWithPassiveValueController(objView.getmFieldsBean().getPassiveValueController(),
						affectedRule, idLinkOut);
			}
			break;
		case 2:
			if (Type.equals("INSIDE")) {
				IDLink = new ArrayList<String>();
				IDLink.add(View_ID);
				objView.getmEquation().getValueByCompute(IDLink);
			}
			if (Type.equals("OUTSIDE") && IDLink != null && !IDLink.contains(View_ID)) {
				ArrayList<String> idLinkOut = new ArrayList<>();
				idLinkOut.addAll(IDLink);
				idLinkOut.add(View_ID);
				objView.getmEquation().getValueByCompute(idLinkOut);
			}
			break;
		}
	}

	private void listAutoFill(FormTplDataFieldsBean fieldsBean) {
		String controller = fieldsBean.getPassiveValueController();
		String value = "";
		// Controller ids are separated by semicolons, and their view values are joined the same
		// way, e.g. "a;b" with values 1 and 2 sends "1;2".
		if (controller.contains(";")) {
			String[] controllers = StringUtil.analysisStringData(controller, ";");
			for (int i = 0; i < controllers.length; i++) {
				String key = controllers[i];
				if (i == 0) {
					value = value + DataUtil.getViewData(key).toString();
				} else {
					value = value + ";" + DataUtil.getViewData(key).toString();
				}
			}
		} else {
			value = DataUtil.getViewData(controller).toString();
		}
		if (value != null) {
			new FormGetRefListDataModel(mContext).getData(fieldsBean.getPassiveValueRule(), value.toString(),
					fieldsBean.getEntityFormId(), fieldsBean.getId());
		}
	}

	/**
	 * ************************************************************ <br> 描述:
	 * 调用服务填充值<br>
	 * 方法: 描述字段需要填充的ID/从几个控件中获取值<br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	private void doFormGetNameByValueWithPassiveValueController(String Controller, String affectedRule,
			ArrayList<String> idLink) {
		String value;
		String data = "";

		if (Controller.contains(";")) {
			String[] ids = StringUtil.analysisStringData(Controller, ";");
			value = "";
			for (int i = 0; i < ids.length; i++) {
				String valueId = ids[i];
				// A missing id falls back to this field's own id, and its value is joined in the
				// same position.
				if (valueId == null) {
					valueId = mFieldsBean.getId();
				}
				if (valueId!=null) {
					value = DataUtil.getViewData(valueId).toString();
					if (value == null) {
						value = "";
					}
				}
				if (i == 0) {
					data = data + value;
				} else {
					data = data + ";" + value;
				}
			}
		} else {
			value = "";
			String valueId = Controller;
			if (valueId == null) {
				valueId = mFieldsBean.getId();
			}
			if (valueId!=null) {
				value = DataUtil.getViewData(valueId).toString();

				if (value == null) {
					value = "";
				}
			}
			data = data + value;
		}
		new FormGetNameByValueModel(mContext).getData(affectedRule, data, idLink);
	}

	/**
	 * ************************************************************ <br> 描述: 是否是影响链<br>
	 * 方法: <br>
	 * 参数: <br>
	 * 返回:
	 * ****************************************************************
	 */
	public boolean isInfluencersByValue() {
		ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> hashMap =  GlobalVariable.AutoFillHash.get(mFieldsBean.getEntityFormId());
		return DataUtil.hashMapContainsKey(hashMap,
				View_ID);
	}

	public boolean isInfluencersByValueByList() {
		boolean out =false;
		// Sub-form fields are keyed under their parent form's id in the auto-fill table. With no
		// template or no parent id the answer is false.
		FormTplDataBean formTplDataBean = (FormTplDataBean) DataUtil.hashMapGet(GlobalFormVariable.findFormTplDataByID, mFieldsBean.getEntityFormId());
		if(formTplDataBean!=null){
			String formID = formTplDataBean.getParentId();
			if(formID!=null){
				ConcurrentHashMap<String, ArrayList<LinkedTreeMap>> hashMap = GlobalVariable.AutoFillHash.get(formID);
				out = DataUtil.hashMapContainsKey(hashMap,
						View_ID);
				return out;
			}
		}

		return out;
	}
}

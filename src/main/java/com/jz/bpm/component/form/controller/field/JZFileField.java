/*
 * A form field that shows how many file attachments the current instance has and opens a file list
 * when tapped. Init and set events for this field or its passive-value rule store the
 * FormDataItemBean and ask FormViewFileAttachmentsModel to fetch attachments by instance ID. The
 * list comes later in a "FLIE_ATTACHMENTS" event, which hands the model's list to setData. setData
 * stores the list in JZFileFieldData, and updataView writes its size into the text view. Tapping
 * the row background wraps the model's list in a FormFileBean and asks FManager to open a
 * FormFileListFragment.
 */
package com.jz.bpm.component.form.controller.field;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseView;
import com.jz.bpm.common.base.JZBaseViewData;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.form.FormViewHolder;
import com.jz.bpm.component.form.model.fieldData.JZFileFieldData;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.form.controller.fragment.FormFileListFragment;
import com.jz.bpm.module.form.entity.FormDataItemBean;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.module.form.model.FormViewFileAttachmentsModel;

import java.util.ArrayList;

/**
 * 附件
 */
public class JZFileField extends JZBaseView implements OnClickListener,JZDefaultCallbackListener {
	public final String TAG = "JZFileField";
	public final String TYPE = "VIEW";

	JZFileFieldData mFieldData;
	TextView textView;
	RelativeLayout bg;
	/**
	 * Attachment loader built in the constructor; its getDataList feeds both the displayed count
	 * and the list fragment.
	 */
	FormViewFileAttachmentsModel formViewFileAttachmentsModel;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param formTplDataFieldsBean
	 *            字段属性
	 * @param fatherType
	 *            view或navigator
	 * @param formID
	 *            表单id
	 */
	public JZFileField(Context context,
			FormTplDataFieldsBean formTplDataFieldsBean, String fatherType,
			String formID) {
		super(context, formTplDataFieldsBean, fatherType, formID);
		formViewFileAttachmentsModel = new FormViewFileAttachmentsModel(mContext);
	}

	@Override
	public void onEvent(EventOrder event) {

	}

	/**
	 * <br/>
	 * onEventMainThread 事件监听入口
	 * 
	 * @param event
	 */
	@Override
	public void onEventMainThread(EventOrder event) {

		// Handles only events for this view's own ID or for the ID named by its passive-value
		// rule.
		if (event.getID().equals(ViewID)
				|| event.getID().equals(
						mFieldsBean.getPassiveValueRule())) {

			if (event.getOrder().equals("INIT_RUN")) {

				// The item bean must be set first because the fetch reads its instance ID; the
				// display changes only when FLIE_ATTACHMENTS arrives.
				setmFormDataItemBean((FormDataItemBean) event.getValue());
				// 获取动作组
				setRoleActionBean(getmFormDataItemBean());
				formViewFileAttachmentsModel.getData(mFieldsBean, getmFormDataItemBean().getInstanceID());

			} else if (event.getOrder().equals("INIT")) {

				// INIT differs from INIT_RUN only in clearing isRunAutoFill around the fetch.
				isRunAutoFill = false;

				setmFormDataItemBean((FormDataItemBean) event.getValue());
				// 获取动作组
				setRoleActionBean(getmFormDataItemBean());
				formViewFileAttachmentsModel.getData(mFieldsBean, getmFormDataItemBean().getInstanceID());
				
				isRunAutoFill = true;

			} else if (event.getOrder().equals("SET")) {

				if (event.getIDLink() != null) {
					IDLink = event.getIDLink();
				}

				setmFormDataItemBean((FormDataItemBean) event.getValue());

				// 获取动作组
				setRoleActionBean(getmFormDataItemBean());

				formViewFileAttachmentsModel.getData(mFieldsBean, getmFormDataItemBean().getInstanceID());

			} else if (event.getOrder().equals("SET_ONLY")) { 

				// The item value is passed straight to setData, so it must be an
				// ArrayList<FormFileBean>, or the cast there throws ClassCastException.
				FormDataItemBean formDataItemBean = (FormDataItemBean) event.getValue();
				setData(formDataItemBean.getValue());
			}else if (event.getOrder().equals("FLIE_ATTACHMENTS")) { 
				//附件列表已获取，更新显示
				setData(formViewFileAttachmentsModel.getDataList());
			}
		}


	}

	@Override
	protected void initData() {
	}

	@Override
	public void updataView() {
		// The count is shown as text, so three attachments display "3"; updataChangeView runs even
		// when textView is not bound yet.
		if (isOnWindow()) {
			if (textView != null) {
				textView.setText(mFieldData.getDataList().size() + "");

			}
			updataChangeView();
		}
	}

	@Override
	protected String returnViewValue() {

		// The value is held as a list, not as text, so no string value is returned.
		return null;
	}

	/**
	 * 内部触发，重新获取附件列表
	 */
	@Override
	public void setDataByInside(Object value) {

		// 数据来源方式（默认数据如何获取，由外部还是内部获取）
		mTriggerTpye = "INSIDE";
		// The passed value is ignored; both the inside and outside setters just refetch by the
		// current item's instance ID.
		formViewFileAttachmentsModel.getData(mFieldsBean, getmFormDataItemBean().getInstanceID());
		
	}

	/**
	 * 设置数据
	 */
	@Override
	public void setDataByOutside(Object value) {

		if (mFieldsBean != null) {
			// 数据来源方式（默认数据如何获取，由外部还是内部获取）
			mTriggerTpye = "OUTSIDE";
			formViewFileAttachmentsModel.getData(mFieldsBean, getmFormDataItemBean().getInstanceID());
		}

	}

	/**
	 * 设置附件列表并刷新显示
	 */
	@Override
	protected void setData(Object value) {
		// The unchecked cast requires an ArrayList<FormFileBean>; updataView then reads its size.
		mFieldData.setDataList((ArrayList<FormFileBean>) value);
		updataView();
		
	}

	@Override
	public void setEmpty() {
		
		// Resets the item bean and list without redrawing, unlike setEmptyOnly.
		initData();
		mFormDataItemBean = new FormDataItemBean();
		mFieldData.setDataList(new ArrayList<FormFileBean>());
		
		
	}
	@Override
	public void setEmptyOnly() {
		mFieldData.setEmpty();//restore the value
		updataView();
	}
	@Override
	protected JZBaseViewData initBaseViewData() {
		mFieldData = new JZFileFieldData(mFieldsBean, this);
		return mFieldData;
	}

	@Override
	public void onClick(View v) {
		// Only taps on the bound row background open the list; the fragment gets the model's
		// current list and the field ID, and the event title comes from form_file_list.
		if (bg == v) {
			FormFileBean forms= new FormFileBean();
			forms.setFormFileBeans(formViewFileAttachmentsModel.getDataList());
			FormFileListFragment formImageGridFragment = FormFileListFragment.newInstance(forms,mFieldsBean.getId());
			EventOrder fmanagerEvent = new EventOrder(
					JZFileField.class.getSimpleName(), FManager.class.getSimpleName(),
					"NEW_FRAGMENT",
					formImageGridFragment);
			fmanagerEvent.setName(mContext.getResources().getString(R.string.form_file_list));
			FManager.getDefault().onFManagerEvent(fmanagerEvent);

		}
	}
	@Override
	public void defaultCallback(String key, EventOrder event) {

	}
	// ----显示View

	@Override
	public void onBindFieldView(final FormViewHolder holder) {
		FileHolder flodHolder = (FileHolder) holder;
		textView = flodHolder.getTextView();
		bg = flodHolder.getBg();
		// The listener is set on the same bg instance that onClick compares against.
		bg.setOnClickListener(this);
		updataView();
	}

	/**
	 * Inflates item_view_file into view_bg, then finds the count text, the clickable background
	 * and the right icon, which is given the "icon-angle-right" glyph code.
	 */
	public static class FileHolder extends FormViewHolder {
		TextView textView;
		RelativeLayout  bg;
		JZIconTextView  right;
		public FileHolder(View itemView) {
			super(itemView);

		}

		@Override
		protected void initView(View itemView) {
			LayoutInflater inflater = (LayoutInflater) itemView.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vview = inflater.inflate(R.layout.item_view_file, null, false);
			LinearLayout bg = (LinearLayout) itemView.findViewById(R.id.view_bg);
			bg.addView(vview);
			textView = (TextView) itemView.findViewById(R.id.textView);
			this.bg = (RelativeLayout) itemView.findViewById(R.id.bg);
			right = (JZIconTextView) itemView.findViewById(R.id.icon_right);
			right.setText(right.getTextCode("icon-angle-right"));
		}
		
		@Override
		public void setViewEnable(boolean isEnable) {
			super.setViewEnable(isEnable);
			textView.setEnabled(isEnable);
		}

		public TextView getTextView() {
			return textView;
		}
		
		@Override
		public RelativeLayout getBg() {
			return bg;
		}
	}
}

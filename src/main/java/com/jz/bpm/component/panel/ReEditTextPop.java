/*
 * Popup that lets the user type or pick a value from a list of DataSourceBean entries for one form
 * field. Typing is forwarded through a delayed-input helper, and the delayed text triggers a
 * ViewDataSource lookup only if the field still shows it. Picking a row or pressing finish goes
 * through choose(). choose() either sends a SETTEXT_AND_CLOSE order with the field's ViewID to the
 * callback listener, or shows a toast.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.base.JZBaseStableIdAdapter;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.component.form.ViewDataSource;
import com.jz.bpm.component.view.JZEditTextView;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.StringUtil;

import java.util.ArrayList;

public class ReEditTextPop extends JZBasePanel implements OnClickListener, TextWatcher, OnItemClickListener, JZDefaultCallbackListener {
	public final String TAG = "ReEditTextPop";
	ReEditTextJZBaseStableIdAdapter adapter;
	JZIconTextView backBtn;
	JZIconTextView finishBtn;
	JZEditTextView editText;
	ListView listView;
	DataSourceBean currentDataSourceBean;

	/**
	 * Replaces the adapter rather than updating it.
	 */
	public void setData(ArrayList data) {
		adapter = new ReEditTextJZBaseStableIdAdapter(mContext, data);
		listView.setAdapter(adapter);
	}

	/**
	 * Starts a fresh entry: the given text becomes the hint and the field is emptied.
	 */
	public void setText(String text) {
		currentDataSourceBean = new DataSourceBean();
		currentDataSourceBean.setName(text);
		editText.setHint(text);
		editText.setText("");
	}

	public void setId(String viewID) {
		this.ViewID = viewID;
	}

	@Override
	public void onClick(View v) {
		if (v == finishBtn) {
			choose();
		}
		if (v == backBtn) {
			close();
		}
		if (v.getId() == R.id.touch) {
			close();
		}
	}

	/**
	 * Does nothing without a listener. An exact name match in the list is sent first. Otherwise
	 * the outcome depends on mFieldsBean's control type.
	 */
	private void choose() {
		if (mListener != null) {
			String name = editText.getText().toString().trim();
			if (adapter.dataList != null && adapter.dataList.size() > 0) {
				for (int i = 0; i < adapter.dataList.size(); i++) {
					DataSourceBean dataSourceBean = (DataSourceBean) adapter.dataList.get(i);
					// The comparison uses the trimmed text and is case-sensitive. The first
					// matching entry is sent and the method returns.
					if (name.equals(dataSourceBean.getName())) {
						mListener.defaultCallback("SETTEXT_AND_CLOSE",
								new EventOrder(TAG, "JZReEditText", "SETTEXT_AND_CLOSE", dataSourceBean, ViewID));
						return;
					}
				}
			}
			// A name not in the list is sent as a new bean when there is no field bean, or when
			// the control type is 9 or 4. Any other control type only shows a toast. For example,
			// type 4 with "abc" not listed sends a bean named "abc".
			if (mFieldsBean != null && mFieldsBean.getControlTypes() != 9) {
				if (mFieldsBean.getControlTypes() == 4) {
					DataSourceBean dataSourceBean = new DataSourceBean();
					dataSourceBean.setName(name);
					mListener.defaultCallback("SETTEXT_AND_CLOSE", new EventOrder(TAG, "JZReEditText", "SETTEXT_AND_CLOSE", dataSourceBean, ViewID));
				} else {
					StringUtil.showToast(mContext, "输入内容不在选择范围内,请重新选择");
				}
			} else {
				DataSourceBean dataSourceBean = new DataSourceBean();
				dataSourceBean.setName(name);
				mListener.defaultCallback("SETTEXT_AND_CLOSE", new EventOrder(TAG, "JZReEditText", "SETTEXT_AND_CLOSE", dataSourceBean, ViewID));
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit passes the current text, this object as callback and 500 to
		// StringUtil.delayInput.
		StringUtil.delayInput(s.toString(), this, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DataSourceBean bean = (DataSourceBean) adapter.dataList.get(position);
		currentDataSourceBean = bean;
		// Setting the text first lets choose() find this bean by its name. It also fires
		// afterTextChanged for the new text.
		editText.setText(bean.getName().toString());
		choose();
	}

	JZDefaultCallbackListener mListener;

	public ReEditTextPop(Context mContext) {
		super(mContext);
	}

	public ReEditTextPop(Context mContext, JZDefaultCallbackListener listener) {
		super(mContext);
		this.mListener = listener;
	}

	public ReEditTextPop(Context mContext, FormTplDataFieldsBean mFieldsBean, JZDefaultCallbackListener listener) {
		super(mContext);
		this.mFieldsBean = mFieldsBean;
		// mFieldsBean must be non-null here. Its id becomes the ViewID sent with every result.
		this.ViewID = mFieldsBean.getId();
		this.mListener = listener;
	}

	public ReEditTextPop(Context mContext, String View_ID, JZDefaultCallbackListener listener) {
		super(mContext);
		this.ViewID = View_ID;
		this.mListener = listener;
	}

	@Override
	public void onEvent(EventOrder eventOrder) {

	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {

	}

	@Override
	protected void setPopupView(View popupView) {
		finishBtn = (JZIconTextView) popupView.findViewById(R.id.finish_Btn);
		finishBtn.setOnClickListener(this);
		finishBtn.setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Icon_Text_Buttun_Size));
		finishBtn.setText(finishBtn.getTextCode("icon-edit"));

		editText = (JZEditTextView) popupView.findViewById(R.id.editText);
		editText.addTextChangedListener(this);
		editText.setSelectAllOnFocus(true);

		listView = (ListView) popupView.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		backBtn = (JZIconTextView) popupView.findViewById(R.id.back_Btn);
		backBtn.setOnClickListener(this);
		backBtn.setTextSize(mContext.getResources().getInteger(R.integer.JZ_Global_Text_Size_Big));
		backBtn.setPadding(15, 10, 15, 10);
		backBtn.setText(backBtn.getTextCode("icon-left"));
		// Starts with an adapter over a null list, so choose() and clicks have an adapter before
		// setData is called.
		adapter = new ReEditTextJZBaseStableIdAdapter(mContext, null);
		listView.setAdapter(adapter);
		RelativeLayout touch = (RelativeLayout) popupView.findViewById(R.id.touch);
		// The view with id touch also closes the popup through onClick.
		touch.setOnClickListener(this);
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_re_edittext, null);
	}

	@Override
	protected void init() {

	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}

	public void setmListener(JZDefaultCallbackListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void defaultCallback(String key, EventOrder event) {
		// For DelayInput, the event value is the earlier text. The lookup runs only if that text
		// still equals the field's content, so a value made stale by further typing is ignored.
		if (key.equals("DelayInput")) {
			String oldText = event.getValue().toString();
			if (oldText.equals(editText.getText().toString())) {
				// Builds a ViewDataSource from the field bean and the text; the instance is not
				// kept here.
				new ViewDataSource(mContext, mFieldsBean, oldText);
			}
		}

	}

	String ViewID;
	FormTplDataFieldsBean mFieldsBean;

	public FormTplDataFieldsBean getmFieldsBean() {
		return mFieldsBean;
	}

	public void setmFieldsBean(FormTplDataFieldsBean mFieldsBean) {
		this.mFieldsBean = mFieldsBean;
	}

	/**
	 * Lists DataSourceBean entries by name, one TextView per cell.
	 */
	class ReEditTextJZBaseStableIdAdapter extends JZBaseStableIdAdapter {

		public ReEditTextJZBaseStableIdAdapter(Context mContext, ArrayList dataList) {
			super(mContext, dataList);
		}

		@Override
		protected JZCellHolder createCellHolder(View cellView) {
			ReEditTextHolder holder = new ReEditTextHolder();
			holder.textView = (TextView) cellView.findViewById(R.id.textView);
			return holder;
		}

		@Override
		protected View bindData(int position, View cellView, ViewGroup parent, JZCellHolder h) {
			// With an empty list nothing is bound.
			if (dataList.size() == 0) {
				return null;
			}
			ReEditTextHolder holder = (ReEditTextHolder) h;
			DataSourceBean bean = (DataSourceBean) dataList.get(position);
			holder.textView.setText(bean.getName());
			return null;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(com.jz.bpm.R.layout.component_view_text, null);
		}

		public class ReEditTextHolder extends JZBaseStableIdAdapter.JZCellHolder {
			TextView textView;
		}

	}
}

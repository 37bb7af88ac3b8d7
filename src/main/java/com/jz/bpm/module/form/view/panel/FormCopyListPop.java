/*
 * Popup panel listing form instances to copy from. init creates a ListFormDataModel with this
 * panel as its listener, and getListData asks that model to load a URL. When the model reports
 * GETDATA_FINISH, the adapter is refreshed. Tapping a row sends the chosen FormInstanceData to the
 * listener given to the constructor, under the name "FormCopyListPop", and then closes the popup.
 */
package com.jz.bpm.module.form.view.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseAdapter;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.jz.bpm.module.form.entity.FormInstanceData;
import com.jz.bpm.module.form.model.ListFormDataModel;

import java.util.ArrayList;

public class FormCopyListPop extends JZBasePanel implements
		JZNetRequestListener, AdapterView.OnItemClickListener {

	public final String TAG = "FormCopyListPop";
	TextView title;
	/**
	 * Receives the chosen row; this is separate from the model's listener, which is this panel
	 * itself.
	 */
	JZNetRequestListener mListener;
	ListView listView;
	ListAdapter adapter;
	private ListFormDataModel listFormDataModel;

	public FormCopyListPop(Context context, JZNetRequestListener listener) {
		super(context);
		mListener = listener;
	}

	@Override
	public void onEvent(EventOrder event) {

	}

	@Override
	public void onEventMainThread(EventOrder event) {

	}

	@Override
	protected void setPopupView(View v) {
		title = (TextView) v.findViewById(R.id.title);
		// The adapter is built on the model's datalist, so this line relies on init having created
		// listFormDataModel first.
		adapter = new ListAdapter(mContext, listFormDataModel.datalist);
		listView = (ListView) v.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		title.setText("选择列表");
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_dialog_list, null);
	}

	@Override
	protected void init() {
		listFormDataModel = new ListFormDataModel(mContext,
				this);

	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return new JZPopupWindow(mContext, mView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order) {
		// Any other request name from the model is ignored.
		if (reqsName.equals("GETDATA_FINISH")) {
			adapter.update(0);

		}

	}

	public void getListData(String url) {
		listFormDataModel.getData(url);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the model's datalist, the same list the adapter was built on.
		FormInstanceData bean = listFormDataModel.datalist.get(position);
		bean.getId();
		// The order carries only the chosen bean; its other three arguments are null.
		mListener.onDownLoadComplete("FormCopyListPop", new EventOrder(null, null,
				null, bean));
		close();

	}

	class ListAdapter extends JZBaseAdapter {

		public ListAdapter(Context context, @SuppressWarnings("rawtypes") ArrayList datalist) {
			super(context, datalist);
		}

		@Override
		protected JZCellHolder createCellHolder(View cellView) {
			ListHolder holder = new ListHolder();
			holder.textView = (TextView) cellView.findViewById(R.id.textView);
			return holder;
		}

		@Override
		protected View bindData(int position, View cellView,
				ViewGroup parent, JZCellHolder h) {
			ListHolder holder = (ListHolder) h;
			// Each row shows only the instance title.
			FormInstanceData bean = (FormInstanceData) dataList.get(position);
			holder.textView.setText(bean.getTitle());
			return null;
		}

		public class ListHolder extends JZCellHolder {
			TextView textView;
		}

		@Override
		public View createCellView() {
			return mInflater.inflate(R.layout.component_view_text, null);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the id passed to onItemClick is always 0 and the
			// selection is taken from position instead.
			return 0;
		}
	}
}

/*
 * Shows a pull-to-refresh list of report instances for one report template, loaded through
 * ListReportDataModel using the template id read from the fragment arguments in newData. When the
 * model reports GETDATA_FINISH, update copies the model's datalist into the adapter, then posts
 * focus registration and focus state orders to the action bar bus. In edit mode each row's
 * checkbox adds or removes its bean from deleteList and posts the new count. delete joins the
 * selected ids with "|" and hands them to ReportDeleteInstanceModel, and its delete_finish clears
 * the selection and refreshes. Tapping a row outside edit mode opens ReportActivity for that
 * instance.
 */
package com.jz.bpm.module.report.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.entity.FocusBean;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.report.controller.activity.ReportActivity;
import com.jz.bpm.module.report.entity.ListReportItemBean;
import com.jz.bpm.module.report.model.ListReportDataModel;
import com.jz.bpm.module.report.model.ReportDeleteInstanceModel;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.StringUtil;

/**
 * 线上报表列表页面
 *
 */
public class ListReportFragment extends JZListInquiryFragment<ListReportItemBean> implements JZOnItemClickListener {

	public static final String TAG = "ListReportFragment";
	/**
	 * Argument keys written by newInstance and read back in newData.
	 */
	public static final String KEY_TPL_ID = "tplId";
	public static final String KEY_ActionName = "actionName";
	/**
	 * Created in getAdapter; update and onDownLoadComplete check it for null, so results that
	 * arrive before it exists change nothing.
	 */
	ListReportAdapter mAdapter;
	/**
	 * Its datalist is the single source of rows: update refills the adapter from it in the same
	 * order, and onItemClick indexes it by adapter position.
	 */
	ListReportDataModel mModel;
	
	/**
	 * Created with mModel in getModel, with this fragment as listener, so its delete_finish result
	 * arrives in onDownLoadComplete.
	 */
	ReportDeleteInstanceModel mDeleteModel;
	/**
	 * Template id from the arguments, passed to every load, paging and create call.
	 */
	String reportTplID;
	String actionName;
	@Override
	public String getTAG() {
		return null;
	}

	/**
	 * Arguments are used so the template id and title are kept when the system recreates the
	 * fragment.
	 */
	public static ListReportFragment newInstance(String TplID, String actionName) {
		ListReportFragment fragment = new ListReportFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TPL_ID, TplID);
		bundle.putString(KEY_ActionName, actionName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public RecyclerView.Adapter getAdapter() {
		mAdapter = new ListReportAdapter(getActivity(), this);
		return mAdapter;
	}

	@Override
	public JZListInquiryModel getModel() {
		// The delete model is built here too, so delete depends on getModel having run first.
		mModel = new ListReportDataModel(getActivity());
		mModel.setmJzNetRequestListener(this);
		mDeleteModel = new ReportDeleteInstanceModel(getActivity());
		mDeleteModel.setmJzNetRequestListener(this);
		return mModel;
	}

	@Override
	protected void setLocation() {

	}

	@Override
	protected void update() {
		super.update();
		// Rebuilds the whole list from the model, then registers this template for focus tracking
		// and resets the action bar focus state.
		if (mAdapter != null) {
			refreshComplete();
			mAdapter.clear();
			mAdapter.addAll(mModel.datalist);
			updataBar();
			registerFocus();
			isFocus();
		}
	}

	@Override
	public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {
		// Paging trigger: loads more once the last fully visible row is among the final three.
		// With 20 rows the limit is 16, so positions 17 to 19 request more.
		if (mModel != null && mModel.datalist.size() > 0 && LastCompletelyVisibleItemPosition > (mModel.datalist.size() - 4)) {
			mModel.getMore(reportTplID);
		}
	}

	@Override
	protected void autoRefreshOnce() {
		// An empty list starts the pull-to-refresh animation; otherwise data is requested directly
		// without it.
		if (mModel != null && mModel.datalist.size() == 0) {
			mPtrFrameLayout.autoRefresh();
		} else {
			getDate();
		}
	}

	@Override
	protected void getDate() {
		mModel.getData(reportTplID);
	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		super.onEventMainThread(eventOrder);
	}

	@Override
	public void onEvent(EventOrder event) {
		super.onEvent(event);
	}

	@Override
	public String getTitleName() {
		return actionName;
	}

	/**
	 * Posts a REGISTER_FOCUS order to the action bar bus carrying the template id, tpl type "3"
	 * and the list flag.
	 */
	private void registerFocus() {
		FocusBean bean = new FocusBean();
		bean.setTplId(reportTplID);
		bean.setTplType("3");
		bean.setIsList(true);
		EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "REGISTER_FOCUS", bean));
	}

	private void isFocus() {
		EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA", "focus_none"));
	}

	@Override
	public void newData() {
		// The arguments are read before super.newData, so the id, FragmentID and type are already
		// set when the base method runs.
		reportTplID = getArguments().getString(KEY_TPL_ID);
		actionName = getArguments().getString(KEY_ActionName);
		// Title, template id and class name together give lists of different templates distinct
		// ids; the id also tags the edit count events sent from the checkbox handler.
		FragmentID = actionName + reportTplID + getClass().getName();
		type = EModuleType.REPORT;
		super.newData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder eventOrder) {
		super.onDownLoadComplete(reqsName, eventOrder);
		// After a delete, the selection is cleared and the list reloads through pull-to-refresh,
		// so removed rows disappear.
		if (reqsName.equals("GETDATA_FINISH")) {
			if (mAdapter != null) {
				refreshComplete();
				update();
			}
		} else if (reqsName.equals("delete_finish")) {
			clearDeleteList();
			mPtrFrameLayout.autoRefresh();
		}
	}

	@Override
	public void build() {
		// Opens a new report of this template, with empty instance id and data.
		ReportActivity.toReportActivity(reportTplID, actionName, "","",getActivity());
	}

	@Override
	public void delete() {
		// Builds a "|"-separated id list: selected ids A, B, C give "A|B|C"; an empty selection
		// sends an empty string.
		String ids = "";
		int size = deleteList.size();
		for (int i = 0; i < size; i++) {
			ListReportItemBean bean = deleteList.get(i);
			if (i == 0) {
				ids = ids + bean.getId();
			} else {
				ids = ids + "|" + bean.getId();
			}
		}
		mDeleteModel.getDate(ids);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position comes from the holder's bound position.
		ListReportItemBean bean = mModel.datalist.get(position);
		ReportActivity.toReportActivity(reportTplID,bean.getName(),bean.getId(),bean.getData(),getActivity());
	}

	class ListReportAdapter extends JZInquiryAdapter<ListReportItemBean, RecyclerView.ViewHolder> {

		public ListReportAdapter(Context contex, JZOnItemClickListener listener) {
			super(contex, listener);
		}

		@Override
		public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) {
			View view;
			view = View.inflate(mContext, R.layout.adapter_item_default_list, null);
			return new ListReportAdapterHolder(view);
		}

		@Override
		public void callOnBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ListReportAdapterHolder h = (ListReportAdapterHolder) holder;
			ListReportItemBean bean = getItem(position);
			h.title.setText(bean.getName());
			h.text.setText(setStateText(bean));
			// The tag is how onCheckedChanged finds the row position.
			h.checkBox.setTag(position);
			h.checkBox.setEnabled(bean.isD());
			h.checkBox.setChecked(bean.isCheck());
			h.position = position;
			h.positionText.setText((position + 1) + "");
			// INVISIBLE rather than GONE keeps the row layout the same in both modes.
			if (isEidtMode) {
				h.checkBox.setVisibility(View.VISIBLE);
			} else {
				h.checkBox.setVisibility(View.INVISIBLE);
			}
			h.checkBox.setChecked(bean.isCheck());
		}

		/**
		 * 设置每一项的描述
		 */
		private String setStateText(ListReportItemBean bean) {
			String state = "";
			if (bean != null) {
				// Creator X with time 10:00 gives "X - 10:00"; a null bean gives an empty string.
				state = bean.getCreatorName() + " - " + bean.getCreateTime();
			}
			return state;
		}

		/**
		 * 报表的adapter holder
		 *
		 */
		public class ListReportAdapterHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
			public TextView text;
			public TextView title;
			public CheckBox checkBox;
			TextView positionText;
			/**
			 * Set on each bind and read by onClick.
			 */
			int position;

			public ListReportAdapterHolder(View itemView) {
				super(itemView);
				// The whole row takes clicks; in edit mode a tap toggles the checkbox instead of
				// opening the item.
				itemView.setOnClickListener(this);
				this.setSelector(EModuleType.REPORT);
				text = (TextView) itemView.findViewById(R.id.text);
				title = (TextView) itemView.findViewById(R.id.title);
				checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
				checkBox.setOnCheckedChangeListener(this);
				positionText = (TextView) itemView.findViewById(R.id.position);
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setChecked calls made while binding also reach this listener when the state
				// changes, so the contains checks keep deleteList free of duplicates.
				final int position = (int) buttonView.getTag();
				ListReportItemBean instanceData = getItem(position);
				// Without the delete right on the role action bean, checking is undone with a
				// toast; unchecking is always allowed.
				if (!mModel.getRoleActionBean().isD() && isChecked) {
					StringUtil.showToast(mContext, "没有删除权限");
					buttonView.setChecked(false);
				} else {
					if (isChecked) {
						if (!deleteList.contains(instanceData)) {
							instanceData.setPosition(position);
							deleteList.add(instanceData);
						}
					} else {
						if (deleteList.contains(instanceData)) {
							deleteList.remove(instanceData);
						}
					}
					// FragmentID lets the action bar update the edit total of the matching list.
					EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar", "UPDATA_EDIT_TOTAL", deleteList.size(), FragmentID));
					// Stored on the bean so rebinding restores the check state.
					instanceData.setCheck(isChecked);
				}
			}

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (!isEidtMode) {
						mListener.onItemClick(v, position);
					} else {
						CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
						if (checkBox != null) {
							checkBox.setChecked(!checkBox.isChecked());
						}
					}
				}
			}
		}
	}
}

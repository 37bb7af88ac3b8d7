/*
 * Lists news and notice articles in a paged, pull-to-refresh list with an edit mode for selecting
 * rows. The model is not created here but taken from MessageManage, which also holds this fragment
 * as a listener until onDestroy removes it. Completions named after ListArticleModel trigger
 * update, which syncs the adapter with the model's datalist. Scrolling near the end asks the model
 * for more, and tapping a row opens ArticleFragment through FManager. In edit mode taps toggle
 * checkboxes, whose selections are collected in deleteList with the count posted to the action
 * bar.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.MessageManage;
import com.jz.bpm.component.controller.fragment.JZListInquiryFragment;
import com.jz.bpm.component.model.JZListInquiryModel;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.entity.ListArticleItemBean;
import com.jz.bpm.module.menu.medol.ListArticleModel;
import com.jz.bpm.util.EventBusUtil;

import java.util.ArrayList;

public class ListArticleFragment extends JZListInquiryFragment implements JZOnItemClickListener
{
	public static final String TAG = "ListArticleFragment";
	public static final String KEY_TPL_ID = "tplId";
	public static final String KEY_ActionName = "actionName";

	String TplID;
	String actionName;
	ListArticleAdapter mAdapter;
	ListArticleModel mModel;

	public static ListArticleFragment newInstance(String TplID, String actionName)
	{
		ListArticleFragment fragment = new ListArticleFragment();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TPL_ID, TplID);
		bundle.putString(KEY_ActionName, actionName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public JZListInquiryModel getModel()
	{
		// The model comes from MessageManage, so its datalist may already hold items when this
		// fragment is created, which autoRefreshOnce checks. The addListener here is paired with
		// removeListener in onDestroy.
		mModel = MessageManage.getmListArticleModel();
		MessageManage.addListener(this);
		return mModel;
	}

	@Override
	public void build()
	{

	}

	@Override
	public void delete()
	{

	}

	@Override
	public RecyclerView.Adapter getAdapter()
	{
		mAdapter = new ListArticleAdapter(getActivity(), this);
		return mAdapter;
	}



	@Override
	public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition)
	{
		// Skipped until the model holds data, so an empty list never asks for more.
		if (mModel != null && mModel.datalist.size() > 0)
		{
			//触底检测
			if (LastCompletelyVisibleItemPosition > mModel.datalist.size() - 4)
			{
				// With 20 items the threshold is 16, so getMore runs once position 17 or later is
				// fully visible.
				mModel.getMore("");
			}
		}

	}

	/**
	 * An empty model goes through mPtrFrameLayout.autoRefresh(), which shows the refresh header; a
	 * model already holding items is requested directly through getDate.
	 */
	@Override
	protected void autoRefreshOnce()
	{
		if (mModel != null && mModel
			.datalist.size() == 0) {
			mPtrFrameLayout.autoRefresh();
		}else
		{
			getDate();
		}
	}

	@Override
	protected void getDate()
	{
		mModel.getData("");
	}

	@Override
	public String getTAG()
	{
		return TAG;
	}

	@Override
	public void newData()
	{
		TplID = this.getArguments().getString(KEY_TPL_ID);
		actionName = this.getArguments().getString(KEY_ActionName);
		// Combines template id, action name and class name, for example T1 and News give
		// T1Newscom.jz.bpm.module.menu.controller.fragment.ListArticleFragment. It is assigned
		// before super.newData() so that call already has it.
		FragmentID = TplID + actionName + getClass().getName();
		super.newData();
	}

	@Override
	protected void update()
	{
		// The adapter sync below is skipped until the adapter, the model and its list all exist.
		super.update();
		if (mAdapter != null && mModel != null && mModel.datalist != null)
		{
			refreshComplete();
			// Identity, not equality: when the adapter already holds the model's list object, only
			// a redraw is needed, and a clear() on that shared list could empty the data about to
			// be re-added.
			if (mAdapter.getItems() == mModel.datalist)
				mAdapter.notifyDataSetChanged();
			else
			{
				mAdapter.clear();
				mAdapter.addAll(mModel.datalist);
			}
			// Uses the adapter's count after syncing, so the empty page shows only when no rows
			// are displayed.
			setPageNull(mAdapter.getItemCount() == 0);
		}
	}

	@Override
	public String getTitleName()
	{
		return actionName;
	}

	@Override
	protected void changeUIMode(int tpye)
	{

	}

	@Override
	protected void changeNightMode(boolean isNight)
	{

	}

	@Override
	protected void setLocation()
	{

	}

	@Override
	public ArrayList<String> setBarMenuTpye()
	{
		return null;
	}

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order)
	{
		super.onDownLoadComplete(reqsName, order);
		// Only completions named after ListArticleModel's simple class name refresh the list.
		if (reqsName.equals(ListArticleModel.class.getSimpleName()))
			update();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		// Unregisters from MessageManage before the base teardown, matching addListener in
		// getModel, so the manager no longer calls a destroyed fragment.
		MessageManage.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(View view, int position)
	{
		// Reads the bean from the model's list by adapter position, relying on update having kept
		// the adapter in the same order as that list.
		ListArticleItemBean bean = mModel.datalist.get(position);
		ArticleFragment articleFragment = ArticleFragment.newInstance(bean);

		// The action name travels in the event, and the bean reaches ArticleFragment as JSON in
		// its arguments.
		FManager.getDefault().onFManagerEvent(
				new EventOrder(ListArticleFragment.TAG, "FManager", "NEW_FRAGMENT", articleFragment,
						null, actionName));
	}




	class ListArticleAdapter extends JZInquiryAdapter<ListArticleItemBean, RecyclerView.ViewHolder>
	{
		public ListArticleAdapter(Context context, JZOnItemClickListener mListener)
		{
			super(context, mListener);
		}

		@Override
		public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = View.inflate(mContext, R.layout.adapter_item_default_list_2, null);
			return new ListArticleAdapterHolder(view);
		}

		@Override
		public void callOnBindViewHolder(RecyclerView.ViewHolder h, final int position)
		{
			ListArticleAdapterHolder holder = (ListArticleAdapterHolder) h;
			ListArticleItemBean bean = getItem(position);

			// Stored so onClick can report the bound position without a lookup.
			holder.position = position;

			holder.title.setText(bean.getTitle());
			holder.text.setText(setStateText(bean));
			setType(holder.label, bean);

			// The tag is set before setChecked below, because setChecked can fire
			// onCheckedChanged, which reads this tag to find the bean. Otherwise a recycled holder
			// would update the bean of its previous position.
			holder.checkBox.setTag(position);
			if (isEidtMode)
			{
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the row's layout the same in and out of edit
				// mode.
				holder.checkBox.setVisibility(View.INVISIBLE);
			}

			// Restores the bean's own checked flag so a recycled checkbox does not carry another
			// row's state.
			holder.checkBox.setChecked(bean.isCheck());
		}

		/**
		 * Returns an empty string for a null bean. The read label needs both readed and approved,
		 * so a read but unapproved article shows unread. The history line prefers approval time
		 * and approver, falls back to modify time and modifier, and shows creation time and
		 * creator only when both pairs are incomplete. For example, an approve time with a null
		 * approver skips to the modifier pair.
		 */
		private String setStateText(ListArticleItemBean bean)
		{
			String _text = "";
			if(bean == null)
				return _text;

			_text = mContext.getResources().getString(R.string.status)+
					":"+(bean.isReaded()&&bean.isApproved()?"已读":"未读")+","+
					(bean.isPost()?"已发布":"未发布")+","+(bean.isApproved()?"已审核":"未审核")+"\n";
			if(bean.getApproveTime()!=null&&bean.getApprover()!=null)
			{
				_text += "最后审核时间:"+bean.getApproveTime()+"\n";
				_text += "审核者:"+bean.getApprover();
			}else if(bean.getModifyTime()!=null&&bean.getModifier()!=null)
			{
				_text += "最后修改时间:"+bean.getModifyTime()+"\n";
				_text += "修改者:"+bean.getModifier();
			}else
			{
				_text += "创建时间:"+bean.getCreateTime()+"\n";
				_text += "创建者:"+bean.getCreatorName();
			}

			return _text;
		}

		private void setType(TextView textView, ListArticleItemBean bean)
		{
			// Types 2 and 1 set a label text and background. Other types clear both.
			if(bean.getType() == 2)
			{
				textView.setText("新闻");
				textView.setBackgroundResource(R.drawable.shape_color_orange_bg);
			}
			else if(bean.getType() == 1)
			{
				textView.setText("公告");
				textView.setBackgroundResource(R.drawable.shape_color_green_bg);
			}
			else
			{
				textView.setText("");
				textView.setBackgroundResource(0);
			}
		}

		public class ListArticleAdapterHolder extends JZViewHolder implements CompoundButton.OnCheckedChangeListener,
			View.OnClickListener
		{
			int position = 0;

			ImageView icon;
			TextView title;
			TextView label;
			TextView text;
			CheckBox checkBox;

			public ListArticleAdapterHolder(View itemView)
			{
				super(itemView);
				itemView.setOnClickListener(this);
				setSelector(EModuleType.FORM);

				icon = (ImageView) itemView.findViewById(R.id.icon);
				icon.setVisibility(View.GONE);
				title = (TextView) itemView.findViewById(R.id.title);
				label = (TextView) itemView.findViewById(R.id.label);
				text = (TextView) itemView.findViewById(R.id.text);

				checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
				checkBox.setOnCheckedChangeListener(this);
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The position comes from the tag set in bind, not from the holder's position
				// field.
				int position = (Integer) buttonView.getTag();
				ListArticleItemBean instanceData = getItem(position);
				instanceData.setCheck(isChecked);
				// deleteList keeps each bean once. The count is posted to the action bar only when
				// the list actually changes, so checking a bean that is already listed sends
				// nothing.
				if (isChecked)
				{
					if (!deleteList.contains(instanceData))
					{
						deleteList.add(instanceData);
						EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar",
								"UPDATA_EDIT_TOTAL", deleteList.size()));
					}
				}
				else
				{
					if (deleteList.contains(instanceData))
					{
						deleteList.remove(instanceData);
						EventBusUtil.post(GlobalVariable.ActionBarEventBus, new EventOrder(TAG, "JZActionBar",
								"UPDATA_EDIT_TOTAL", deleteList.size()));
					}
				}
			}

			@Override
			public void onClick(View v)
			{
				// With no listener set, taps do nothing in either mode.
				if (mListener != null)
				{
					// Outside edit mode a tap opens the item. In edit mode it toggles the row's
					// checkbox, which goes through onCheckedChanged and so updates deleteList and
					// the posted count.
					if (isEidtMode == false)
					{
						mListener //通过监听器实现按钮点击事件
								.onItemClick(v, position);//为方便获得当时位置信息作为参数传递
					}
					else
					{
						final CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkBox);
						if (checkBox != null)
							checkBox.setChecked(!checkBox.isChecked());
					}
				}
			}
		}
	}
}

/*
 * Lists role names. newData builds AllRolesModel with this fragment as listener, and getDate calls
 * its getData. A GETDATA_FINISH completion makes update copy the model's datalist into
 * RolesAdapter and switch to the empty-page state when that list is empty. Rows reuse the
 * position-group row layout and show each RoleBean's name; taps do nothing.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.entity.RoleBean;
import com.jz.bpm.module.menu.medol.AllRolesModel;

public class AllRolesFragment extends JZRecyclerFragment implements JZOnItemClickListener
{
	public AllRolesFragment()
	{

	}

	RolesAdapter mAdapter;
	/**
	 * Created in newData; getDate and update dereference it, so newData must run before either.
	 */
	AllRolesModel mModel;
	public static AllRolesFragment newInstance()
	{
		return new AllRolesFragment();
	}

	@Override
	public void newData()
	{
		mModel = new AllRolesModel(getActivity(), this);
	}

	@Override
	protected void update()
	{
        refreshComplete();
		mAdapter.clear();
        mAdapter.addAll(mModel.datalist);
        // Evaluated after the adapter is refilled: zero roles shows the empty page, while one or
        // more hides it.
        setPageNull(mModel.datalist.size() == 0);
	}

	@Override
	public void onDownLoadComplete(String reqsName, EventOrder order)
	{
		super.onDownLoadComplete(reqsName, order);
		// Other request names reach only the base handler and leave the list unchanged.
		if (reqsName.equals("GETDATA_FINISH"))
			update();
	}

	@Override
	public void onItemClick(View view, int position)
	{

	}

	@Override
	public RecyclerView.Adapter getAdapter()
	{
		// Each call makes a new RolesAdapter and replaces mAdapter, which update then fills.
		mAdapter = new RolesAdapter(getActivity(), this);
		return mAdapter;
	}


	@Override
	public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition)
	{

	}

	@Override
	protected void autoRefreshOnce()
	{
    	getDate();
	}

	@Override
	protected void getDate()
	{
        mModel.getData();
	}




	class RolesAdapter extends JZInquiryAdapter<RoleBean, RecyclerView.ViewHolder>
	{
		public RolesAdapter(Context context, JZOnItemClickListener mListener)
		{
			super(context, mListener);
		}

		@Override
		public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception
		{
			// Same row layout as the positions list; only the textView id inside it is used.
			View view = View.inflate(mContext, R.layout.adapter_item_allpositions_group, null);
			return new GroupHolder(view);
		}

		@Override
		public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception
		{
			GroupHolder holder = (GroupHolder) h;
			RoleBean bean = getItem(position);
			// Only the role's name is bound; no other RoleBean field reaches the row.
			holder.textView.setText(bean.getName());
		}

		public class GroupHolder extends JZViewHolder implements View.OnClickListener
		{
			TextView textView;

			public GroupHolder(View itemView)
			{
				super(itemView);
				itemView.setOnClickListener(this);
				setSelector(EModuleType.FORM);

				textView = (TextView) itemView.findViewById(R.id.textView);
			}

			@Override
			public void onClick(View v)
			{

			}
		}
	}

}

/*
 * Shows organization groups as a single-line list. newData creates AllPositionsModel with this
 * fragment as its callback, and getDate asks that model for data. When the model reports
 * GETDATA_FINISH through onDownLoadComplete, update copies the model's dataList into
 * AllPositionAdapter. Each row displays the group's text; taps are accepted but trigger no action.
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
import com.jz.bpm.module.menu.entity.OrganizationGroupBean;
import com.jz.bpm.module.menu.medol.AllPositionsModel;

public class AllPositionsFragment extends JZRecyclerFragment implements JZOnItemClickListener
{
    /**
     * Replaced on every getAdapter call; update writes into whichever adapter was created last.
     */
    AllPositionAdapter mAdapter;
    /**
     * Set only in newData, so getDate and update need newData to have run first.
     */
    AllPositionsModel mModel;

    public AllPositionsFragment()
    {

    }

    public static AllPositionsFragment newInstance()
    {
        return new AllPositionsFragment();
    }


    @Override
    public RecyclerView.Adapter getAdapter()
    {
        mAdapter = new AllPositionAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition)
    {

    }

    /**
     * The first automatic refresh goes straight to a data request, with no check on whether the
     * list is empty.
     */
    @Override
    protected void autoRefreshOnce()
    {
        getDate();
    }

    @Override
    protected void getDate()
    {
        mModel.getDate();
    }


    @Override
    public void onItemClick(View view, int position)
    {

    }



    @Override
    public void newData()
    {
        mModel = new AllPositionsModel(getActivity(), this);
    }

    /**
     * Replaces the whole list rather than merging: clear then addAll leaves the adapter holding
     * exactly the model's dataList, in its order.
     */
    @Override
    protected void update()
    {
        refreshComplete();
        mAdapter.clear();
        mAdapter.addAll(mModel.dataList);
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order)
    {
        // The base handler runs before the name check, so it sees every completion, not only
        // GETDATA_FINISH.
        super.onDownLoadComplete(reqsName, order);

        // Only this request name refreshes the list; other names reach the base class alone.
        if (reqsName.equals("GETDATA_FINISH"))
            update();
    }



    class AllPositionAdapter extends JZInquiryAdapter<OrganizationGroupBean, RecyclerView.ViewHolder>
    {
        public AllPositionAdapter(Context context, JZOnItemClickListener mListener)
        {
            super(context, mListener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception
        {
            // Inflated without a parent, so layout params declared on the XML root are not applied
            // against the RecyclerView.
            View view = View.inflate(mContext, R.layout.adapter_item_allpositions_group, null);
            return new GroupHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception
        {
            GroupHolder holder = (GroupHolder) h;
            // getItem reads the adapter's own copy filled by update, not the model's list.
            OrganizationGroupBean bean = getItem(position);
            holder.textView.setText(bean.getText());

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

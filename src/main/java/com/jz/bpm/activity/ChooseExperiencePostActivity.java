/*
 * Shows the positions of one experience account type and starts a login with the position the user
 * taps. onCreateData turns the DATA JSON string into an ExperienceBean and keeps its positions
 * list, and autoRefreshOnce copies that list into the adapter, so row position and list index
 * match. A tap goes from the holder's click through the adapter's listener to onItemClick, which
 * calls getData on the LoginModel built in getModle. A FINISH_LOGINPAGE event closes the page.
 */
package com.jz.bpm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.ExperienceBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.activity.JZRecyclerActivity;
import com.jz.bpm.component.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择体验岗位
 */

public class ChooseExperiencePostActivity extends JZRecyclerActivity implements JZOnItemClickListener {
    ChooseExperienceTypeAdapter mAdapter;
    /**
     * Starts empty and is replaced by the parsed positions in onCreateData; it feeds both the
     * adapter rows and the lookup in onItemClick.
     */
    List<ExperienceBean.PositionsEntity> dataList = new ArrayList<>();
    /**
     * Created in getModle; onItemClick uses it, so it must exist before any tap.
     */
    LoginModel mLoginModel;

    /**
     * 跳转
     */
    public static void toChooseExperiencePostActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, ChooseExperiencePostActivity.class);
        // The caller must pass JSON for a single ExperienceBean, because onCreateData parses it
        // back with Gson under the same DATA key.
        intent.putExtra("DATA", data);
        activity.startActivity(intent);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        // The same order also closes ChooseExperienceTypeActivity; any other order goes only to
        // the superclass handler.
        if (event.getOrder().equals("FINISH_LOGINPAGE")){
            finish();
        }
    }

    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        mToolbar.setBackground(null);
        String data = getIntent().getStringExtra("DATA");
        ExperienceBean bean = GlobalVariable.gson.fromJson(data, ExperienceBean.class);
        // Replaces the empty list rather than filling it, so dataList now refers to the bean's own
        // positions list.
        dataList = bean.getPositions();
    }

    @Override
    protected void customBG(View view) {
        super.customBG(view);
        view.setBackgroundResource(R.drawable.loggin_bg);
    }

    @Override
    public JZBaseModel getModle() {
        mLoginModel = new LoginModel(this,this);
        mLoginModel.setmActivity(this);
        return mLoginModel;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new ChooseExperienceTypeAdapter(this, this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition, int LastCompletelyVisibleItemPosition) {

    }

    @Override
    public void update() {

    }

    @Override
    public void getData() {

    }


    @Override
    protected void autoRefreshOnce() {
        // Pull-to-refresh is switched off because the rows come only from the intent and getData
        // is empty. mAdapter must already have been created by getAdapter, and addAll keeps the
        // dataList order.
        mPtrFrameLayout.setEnabled(false);
        mAdapter.addAll(dataList);
    }

    class ChooseExperienceTypeAdapter extends JZInquiryAdapter<ExperienceBean.PositionsEntity, RecyclerView.ViewHolder> {

        public ChooseExperienceTypeAdapter(Context mContext, JZOnItemClickListener modle) {
            super(mContext, modle);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View v = View.inflate(mContext, R.layout.adapter_item_menu_list, null);
            return new ChooseExperienceTypeHolder(v);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder viewHolder, int realPosition) throws Exception {

            ExperienceBean.PositionsEntity bean = getItem(realPosition);
            ChooseExperienceTypeHolder holder = (ChooseExperienceTypeHolder) viewHolder;
            // Stored so the click handler can report the row index. It equals the dataList index
            // because the adapter was filled from dataList in order.
            holder.position = realPosition;

            holder.text.setText(bean.getName());

        }

        public class ChooseExperienceTypeHolder extends JZViewHolder implements View.OnClickListener {
            public int position = 0;
            public ImageView icon;
            public TextView text;

            public ChooseExperienceTypeHolder(View rootView) {
                super(rootView);
                rootView.setOnClickListener(this);

                icon = (ImageView) rootView.findViewById(R.id.icon);
                text = (TextView) rootView.findViewById(R.id.text);
                text.setTextColor(mContext.getResources().getColor(R.color.white));
                // Every row gets the same position icon; only the name text differs.
                icon.setImageResource(R.drawable.jz_icon_position);

            }

            @Override
            public void onClick(View v) {
                // Clicks are dropped when the adapter has no listener.
                if (mListener != null){
                    mListener.onItemClick(v,position);
                }
            }
        }
    }

    @Override
    public String setTitle() {
        return "请选择体验岗位";
    }

    @Override
    public void onItemClick(View view, int position) {
        ExperienceBean.PositionsEntity bean = dataList.get(position);
        // Logs in with the chosen position's tenant and login name. The three middle arguments are
        // null and the last flag is true.
        mLoginModel.getData(bean.getTenantName(),bean.getLoginName(),null,null,null,true);

    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder event) {
        super.onDownLoadComplete(reqsName, event);
    }
}

/*
 * Lists the experience account types received as a JSON array and opens the position list for the
 * one the user taps. onCreateData parses each array element with Gson into dataList, and
 * autoRefreshOnce loads that list into the adapter. Each row shows the type's display name and an
 * icon. A tap goes from the holder through the adapter's listener to onItemClick, which turns the
 * chosen bean back into JSON and hands it to ChooseExperiencePostActivity. A FINISH_LOGINPAGE
 * event closes the page.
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
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.controller.activity.JZRecyclerActivity;
import com.jz.bpm.util.ImageUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择体验账号类型
 */

public class ChooseExperienceTypeActivity extends JZRecyclerActivity implements JZOnItemClickListener {
    ChooseExperienceTypeAdapter mAdapter;
    /**
     * Filled once in onCreateData. Row positions index straight into it because the adapter
     * receives it in the same order.
     */
    ArrayList<ExperienceBean> dataList = new ArrayList<>();

    /**
     * 跳转
     */
    public static void toChooseExperienceTypeActivity(Activity activity, String data) {
        Intent intent = new Intent(activity, ChooseExperienceTypeActivity.class);
        // Callers pass a JSON array string, and onCreateData reads it back under the same DATA
        // key.
        intent.putExtra("DATA", data);
        activity.startActivity(intent);
    }

    @Override
    public void onEventMainThread(EventOrder event) {
        super.onEventMainThread(event);
        if (event.getOrder().equals("FINISH_LOGINPAGE")) {
            finish();
        }
    }

    @Override
    public void onCreateData() throws Exception {
        super.onCreateData();
        try {
            mToolbar.setBackground(null);
            String data = getIntent().getStringExtra("DATA");
            // Each element is turned back into a string and parsed by Gson, so an array of two
            // objects yields two ExperienceBean entries in array order.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ExperienceBean bean = GlobalVariable.gson.fromJson(object.toString(), ExperienceBean.class);
                dataList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String setTitle() {
        return "请选择体验账号类型";
    }

    @Override
    protected void customBG(View view) {
        super.customBG(view);
        view.setBackgroundResource(R.drawable.loggin_bg);
    }

    @Override
    public JZBaseModel getModle() {
        // No model is supplied; the list comes only from the intent.
        return null;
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
        // Pull-to-refresh is disabled because there is nothing to reload. This needs mAdapter from
        // getAdapter, and the rows keep the dataList order.
        mPtrFrameLayout.setEnabled(false);
        mAdapter.addAll(dataList);
    }

    class ChooseExperienceTypeAdapter extends JZInquiryAdapter<ExperienceBean, RecyclerView.ViewHolder> {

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

            ExperienceBean bean = getItem(realPosition);
            ChooseExperienceTypeHolder holder = (ChooseExperienceTypeHolder) viewHolder;
            holder.position = realPosition;

            holder.text.setText(bean.getDisplayName());
            //图标
            String url = bean.getImageUrl();
            // The integer resource is read as dp and converted to pixels, giving a square
            // ImageSize. It is used only for the icon generated from the name.
            int iconSize = DisplayManager.dp2px(
                    mContext.getResources().getInteger(R.integer.list_icon_size));
            ImageSize iconImageSize = new ImageSize(iconSize, iconSize);
            // A null or empty URL falls back to an icon built from the display name. Otherwise the
            // image is loaded from the URL without the size hint.
            if (url == null || url.equals("")) {
                ImageUtil.matchIcon(holder.icon, iconImageSize,
                        bean.getDisplayName(), mContext);
            } else {
                ImageUtil.match(holder.icon,url);
            }
        }

        public class ChooseExperienceTypeHolder extends JZViewHolder implements View.OnClickListener {
            public int position = 0;
            public ImageView icon;
            public TextView text;

            public ChooseExperienceTypeHolder(View rootView) {
                super(rootView);
                // The whole row is clickable, not only the icon or the text.
                rootView.setOnClickListener(this);

                icon = (ImageView) rootView.findViewById(R.id.icon);
                text = (TextView) rootView.findViewById(R.id.text);
                text.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores taps when nothing was parsed. A non-empty list still relies on the position
        // matching its index.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        ExperienceBean bean = dataList.get(position);
        // Turning the single bean into JSON gives the DATA format that
        // ChooseExperiencePostActivity parses with fromJson.
        String data = GlobalVariable.gson.toJson(bean, ExperienceBean.class);
        ChooseExperiencePostActivity.toChooseExperiencePostActivity(this, data);
    }
}

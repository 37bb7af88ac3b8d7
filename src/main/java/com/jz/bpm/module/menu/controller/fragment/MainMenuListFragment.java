/*
 * Shows the top-level menu list held by UserManager. getDate registers the fragment as a
 * UserManager listener, requests all menu data and replaces four global lookup maps with empty
 * ones. When a download named USER_MENU_FINISH completes, update copies UserManager's list into
 * the adapter. Tapping a row opens ListMenuActivity with the row's position, unless the item is a
 * leaf with no URL.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.controller.activity.ListMenuActivity;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.ImageUtil;
import com.jz.bpm.util.StringUtil;
import com.jz.bpm.util.UpgradeUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述	：主页面的菜单列表
 */


public class MainMenuListFragment extends JZRecyclerFragment implements JZOnItemClickListener {

    /**
     * Created in getAdapter; update uses it without a null check, so getAdapter must have run
     * first.
     */
    MainMenuListAdapter mAdapter;
    /**
     * Replaced by UserManager's list on each update; autoRefreshOnce and onItemClick both read it.
     */
    ArrayList<JZMenuItem> allMenuDataList = new ArrayList<JZMenuItem>();


    public static MainMenuListFragment newInstance() {
        return new MainMenuListFragment();
    }


    @Override
    public void newData() {
        // One-shot global flag: the upgrade check runs once, then the flag is cleared so later
        // calls skip it.
        if (GlobalVariable.isShowUpdate) {
            UpgradeUtil.upGrade(getActivity(), false);
            GlobalVariable.isShowUpdate = false;
        }
    }

    @Override
    protected void update() {
        // The refresh indicator is ended first, whether or not any data arrived.
        refreshComplete();
        allMenuDataList = UserManager.getAllMenuDataList();
        // With an empty list the adapter is not touched; postDelayed is called instead and
        // existing rows stay.
        if (allMenuDataList.size() == 0) {
            postDelayed();
        } else {
            // Clear then addAll replaces the rows rather than appending to them.
            mAdapter.clear();
            mAdapter.addAll(allMenuDataList);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // A null list or a position past its end shows a toast asking for a refresh instead of
        // opening anything.
        if (allMenuDataList == null || position >= allMenuDataList.size()) {
            StringUtil.showToast(getActivity(), "数据异常,请刷新");
            return;
        }
        try {
            JZMenuItem item = allMenuDataList.get(position);
            // Only a leaf with a null URL is refused; every other item, including a non-leaf,
            // opens ListMenuActivity.
            if (item.isLeaf() && (item.getUrl() == null)) {
                StringUtil.showToast(getActivity(), "菜单尚未指定功能");
            } else {
                Intent intent = new Intent();
                // Only the index is passed, not the item, with request code 1.
                intent.putExtra("position", position);
                intent.setClass(getActivity(), ListMenuActivity.class);
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new MainMenuListAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition,
                               int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        // An empty list starts the layout's auto refresh; otherwise the rows are rebuilt straight
        // away.
        if (allMenuDataList.size() == 0) {
            mPtrFrameLayout.autoRefresh();
        } else {
            update();
        }
    }

    @Override
    protected void getDate() {
        // Registered before the request so the completion callback reaches onDownLoadComplete;
        // onDestroy removes it.
        UserManager.addListener(this);
        UserManager.getDefault(getActivity()).getMenuAllModlData();
        // Each fetch swaps in new empty maps, dropping every entry cached before it.
        GlobalFormVariable.findFieldsDataByID = new ConcurrentHashMap<>();
        GlobalFormVariable.findFormTplDataByID = new ConcurrentHashMap<>();
        GlobalFormVariable.findformViewByID = new ConcurrentHashMap<>();
        GlobalVariable.findBusinessById = new ConcurrentHashMap<>();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so UserManager stops calling back into this
        // fragment.
        UserManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onDownLoadComplete(String reqsName, EventOrder order) {
        super.onDownLoadComplete(reqsName, order);
        // Only this request name triggers update; other names go only to the base class.
        if (reqsName.equals("USER_MENU_FINISH")) {
            update();

        }
    }


    class MainMenuListAdapter extends JZInquiryAdapter<JZMenuItem, RecyclerView.ViewHolder> {

        public MainMenuListAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            View view = View.inflate(mContext, R.layout.adapter_item_menu_list, null);
            return new MainMenuHolder(view);
        }

        /**
         * Unlike the child-menu adapter, every row keeps its default height; none are hidden.
         */
        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            JZMenuItem bean = getItem(position);
            MainMenuHolder holder = (MainMenuHolder) h;
            //更新数据
            String Caption = bean.getText();
            holder.text.setText(Caption);
            // Kept so the holder's click handler can report the tapped row.
            holder.position = position;
            //更新主页面列表中的图标
            int iconSize = mContext.getResources().getInteger(R.integer.list_icon_size);
            int sizeDp = DisplayManager.dp2px(iconSize);
            ImageSize image_size = new ImageSize(sizeDp, sizeDp);
            ImageUtil.matchIcon(holder.icon, image_size, Caption, mContext);
        }

        class MainMenuHolder extends JZViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView text;
            public JZIconTextView iconRight;
            public int position = 0;

            public MainMenuHolder(View v) {
                super(v);
                this.itemView.setOnClickListener(this);
                setSelector(EModuleType.FORM);
                icon = (ImageView) v.findViewById(R.id.icon);
                text = (TextView) v.findViewById(R.id.text);
                iconRight = (JZIconTextView) v.findViewById(R.id.iconText_right);
                // Right-arrow glyph looked up by name, in the theme colour, with 10 dp padding on
                // each side.
                iconRight.setText(iconRight.getTextCode("icon-right-open-big"));
                iconRight.setTextColor(mContext.getResources().getColor(R.color.theme_main_color));
                iconRight.setPadding(DisplayManager.dp2px(10.0F), DisplayManager.dp2px(10.0F), DisplayManager.dp2px(10.0F), DisplayManager.dp2px(10.0F));
            }

            @Override
            public void onClick(View view) {
                // Forwards the bound position; the listener handed to this adapter is the fragment
                // itself.
                if (mListener != null)
                    mListener.onItemClick(view, this.position);
            }
        }
    }


}

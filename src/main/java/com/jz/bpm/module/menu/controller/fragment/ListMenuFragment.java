/*
 * Shows the children of one menu item as a tappable list. newInstance turns the item into JSON
 * with the shared Gson and stores it in the arguments, and newData parses it back into
 * mJZMenuItem. update refills the adapter from that item's children and posts a focus order to the
 * action bar. A tap goes from the row holder's click handler to onItemClick, which asks FManager
 * to open either a leaf fragment or a further menu fragment for the tapped child.
 */
package com.jz.bpm.module.menu.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.common.base.JZViewHolder;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.JZInquiryAdapter;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.fragment.JZRecyclerFragment;
import com.jz.bpm.component.model.FocusCheckIsModel;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.EModuleType;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.EventBusUtil;
import com.jz.bpm.util.ImageUtil;
import com.jz.bpm.util.LoggerUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

/**
 * 类描述	：列表布局的菜单Fragment
 */


public class ListMenuFragment extends JZRecyclerFragment implements JZOnItemClickListener {

    /**
     * Returned by getTAG and sent as the sender name in the orders built by onItemClick.
     */
    public String TAG = "ListMenuFragment";
    /**
     * Stays null until newData runs, and getTitleName reads it without a check; its children list
     * is what both the rows and onItemClick index by position.
     */
    private JZMenuItem mJZMenuItem;
    /**
     * Set only in getAdapter; update does nothing while it is still null.
     */
    private MenuChildernAdapter mAdapter;
    public static final String keyJZMenuItem = "JZMenuItem";

    /**
     * The item travels as a JSON string under keyJZMenuItem, so the fragment works on a new object
     * parsed from that string rather than the caller's instance.
     */
    public static ListMenuFragment newInstance(JZMenuItem param) {
        ListMenuFragment fragment = new ListMenuFragment();
        Gson gson1 = GlobalVariable.gson;
        String jzMenuItemString = gson1.toJson(param);
        Bundle args = new Bundle();
        args.putString(keyJZMenuItem, jzMenuItemString);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void newData() {
        Gson gson = GlobalVariable.gson;
        // Relies on arguments having been set, as newInstance does.
        String jzMenuItemS = getArguments().getString(keyJZMenuItem);
        // A null or empty string falls back to an empty JZMenuItem and an error log, so
        // mJZMenuItem is non-null afterwards, though its children may still be null.
        if (jzMenuItemS != null && !jzMenuItemS.equals("")) {
            mJZMenuItem = gson.fromJson(jzMenuItemS, JZMenuItem.class);
        } else {
            mJZMenuItem = new JZMenuItem();
            LoggerUtil.e("E", "菜单数据获取失败");
        }
    }

    @Override
    public void update() {
        // The children check covers that fallback item; without data, rows and the action bar are
        // left as they were.
        if (mAdapter != null && mJZMenuItem != null && mJZMenuItem.getChildren() != null) {
            // Clearing first makes repeated updates replace the rows instead of appending
            // duplicates.
            mAdapter.clear();
            mAdapter.addAll(mJZMenuItem.getChildren());
            EventBusUtil.post(GlobalVariable.ActionBarEventBus,
                    new EventOrder(FocusCheckIsModel.class.getSimpleName(), "JZActionBar", "FOCUS_UPDATA",
                            "focus_none"));
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public String getTitleName() {
        return mJZMenuItem.getText();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new MenuChildernAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void positionChange(int FirstCompletelyVisibleItemPosition,
                               int LastCompletelyVisibleItemPosition) {

    }

    @Override
    protected void autoRefreshOnce() {
        update();
    }

    @Override
    protected void getDate() {
        // No fetch happens here: the refresh indicator is ended and the rows are rebuilt from the
        // item already parsed.
        refreshComplete();
        update();
    }

    @Override
    protected void changeUIMode(int tpye) {

    }

    @Override
    protected void changeNightMode(boolean isNight) {

    }

    @Override
    protected void setLocation() {

    }

    @Override
    public ArrayList setBarMenuTpye() {
        return null;
    }


    class MenuChildernAdapter extends JZInquiryAdapter<JZMenuItem, RecyclerView.ViewHolder> {

        public MenuChildernAdapter(Context context, JZOnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            // Inflated with no parent, so callOnBindViewHolder sets the layout params itself.
            View view = View.inflate(mContext, R.layout.adapter_item_menu_list, null);
            return new MenuChildernAdapterHolder(view);
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws Exception {
            JZMenuItem bean = getItem(position);
            MenuChildernAdapterHolder holder = (MenuChildernAdapterHolder) h;
            //更新数据
            String Caption = bean.getText();
            holder.text.setText(Caption);
            // Kept so the holder's click handler can report which row was tapped.
            holder.position = position;
            //动态修改icon样式
            int iconSize = mContext.getResources().getInteger(R.integer.list_icon_size);
            int sizeDp = DisplayManager.dp2px(iconSize);
            ImageSize iamge_size = new ImageSize(sizeDp, sizeDp);
            ImageUtil.matchIcon(holder.icon, iamge_size, Caption, mContext);

            //是否是表单或者目录
            //更新列表高度
            int height = bean.getObjType() == 0 && bean.isLeaf() ? 0 : bean.getObjType() == 14 || bean.getObjType() == 15 || bean.getObjType() == 16 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            // Height is set on every bind because holders are recycled, so a row hidden before
            // gets wrap_content back when reused for a visible item.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            layoutParams.height = height;
            holder.itemView.setLayoutParams(layoutParams);
        }

        public class MenuChildernAdapterHolder extends JZViewHolder implements View.OnClickListener {
            public ImageView icon;
            public TextView text;
            public int position = 0;
            public JZIconTextView iconRight;

            public MenuChildernAdapterHolder(View v) {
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
                // Passes the bound position on; the listener handed to this adapter is the
                // fragment itself.
                if (mListener != null)
                    mListener.onItemClick(view, this.position);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Index into the children list works because update filled the adapter from that same list
        // in the same order.
        JZMenuItem JZMenuItemBean = mJZMenuItem.getChildren().get(position);
        // A leaf child asks FManager for a LEAF_NEW_FRAGMENT, any other for a NEW_MENU_FRAGMENT,
        // both carrying the child and its text.
        if (JZMenuItemBean.isLeaf()) {
            FManager.getDefault().onFManagerEvent(new EventOrder(TAG, "FManager", "LEAF_NEW_FRAGMENT", JZMenuItemBean, null, JZMenuItemBean.getText()));
        } else {
            FManager.getDefault().onFManagerEvent(new EventOrder(TAG, "FManager", "NEW_MENU_FRAGMENT", JZMenuItemBean, null, JZMenuItemBean.getText()));
        }
    }

}

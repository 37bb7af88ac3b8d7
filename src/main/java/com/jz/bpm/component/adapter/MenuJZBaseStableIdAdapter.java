/*
 * Lists JZMenuItem entries as rows, each with a caption, an icon chosen from that caption, and a
 * right-hand arrow icon. createCellView inflates adapter_item_menu_list, createCellHolder finds
 * the three views and sets up the arrow once, and bindData fills only the caption and the icon.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseStableIdAdapter;
import com.jz.bpm.component.view.JZIconTextView;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.ImageUtil;

import java.util.ArrayList;

public class MenuJZBaseStableIdAdapter extends JZBaseStableIdAdapter {
    public MenuJZBaseStableIdAdapter(Context context , ArrayList<JZMenuItem> data) {
        super(context , data);
    }

    @Override
    protected JZBaseStableIdAdapter.JZCellHolder createCellHolder(View cellView) {
        MenuHolder holder = new MenuHolder();
        holder.icon = (ImageView)cellView.findViewById(R.id.icon);
        holder.text = (TextView)cellView.findViewById(R.id.text);
        holder.iconRight = (JZIconTextView)cellView.findViewById(R.id.iconText_right);
        // The arrow glyph and its theme colour do not depend on the item, so they are set once per
        // holder rather than on every bind.
        holder.iconRight.setText(holder.iconRight.getTextCode("icon-right-open-big"));
        holder.iconRight.setTextColor(mContext.getResources().getColor(R.color.theme_main_color));


        return holder;
    }

    @Override
    protected View bindData(int position,View cellView, ViewGroup parent, JZBaseStableIdAdapter.JZCellHolder h) {
        JZMenuItem JZMenuItemBean = (JZMenuItem) dataList.get(position);
        // A null item or a null caption skips binding, so the cell keeps whatever its views
        // already held.
        if (JZMenuItemBean != null && JZMenuItemBean.getText() != null) {
            MenuHolder holder = (MenuHolder) h;
            String Caption = JZMenuItemBean.getText();
            holder.text.setText(Caption);

            // The caption text is also the key ImageUtil.matchIcon receives, along with the icon
            // view, for choosing that row's image.
            ImageUtil.matchIcon(holder.icon , Caption , mContext);


        }
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.adapter_item_menu_list,null);
    }

    public class MenuHolder extends JZCellHolder{
        ImageView icon;
        TextView text;
        JZIconTextView iconRight;
    }
}

/*
 * Shows JZMenuItem entries as grid cells from adapter_item_menu_grid. createCellHolder finds an
 * icon and a text view, and bindData sets only the item's text.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseStableIdAdapter;
import com.jz.bpm.module.menu.entity.JZMenuItem;

import java.util.ArrayList;

public class NewsJZBaseStableIdAdapter extends JZBaseStableIdAdapter {
    public NewsJZBaseStableIdAdapter(Context context , ArrayList<JZMenuItem>  data) {
        super(context , data);
    }

    @Override
    protected JZBaseStableIdAdapter.JZCellHolder createCellHolder(View cellView) {
        HomeHolder holder = new HomeHolder();
        holder.icon = (ImageView)cellView.findViewById(R.id.icon);
        holder.text = (TextView)cellView.findViewById(R.id.text);
        return holder;
    }

    @Override
    protected View bindData(int position,View cellView, ViewGroup parent, JZBaseStableIdAdapter.JZCellHolder h) {
        // No null check is made here: each entry must be a non-null JZMenuItem.
        JZMenuItem JZMenuItemBean = (JZMenuItem) dataList.get(position);
        HomeHolder holder = (HomeHolder) h;
        // Only the text is bound; the icon view keeps whatever image the layout gives it.
        holder.text.setText(JZMenuItemBean.getText());
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.adapter_item_menu_grid,null);
    }

    public class HomeHolder extends JZCellHolder{
        ImageView icon;
        TextView text;
    }
}

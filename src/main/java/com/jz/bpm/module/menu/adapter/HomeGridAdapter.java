/*
 * Adapter for the home screen's menu grid, built on a dynamic-grid base adapter that holds the
 * items and column count. getView reuses each cell's holder through the view tag and fills it from
 * a JZMenuItem. The item's text becomes both the title and the key used to pick its icon.
 */
package com.jz.bpm.module.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.ImageUtil;

import external.org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * MenuGrid Adapter,用来构造首页Grid View
 */

public class HomeGridAdapter extends BaseDynamicGridAdapter {
    Context mContext;

    protected HomeGridAdapter(Context context, int columnCount) {
        super(context, columnCount);
        mContext = context;
    }

    public HomeGridAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGridHolder holder;
        // On first use a cell inflates the layout and stores a holder in its tag. Recycled cells
        // reuse that holder, so the view lookups run once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_menu_grid, null);
            holder = new HomeGridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeGridHolder) convertView.getTag();
        }
        // Items must be JZMenuItem; any other type throws ClassCastException here.
        holder.build((JZMenuItem) getItem(position));
        return convertView;
    }


    private class HomeGridHolder {
        private TextView titleText;
        private ImageView image;

        private HomeGridHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.text);
            image = (ImageView) view.findViewById(R.id.icon);
        }

        void build(JZMenuItem menuItem) {
            String Caption = menuItem.getText();
            titleText.setText(Caption);
            // The icon is matched from the caption text, so the caption doubles as the icon lookup
            // key.
            ImageUtil.matchIcon(image, Caption, mContext);
        }
    }
}

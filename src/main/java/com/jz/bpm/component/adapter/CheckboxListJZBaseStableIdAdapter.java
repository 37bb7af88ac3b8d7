/*
 * Shows a list of DataSourceBean items as checkboxes, each labelled with the bean's name and
 * ticked when its isChoose() is true. createCellView inflates adapter_item_view_checkbox,
 * createCellHolder keeps that layout's checkBox view in a CheckboxListHolder, and bindData writes
 * one bean into the holder.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseStableIdAdapter;
import com.jz.bpm.component.entity.DataSourceBean;

import java.util.ArrayList;

public class CheckboxListJZBaseStableIdAdapter extends JZBaseStableIdAdapter{

    public CheckboxListJZBaseStableIdAdapter(Context context, ArrayList data) {
        super(context, data);
    }

    @Override
    protected JZBaseStableIdAdapter.JZCellHolder createCellHolder(View cellView) {
        CheckboxListHolder holder  = new CheckboxListHolder();
        holder.checkbox = (CheckBox)cellView.findViewById(R.id.checkBox);
        return holder;
    }

    @Override
    protected View bindData(int position,View cellView, ViewGroup parent, JZBaseStableIdAdapter.JZCellHolder h) {
        // A null dataList leaves the cell unbound; each entry must be a DataSourceBean or the cast
        // below fails.
        if (dataList != null) {
            CheckboxListHolder holder = (CheckboxListHolder) h;
            DataSourceBean bean = (DataSourceBean) dataList.get(position);
            holder.checkbox.setText(bean.getName());
            // Both states are set explicitly so that a reused cell does not keep the tick of the
            // item it showed before.
            if(bean.isChoose()){
                holder.checkbox.setChecked(true);
            }else{
                holder.checkbox.setChecked(false);
            }
        }
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.adapter_item_view_checkbox,null);
    }
    public class CheckboxListHolder extends JZCellHolder{
        CheckBox checkbox;
    }
}

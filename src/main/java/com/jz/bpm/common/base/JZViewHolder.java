package com.jz.bpm.common.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jz.bpm.R;
import com.jz.bpm.module.EModuleType;

/**
 * Base ViewHolder of the list screens.
 */
public class JZViewHolder extends RecyclerView.ViewHolder {

    public JZViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Item background with the pressed colour of the module: workflow orange, otherwise form green.
     */
    public void setSelector(EModuleType type) {
        if (type == EModuleType.WF) {
            itemView.setBackgroundResource(R.drawable.selectable_jz_item_wf);
        } else {
            itemView.setBackgroundResource(R.drawable.selectable_jz_item_form);
        }
    }
}

/*
 * Wraps a Dialog whose content is inflated from component_view_listview. inti must be called
 * before show, because show uses the dialog that inti creates. The inner adapter extends
 * JZInquiryAdapter with its two view-holder hooks overridden.
 */
package com.jz.bpm.component.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;
import com.jz.bpm.component.adapter.JZInquiryAdapter;

/**
 * 列表样式的Dialog
 */
public class JZListDialog {

    Context mContext;
    Dialog mDialog;

    public JZListDialog(Context context) {
        mContext = context;
    }

    public void inti() {

        // The layout is inflated with no parent, so the dialog's setContentView decides how it is
        // sized.
        View view = LayoutInflater.from(mContext).inflate(R.layout.component_view_listview, null);
        mDialog = new Dialog(mContext);
        mDialog.setContentView(view);
    }

    /**
     * Throws if inti has not run, because mDialog is still null.
     */
    public void show() {
        mDialog.show();
    }

    class JZListDialogAdapter extends JZInquiryAdapter {

        public JZListDialogAdapter(Context mContext, JZOnItemClickListener mListener) {
            super(mContext, mListener);
        }

        @Override
        public RecyclerView.ViewHolder callOnCreateViewHolder(ViewGroup parent, int viewType) throws Exception {
            return null;
        }

        @Override
        public void callOnBindViewHolder(RecyclerView.ViewHolder holder, int position) throws Exception {

        }
    }

}

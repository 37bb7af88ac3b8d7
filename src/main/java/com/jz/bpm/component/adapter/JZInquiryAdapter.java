/*
 * Abstract fault-tolerant RecyclerView adapter base that also stores a JZOnItemClickListener in
 * the protected mListener, where subclasses can reach it.
 */
package com.jz.bpm.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jz.bpm.common.base.JZInterface.JZOnItemClickListener;

public abstract class  JZInquiryAdapter <M,VH extends RecyclerView.ViewHolder>
        extends  RecyclerFaultToleranceAdapter<M,VH>{
    protected JZOnItemClickListener mListener;
    public JZInquiryAdapter(Context context, JZOnItemClickListener listener) {
        super(context);
        this.mListener = listener;
    }


}

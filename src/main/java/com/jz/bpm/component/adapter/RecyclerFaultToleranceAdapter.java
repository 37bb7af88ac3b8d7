package com.jz.bpm.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Subclasses implement the call* methods. Any exception thrown while binding is printed and
 * swallowed, so one bad row does not crash the list. An exception thrown while creating a holder
 * is rethrown with its original cause, since no holder can be returned.
 */
public abstract class  RecyclerFaultToleranceAdapter<M,VH extends RecyclerView.ViewHolder>
        extends  RecyclerArrayAdapter<M,VH>{
    protected Context mContext;

    public RecyclerFaultToleranceAdapter(Context context){
        mContext = context;
    }


    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        //异常处理
        VH vh = null;


        try {
            vh = callOnCreateViewHolder( parent,  viewType);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // Returns the holder created by the subclass.
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // A failed bind leaves the holder showing whatever it was last bound with.
        try {
            callOnBindViewHolder( h,  position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public abstract VH callOnCreateViewHolder(ViewGroup parent, int viewType) throws  Exception;

    public abstract void callOnBindViewHolder(RecyclerView.ViewHolder h, int position) throws  Exception;
}

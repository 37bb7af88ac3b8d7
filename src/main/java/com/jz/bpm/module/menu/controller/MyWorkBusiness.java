/*
 * Menu business object, under EModuleType.MENU, that owns a RecyclerView adapter of strings. The
 * constructor creates the adapter, getAdapter hands it out, and getShowData adds a freshly built
 * list to it. Each string is shown as the text of one inflated row. The other overrides return
 * null or false or have empty bodies.
 */
package com.jz.bpm.module.menu.controller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.adapter.RecyclerArrayAdapter;
import com.jz.bpm.module.EModuleType;

import java.util.ArrayList;

public class MyWorkBusiness extends JZBaseBusiness {
    public static final String TAG = "MyWorkBusiness";
    /**
     * Created once in the constructor, so getAdapter returns the same instance for this object's
     * lifetime.
     */
    MyWorkAdapter mAdapter;

    public MyWorkBusiness(Context mContext, String menuID) {
        super(mContext, menuID,EModuleType.MENU);
        mAdapter = new MyWorkAdapter(mContext);
    }

    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public ArrayList getShowListData(String key) {
        return null;
    }

    @Override
    public boolean isShowWFColumn() {
        return false;
    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    public ArrayList getBarMenu() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public Object getAdapter() {
        return mAdapter;
    }

    @Override
    public void getShowData() {
        // The list is created empty right before addAll, and nothing in this method fills it.
        ArrayList<String> list = new ArrayList<>();
        mAdapter.addAll(list);
    }

    @Override
    public void cacheData() {
    }

    @Override
    public void defaultCallback(String requestName, EventOrder eventOrder) {

    }



    class MyWorkAdapter extends RecyclerArrayAdapter<String, RecyclerView.ViewHolder> {
        Context mContext;

        public MyWorkAdapter(Context context) {
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated with a null parent; RecyclerView attaches it itself when it lays
            // the row out.
            View view = View.inflate(mContext, R.layout.item_view_edittext_imput, null);
            return new MyWorkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only creates MyWorkViewHolder.
            MyWorkViewHolder holder = (MyWorkViewHolder) viewHolder;
            String item = getItem(position);
            holder.textView.setText(item);
        }

        public  class MyWorkViewHolder extends RecyclerView.ViewHolder{

            TextView textView;

            public MyWorkViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }
        }
    }
}

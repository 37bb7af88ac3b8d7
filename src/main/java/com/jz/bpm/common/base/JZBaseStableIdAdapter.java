/*
 * Base list adapter. It holds its rows in dataList and updates StableIdAdapter's id records on
 * each add, remove or reset. getView reuses row views: a JZCellHolder is stored under
 * R.id.tag_adapter_holder_id, refreshed with the row position, and passed to bindData. Most
 * mutators call notifyDataSetChanged themselves; init does not.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jz.bpm.R;
import com.jz.bpm.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class JZBaseStableIdAdapter extends StableIdAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater = null;
    public ArrayList<Object> dataList = new ArrayList<Object>();

    public JZBaseStableIdAdapter(Context context,
                                 ArrayList datalist) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        if (datalist != null) {
            // The caller's list is assigned directly, so the adapter and the caller work on the
            // same list object. Passing null keeps the empty list created at the field.
            dataList = datalist;
        }
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position out of range returns null rather than throwing.
        return position >= 0 && position < getCount() ? dataList.get(position)
                : null;
    }

    protected View dequeueReuseableCellView(int position, View cellView,
                                            ViewGroup parent) {
        return null;

    }

    public abstract View createCellView();

    protected abstract JZCellHolder createCellHolder(View cellView);

    /*
     * position：在adapter中的位置 cellView:绘制的视图 parent：整个视图的容器
     */
    protected abstract View bindData(int position, View cellView,
                                     ViewGroup parent, JZCellHolder holder);

    /**
     * The visibility_status argument is ignored; this only refreshes the list.
     */
    public void update(int visibility_status) {
        notifyDataSetChanged();
    }

    /**
     * 获取显示视图
     */
    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        JZCellHolder holder;
        // A new view gets its holder stored under the tag id. A reused view that has no holder
        // gets one created here.
        if (cellView == null) {
            cellView = createCellView();
            holder = createCellHolder(cellView);
            if (holder != null) {
                cellView.setTag(R.id.tag_adapter_holder_id, holder);
            }
        } else {
            holder = (JZCellHolder) cellView
                    .getTag(R.id.tag_adapter_holder_id);
            if (holder == null) {
                Log.v("lottery", "error");
                holder = createCellHolder(cellView);
                if (holder != null)
                    cellView.setTag(R.id.tag_adapter_holder_id, holder);
            }
        }
        if (holder != null) {
            // The position is reset on every bind because a recycled view may have shown a
            // different row. bindData can receive a null holder if createCellHolder returns null.
            holder.position = position;
        }
        bindData(position, cellView, parent, holder);
        return cellView;
    }

    public class JZCellHolder {
        public int position;

        protected JZCellHolder() {

        }
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * init adds ids and rows without notifying the list view, so a direct caller must call
     * notifyDataSetChanged itself.
     */
    public void init(List<?> lsit) {
        addAllStableId(lsit);
        dataList.addAll(lsit);
    }

    /**
     * 重置记录集
     *
     * @param list
     */
    public void set(List<?> list) {
        // clear already notifies once, so set notifies twice: once with the list empty and once
        // with it refilled.
        clear();
        init(list);
        notifyDataSetChanged();
    }

    /**
     * 清除记录集
     */
    public void clear() {
        clearStableIdMap();
        dataList.clear();
        notifyDataSetChanged();
    }

    public void add(Object object) {
        addStableId(object);
        dataList.add(object);
        notifyDataSetChanged();
    }

    public void add(int position, Object object) {
        addStableId(object);
        // position must lie between 0 and the current size, otherwise ArrayList.add throws
        // IndexOutOfBoundsException.
        dataList.add(position, object);
        notifyDataSetChanged();
    }

    public void add(List<?> list) {
        addAllStableId(list);
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 删除记录
     *
     * @param object
     */
    public void remove(Object object) {
        // List.remove(Object) removes only the first equal element, while removeStableID is still
        // called with the same object.
        dataList.remove(object);
        removeStableID(object);
        notifyDataSetChanged();
    }

    /**
     * 数组位置更换
     *
     * @param orginal
     * @param target
     */
    public void reorderItems(int orginal, int target) {
        // Only target is checked. A target at or past the count leaves the list unchanged and
        // sends no notification; orginal is passed to MathUtil.reorder unchecked.
        if (target < getCount()) {
            MathUtil.reorder(dataList, orginal, target);
            notifyDataSetChanged();
        }
    }

}

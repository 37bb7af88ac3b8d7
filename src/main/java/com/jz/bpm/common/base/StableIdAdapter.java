package com.jz.bpm.common.base;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * BaseAdapter whose item ids stay with the item objects, not with their positions.
 */
public abstract class StableIdAdapter extends BaseAdapter {

    private int nextStableId = 0;
    private HashMap<Object, Integer> mIdMap = new HashMap<Object, Integer>();

    protected void addStableId(Object item) {
        mIdMap.put(item, nextStableId++);
    }

    protected void addAllStableId(List<?> items) {
        for (Object item : items) {
            addStableId(item);
        }
    }

    protected void removeStableID(Object item) {
        mIdMap.remove(item);
    }

    protected void clearStableIdMap() {
        mIdMap.clear();
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        if (item == null) {
            return AdapterView.INVALID_ROW_ID;
        }
        // Items handed to the constructor get their id on first use.
        if (!mIdMap.containsKey(item)) {
            addStableId(item);
        }
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}

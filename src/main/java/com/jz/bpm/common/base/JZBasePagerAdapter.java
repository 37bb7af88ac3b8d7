/*
 * Base PagerAdapter in which every page is a View built by the subclass's bindData, added to the
 * pager's container and removed again when the pager drops it. The page view itself is the key
 * object handed back to the pager. set() refills the backing list, and because getItemPosition
 * answers POSITION_NONE, every page is rebuilt on refresh.
 */
package com.jz.bpm.common.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 适配器基类, 每页的视图由 bindData 生成
 */
public abstract class JZBasePagerAdapter<M> extends PagerAdapter {

    protected LayoutInflater mInflater;
    protected ArrayList<M> dataList = new ArrayList<M>();

    /**
     * A non-null list becomes the backing list itself, so later set() calls clear and refill the
     * caller's list.
     */
    public JZBasePagerAdapter(Context context, ArrayList<M> datalist) {
        mInflater = LayoutInflater.from(context);
        if (datalist != null) {
            dataList = datalist;
        }
    }

    protected abstract View bindData(int position);

    /**
     * 替换全部数据并刷新所有页
     */
    public void set(List<M> list) {
        // Skipping the same list matters: clearing it first would empty the source before addAll
        // copies it, leaving no pages.
        if (list != dataList) {
            dataList.clear();
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so identity comparison matches the
        // two.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = bindData(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

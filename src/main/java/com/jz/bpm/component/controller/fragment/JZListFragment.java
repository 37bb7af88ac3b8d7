/*
 * Base list screen whose newData asks the subclass for the model and then the adapter, discarding
 * both results.
 */
package com.jz.bpm.component.controller.fragment;

import com.jz.bpm.component.model.JZListInquiryModel;

/**
 * List列表基本类
 *
 * @param <M> model类型
 */
public abstract class JZListFragment<M> extends JZRecyclerFragment {

    @Override
    public void newData() {
        getModel();
        getAdapter();
    }

    /**
     * 表单数据解析
     *
     * @return
     */
    public abstract JZListInquiryModel getModel();

}

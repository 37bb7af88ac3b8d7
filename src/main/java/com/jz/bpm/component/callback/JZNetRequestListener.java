package com.jz.bpm.component.callback;

import com.jz.bpm.common.entity.order.EventOrder;

/**
 * 网络请求的回调
 */
public interface JZNetRequestListener {

    /**
     * @param reqsName 请求名
     * @param order    暂时废弃
     */
    void onDownLoadComplete(String reqsName, EventOrder order);
}

/*
 * Callback that receives a request name and its EventOrder when a default callback fires.
 */
package com.jz.bpm.component.callback;

import com.jz.bpm.common.entity.order.EventOrder;

/**
 * 默认的回调监听方法
 */

public interface JZDefaultCallbackListener {
    void defaultCallback(String reqsName, EventOrder order);
}

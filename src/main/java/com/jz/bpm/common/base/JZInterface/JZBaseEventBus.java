package com.jz.bpm.common.base.JZInterface;

import com.jz.bpm.common.entity.order.EventOrder;

/**
 * EventBus subscriber contract: onEvent on the posting thread, onEventMainThread on the UI thread.
 */
public interface JZBaseEventBus {

	void onEvent(EventOrder eventOrder);

	void onEventMainThread(EventOrder eventOrder);
}

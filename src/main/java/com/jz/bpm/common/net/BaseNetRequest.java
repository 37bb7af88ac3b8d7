/*
 * Base for request classes: it holds the Context and an optional JZNetRequestListener for
 * subclasses, and the one-argument constructor leaves the listener null.
 */
package com.jz.bpm.common.net;

import android.content.Context;

import com.jz.bpm.component.callback.JZNetRequestListener;

public abstract class BaseNetRequest {

    protected Context mContext;
    protected JZNetRequestListener mJzNetRequestListener;

    public BaseNetRequest(Context ct) {
        mContext = ct;

    }

    public BaseNetRequest(Context ct, JZNetRequestListener mJzNetRequestListener) {
        mContext = ct;
        this.mJzNetRequestListener = mJzNetRequestListener;
    }
}

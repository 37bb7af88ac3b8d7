/*
 * Progress callback that reports, per request tag, how much of a maximum amount is done.
 */
package com.jz.bpm.component.callback;

/**
 * 请求的 进度条回调
 */
public interface JZOnProgressListener {

    void OnProgress(String requestTag, long progress, long max);
}

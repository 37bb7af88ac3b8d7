/*
 * Callbacks for a redirected download's lifecycle, covering start, progress, completion and
 * failure, each keyed by request tag, paths and a where value.
 */
package com.jz.bpm.component.callback;

/**
 * 重定向下载的回调方法
 */
public interface RedirectDownLoadListener {

    /**
     * Reports progress as current out of total for the given URL.
     */
    void onDownLoadProgress(String requestTag, String path, String url, int where, int current, int total);

    void onDownLoadComplete(String requestTag, String resultPath, String path, int where);

    void onDownLoadFailed(String requestTag, String resultPath, String path, int where, Exception e);

    //下载开始时的回调方法
    void onDownLoadStarted(String requestTag, String resultPath, String path, int where);
}

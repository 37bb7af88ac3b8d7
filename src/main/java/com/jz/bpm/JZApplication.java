/*
 * Sets up process-wide services at startup: uncaught exceptions go to JZCatchHandler,
 * DisplayManager captures screen metrics for later size conversions, and the shared ImageLoader
 * gets memory and disk caching as its default display options. exit() ends the process directly.
 */
package com.jz.bpm;

import android.app.Application;

import com.jz.bpm.common.handler.JZCatchHandler;
import com.jz.bpm.component.controller.DisplayManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口: 安装异常处理, 初始化图片加载与屏幕尺寸
 */
public class JZApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first, so a failure in the setup steps below already reaches the handler.
        Thread.setDefaultUncaughtExceptionHandler(new JZCatchHandler(this));
        DisplayManager.init(this);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
    }

    /**
     * 退出程序
     */
    public void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

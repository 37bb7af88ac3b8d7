/*
 * Handles crashes for the whole process. On an uncaught throwable it reports the error, shows a
 * short toast on its own looper thread, then schedules StartupActivity through AlarmManager and
 * exits the application, so the app comes back about a second later. The default handler saved at
 * construction runs only when the throwable is null.
 */
package com.jz.bpm.common.handler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.jz.bpm.JZApplication;
import com.jz.bpm.activity.StartupActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.util.Log;

public class JZCatchHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = JZCatchHandler.class.getName();
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    JZApplication application;

    public JZCatchHandler(JZApplication application) {
        // Read once at construction, so it keeps whichever handler was the default at that moment.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.application = application;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable; in that case the saved default
        // handler runs if there is one. Every other case restarts the app, including a null
        // throwable with no saved handler.
        if (!handleException(ex) && mDefaultHandler != null) {
            //如果系统提供了默认的异常处理器，则交给系统去结束我们的程序
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            restart(application);
        }
    }

    public static void restart(JZApplication application) {
        try {
            // The 500 ms pause comes before the restart is scheduled; an interrupt is only logged
            // and the restart goes ahead.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Log.e(TAG, "error : ", e);
        }
        Intent intent = new Intent(application.getApplicationContext(), StartupActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(application.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        // The RTC alarm is set for wall-clock time now plus 1000 ms, so the pending intent fires
        // after application.exit() has run.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        application.exit();
    }


    /**
     * 自定义错误处理,上报错误信息并提示用户.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        MobclickAgent.reportError(application, ex);
        new Thread() {

            @Override
            public void run() {
                // A Toast needs a Looper on the calling thread, so this worker prepares one;
                // loop() then blocks and keeps the thread alive while the toast shows.
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(),
                        "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        return true;

    }
}

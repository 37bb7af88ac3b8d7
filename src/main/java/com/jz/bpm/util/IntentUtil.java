/*
 * Small Android helpers: showing the soft keyboard, checking whether the app's main process is in
 * the foreground, reading the package version, and opening a file in another app. openFile takes
 * the extension from FileUtil, looks up a MIME type in the map from AssetsManager, then starts an
 * ACTION_VIEW intent.
 */
package com.jz.bpm.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jz.bpm.component.controller.AssetsManager;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 系统相关: 输入法、前后台、版本号、用其他应用打开文件
 */
public class IntentUtil {

    public static void openInputMethod(View view) {
        // Focus goes to the view first, since the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 本应用的进程是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) return false;
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly like the package counts, so a separately named
            // process of the app does not.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both version getters throw NameNotFoundException, which callers must handle.
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * 按文件名后缀从 mime_type.json({"后缀":"MIME类型"}) 取类型, 交给系统选择应用打开
     */
    public static void openFile(Context context, File file, String fileName) {
        String type = "*/*";
        JSONObject mimeTypes = AssetsManager.getMimeTypeMap(context);
        if (mimeTypes != null) {
            type = mimeTypes.optString(FileUtil.getFileTypeByFileName(fileName).toLowerCase(), type);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            StringUtil.showToast(context, "没有可以打开该文件的应用");
        }
    }
}

/*
 * Checks for a newer app version through one shared instance: upGrade stores the activity and the
 * no-update flag on it, registers it with EventBusUtil and sends the request. The reply arrives as
 * a JSONObject event in onEventMainThread, which compares it with the installed version and either
 * offers the download in a MessageBox or, if asked, reports that the app is current.
 */
package com.jz.bpm.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jz.bpm.component.model.http.CheckVersionReqs;

import org.json.JSONObject;

/**
 * 检查更新: 通过 CheckVersionReqs 取服务器上的版本({"checkVersion":{VersionCode, VersionName, Url, Description}}),
 * 比本机新时提示下载, 否则按需提示已是最新版本
 */
public class UpgradeUtil {

    /**
     * Shared across calls; a second upGrade before the reply overwrites the activity and flag used
     * for the first.
     */
    private static UpgradeUtil instance;

    private Activity mActivity;
    private boolean isShowNoUpdate;

    /**
     * @param isShowNoUpdate 已是最新版本时是否提示
     */
    public static void upGrade(Activity activity, boolean isShowNoUpdate) {
        if (instance == null) {
            instance = new UpgradeUtil();
        }
        instance.mActivity = activity;
        instance.isShowNoUpdate = isShowNoUpdate;
        // Registering before the request makes the instance ready when the reply event is posted.
        EventBusUtil.register(null, instance, null);
        new CheckVersionReqs(activity).checkVersion();
    }

    /**
     * Receives every JSONObject event; those without checkVersion are ignored and leave the
     * instance registered, and only a checkVersion reply unregisters it.
     */
    public void onEventMainThread(JSONObject json) {
        JSONObject data = json.optJSONObject("checkVersion");
        if (data == null) return;
        EventBusUtil.unregister(null, this);
        int versionCode = data.optInt("VersionCode");
        String versionName = data.optString("VersionName");
        final String url = data.optString("Url");
        boolean isNew = false;
        try {
            // Newer when the server code is higher, e.g. 6 against an installed 5, or when the
            // server sends code 0 with a non-empty name differing from the installed one; if
            // reading the installed version throws, isNew stays false.
            isNew = versionCode > IntentUtil.getVersionCode(mActivity)
                    || (versionCode == 0 && versionName.length() > 0 && !versionName.equals(IntentUtil.getVersionName(mActivity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isNew) {
            if (isShowNoUpdate) StringUtil.showToast(mActivity, "当前已是最新版本");
            return;
        }
        String message = "发现新版本 " + versionName + "\n" + data.optString("Description") + "\n是否下载?";
        // The cancel button's empty Thread does nothing when run, and an empty Url makes download
        // only close the dialog.
        MessageBox.showConfirmDialog(mActivity, "下载", "以后再说", "版本更新", message, new Thread(new Runnable() {
            @Override
            public void run() {
                if (url.length() > 0) {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        }), new Thread());
    }
}

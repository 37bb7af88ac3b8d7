/*
 * Builds a request for the system download service for a given URL. The request has a fixed public
 * external destination, a title and a description, shows a notification while running and after
 * completion, and is hidden from the downloads UI.
 */
package com.jz.bpm.component.controller;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public class DownloadManager {

    public static final String TAG = "DownloadManager";

    static ArrayList fileList;

    public static void newInstance() {
        fileList = new ArrayList();
    }

    public static void download(Context context, String downloadUrl) {

        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(
                Uri.parse(downloadUrl));
        request.setDestinationInExternalPublicDir("123", "123");
        request.setTitle("titel");
        request.setDescription("meilishuo desc");
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setVisibleInDownloadsUi(false);
    }

}

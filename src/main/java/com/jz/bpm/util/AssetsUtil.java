/*
 * Loads bundled asset files through the Context's AssetManager and turns them into a Bitmap, a
 * JSONObject or a JSONArray. Failures are caught or swallowed and come back as a null result, so
 * callers must null-check what they get.
 */
package com.jz.bpm.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtil {

    public static final String TAG = "AssetsUtil";

    /**
     * 读取asset的图片
     * fileName 读取图片的文件名，包含路径
     */
    public static Bitmap getImage(Context context, String fileName) {
        // Returns null when context or fileName is null, when the asset cannot be opened, or when
        // BitmapFactory cannot decode the bytes.
        Bitmap image = null;
        try {
            if (context != null && fileName != null) {
                AssetManager am = context.getAssets();
                InputStream is = am.open(fileName);
                image = BitmapFactory.decodeStream(is);
                is.close();
            } else {
                LoggerUtil.e(TAG, "context or assetsFileName is null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 读取asset下面的JSON字符串
     *
     * @param context
     */
    public static JSONObject getJSONInAssets(Context context, String fileName) {
        JSONObject jsonObj = null;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileName);
            // The whole asset must be one top-level JSON object, and its bytes are decoded as
            // UTF-8. A top-level array makes the JSONObject constructor throw, which gives null;
            // use getJSONArrayInAssets for arrays.
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            String result = new String(buffer, "utf-8");
            jsonObj = new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A return inside finally discards any exception still in flight, including a
            // NullPointerException from a null context, so every failure here is reported as null.
            return jsonObj;
        }
    }

    /**
     * Same read-and-parse path as getJSONInAssets, but the asset text must be a top-level JSON
     * array; an object or unreadable asset yields null.
     */
    public static JSONArray getJSONArrayInAssets(Context context, String fileName) {
        JSONArray jsonArray = null;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am.open(fileName);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            String result = new String(buffer, "utf-8");
            jsonArray = new JSONArray(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return jsonArray;
        }
    }
}

/*
 * Loads JSON files bundled in the app's assets into static caches: icon ids by caption, address
 * data beans, icon font text codes and a MIME type table. Each getter reloads its cache from
 * assets whenever the cache is null or empty, so callers need no separate init step, and a file
 * that yields nothing is reread on every call. The two report selector maps are read from assets
 * afresh on each call and are not cached. All state is static and shared across the app.
 */
package com.jz.bpm.component.controller;

import android.content.Context;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.component.entity.DataSourceBean;
import com.jz.bpm.util.AssetsUtil;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.LoggerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对安卓Assets文件夹下的数据的依赖管理
 */
public class AssetsManager {

    private static ConcurrentHashMap<String, Integer> findIconByCaption      = new ConcurrentHashMap<>();
    private static ArrayList<DataSourceBean>          AddressDataList        = new ArrayList<>();
    private static ConcurrentHashMap<String, String>  IconTextMap;
    private static JSONObject                         MimeTypeMap;//媒体资源和匹配映射字典

    public static void initIcon(Context context) { //初始化查找图标
        // Clearing first makes a reload drop captions that are no longer in the file.
        findIconByCaption.clear(); //先清空数据
        JSONObject map = AssetsUtil.getJSONInAssets(context, "icon_map.json");
        for (Iterator iterator = map.keys(); iterator.hasNext(); ) {
            try {
                String key = (String) iterator.next();
                // A value that is not an int is printed and skipped, and the remaining keys still
                // load.
                int value = map.getInt(key);
                findIconByCaption.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void initAddressData(Context context) { //初始化地址数据

        // The list is built locally and assigned in one step, so readers of AddressDataList see
        // either the old list or the complete new one.
        ArrayList<DataSourceBean> Lresult = new ArrayList<>();
        JSONArray array = AssetsUtil.getJSONArrayInAssets(context, "address.json");

        for (int i = 0; i < array.length(); i++) {

            JSONObject firstLevel = array.optJSONObject(i);
            // Gson turns each array element into a DataSourceBean by way of its JSON text.
            DataSourceBean bean = GlobalVariable.getGson().fromJson(firstLevel.toString(), DataSourceBean.class);
            Lresult.add(bean);

        }
        AddressDataList = Lresult;

        if (Lresult == null || Lresult.size() == 0) {
            LoggerUtil.e("E", "地址数据错误");
        }
    }


    public static void initIconTextMap(Context context) {
        try {
            // The map is replaced before parsing, so a failure part way leaves it partly filled or
            // empty, and an empty map makes getIconTextMap retry the load.
            IconTextMap = new ConcurrentHashMap<>();
            JSONObject result = AssetsUtil.getJSONInAssets(context, "fonts/config.json");
            String css_prefix_text = result.getString("css_prefix_text");
            JSONArray glyphs = result.optJSONArray("glyphs");

            for (int i = 0; i < glyphs.length(); i++) {
                JSONObject g = glyphs.getJSONObject(i);
                String css = g.getString("css");
                int code = g.getInt("code");
                // The key is the prefix joined to the glyph's css name and the value is its code
                // as a decimal string: prefix "icon-", css "home" and code 100 give "icon-home"
                // mapped to "100".
                DataUtil.hashMapPut(IconTextMap, css_prefix_text + css, String.valueOf(code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initMimeType(Context context) { //初始化MIME类型映射
        JSONObject result = AssetsUtil.getJSONInAssets(context, "mime_type.json");
        // The whole JSONObject is kept as the lookup table.
        MimeTypeMap = result;
    }

    public static ConcurrentHashMap<String, Integer> getFindIconByCaption(Context context) {

        if (findIconByCaption == null || findIconByCaption.size() == 0) {
            initIcon(context);
        }
        return findIconByCaption;
    }

    public static ArrayList<DataSourceBean> getAddressDataList(Context context) {
        if (AddressDataList == null || AddressDataList.size() == 0) {
            initAddressData(context);
        }
        return AddressDataList;
    }

    public static ConcurrentHashMap<String, String> getIconTextMap(Context context) {

        if (IconTextMap == null || IconTextMap.size() == 0) {
            initIconTextMap(context);
        }
        return IconTextMap;

    }

    public static JSONObject getMimeTypeMap(Context context) {
        if (MimeTypeMap == null || MimeTypeMap.length() == 0) {
            initMimeType(context);
        }
        return MimeTypeMap;
    }

    public static JSONObject getReportSeletorCn2EngMap(Context mContext) {
        // Read from assets on every call, unlike the cached tables above.
        return AssetsUtil.getJSONInAssets(mContext, "report_selector_cn2eng_map.json");
    }

    public static JSONObject getReportSeletorEng2CnMap(Context mContext) {
        return AssetsUtil.getJSONInAssets(mContext, "report_selector_eng2cn_map.json");
    }
}

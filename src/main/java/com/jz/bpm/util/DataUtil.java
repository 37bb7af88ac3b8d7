/*
 * Static helpers in several groups: null-tolerant wrappers around Map, List and JSONObject
 * operations that print and swallow exceptions; file and preference I/O; and form-value lookups.
 * The lookup methods read the shared GlobalFormVariable maps (values and field definitions keyed
 * by control id, and inside/outside id maps per form). They pass raw values through getTrimValue,
 * which formats each value by its field's data type and rounds numbers with round. isChange
 * compares old and new values using the same data-type rules. getParamsByJSON flattens a
 * JSONObject into HTTP request parameters.
 */
package com.jz.bpm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.jz.bpm.common.config.GlobalFormVariable;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name 数据处理相关类
 */
public class DataUtil {

    public static final String TAG = "data";

    /**
     * map集合的初始化设置
     *
     * @param hashMap
     * @param key
     * @param value
     */
    public static void hashMapPut(Map hashMap, Object key, Object value) {
        // A null map, key or value makes this a silent no-op, so a null value can never be stored
        // or used to clear an entry. Exceptions from the map, such as
        // UnsupportedOperationException from an unmodifiable map, are printed and ignored.
        if (hashMap != null && key != null && value != null) {
            try {
                hashMap.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * map移除某个值
     *
     * @param hashMap
     * @param key
     */
    public static void hashMapRemove(Map hashMap, Object key) {
        // A null map throws NullPointerException inside the try; it is printed, so removing from a
        // null map is a no-op.
        try {
            if (hashMap.containsKey(key)) {
                hashMap.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * map是否包含当前key
     *
     * @param hashMap
     * @param key
     * @return
     */
    public static boolean hashMapContainsKey(Map hashMap, Object key) {
        // Returns false for a null map or key instead of throwing. The return in finally also
        // turns any exception from containsKey into false.
        boolean isExist = false;
        try {
            if (hashMap == null || key == null) {
                LoggerUtil.e(TAG, "map or key is null");
            } else {
                isExist = hashMap.containsKey(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return isExist;
        }

    }

    /**
     * 获取map中的值
     *
     * @param hashMap
     * @param key
     */
    public static Object hashMapGet(Map hashMap, Object key) {
        // A missing key, null map or null key yields the empty string rather than null, which lets
        // callers use toString() or instanceof on the result. A key that is present with a null
        // value still returns null.
        if (hashMap != null && key != null && hashMap.containsKey(key)) {
            return hashMap.get(key);
        }
        return "";
    }

    /**
     * 获取map中的key集合
     *
     * @param hashMap
     * @return
     */
    public static ArrayList<String> hashMapGetKeys(Map hashMap) {
        // Keys are converted with toString() and listed in the map's own iteration order. A null
        // map gives an empty list, while a null key throws NullPointerException out of this
        // method.
        ArrayList<String> keys = new ArrayList<>();
        if (hashMap != null) {
            Iterator iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * list集合的初始设置
     *
     * @param list
     * @param initList
     */
    public static void listInit(List list, List initList) {
        if (list != null && initList != null) {
            try {
                // Replaces the contents in place, so the same list object holds the new data. If
                // initList is the very same list, clear() empties it first and the result is
                // empty.
                list.clear();
                list.addAll(initList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * list集合的整体添加
     *
     * @param list
     * @param addList
     */
    public static void listAdd(List list, List addList) {
        if (list != null && addList != null) {
            try {
                list.addAll(addList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * list集中添加某个对象值
     *
     * @param list
     * @param object
     */
    public static void listAdd(List list, Object object) {
        try {
            if (list != null && object != null) {
                // Equality is by equals(), so an object already present is skipped; this overload
                // behaves the same as listAddJustOne.
                if (!list.contains(object)) {
                    list.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在固定位置添加
     *
     * @param list
     * @param position
     * @param object
     */
    public static void listAdd(List list, int position, Object object) {
        if (list != null && object != null) {
            try {
                // position must be within 0..size. An out-of-range index throws
                // IndexOutOfBoundsException, which is printed, and the list is left unchanged.
                list.add(position, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 如果当前列表中没有该值，则添加进入，否则不操作
     *
     * @param list
     * @param object
     */
    public static void listAddJustOne(List list, Object object) {
        try {
            if (list != null && object != null) {
                if (!list.contains(object)) {
                    list.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除某一段数值
     *
     * @param list
     * @param removeList
     */
    public static void listRemoveAll(List list, List removeList) {
        try {
            if (list != null) {
                // If removeAll rejects a null removeList, the exception is caught and printed and
                // the list is unchanged.
                list.removeAll(removeList);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * list集中移除某个对象值
     *
     * @param list
     * @param object
     */
    public static void listRemove(List list, Object object) {
        try {
            // This overload takes Object, so a boxed Integer argument is matched here and removed
            // by value, while a primitive int goes to listRemove(List, int) and removes by index.
            // Only the first equal element is removed.
            if (list != null && object != null && list.contains(object)) {
                list.remove(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * list移除某个固定位置的值
     *
     * @param list
     * @param location
     */
    public static void listRemove(List list, int location) {
        try {
            if (list != null) {
                // Only the upper bound is checked: location 3 on a 3-element list does nothing. A
                // negative location passes the check, and the resulting IndexOutOfBoundsException
                // is caught and printed.
                if (list.size() > location) {
                    list.remove(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设定某一个值
     *
     * @param list
     * @param position
     * @param data
     */
    public static void listSet(List list, int position, Object data) {
        // Null data is ignored, so an element cannot be cleared to null through this method. An
        // index outside 0..size-1 throws, and the exception is printed.
        if (list != null && data != null) {
            try {
                list.set(position, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取list某个序列的对应值
     *
     * @param list
     * @param position
     * @return
     */
    public static Object listGet(List list, int position) {
        try {
            // Returns null for a null list, a negative position or a position at or beyond size();
            // for example, listGet(list, 2) on a 2-element list returns null.
            if (list != null && position > -1) {
                if (list.size() > position) {
                    return list.get(position);
                } else {
                    LoggerUtil.e(TAG,"position more then list size");
                }

            } else {
                LoggerUtil.e(TAG,"list  is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化JSON对象的key值和value值
     *
     * @param json
     * @param key
     * @param value
     */
    public static void jsonPut(JSONObject json, String key, Object value) {
        // A null value is skipped, so this never removes key the way JSONObject.put with null
        // would; use jsonRemove for that. Non-finite doubles make put throw JSONException, which
        // is printed.
        if (json != null && key != null && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除JSON对象中key对应的值
     *
     * @param json
     * @param key
     */
    public static void jsonRemove(JSONObject json, String key) {
        if (json != null && key != null) {
            try {
                json.remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveBinaryData(byte[] data, String dataName) {
        new ByteArrayInputStream(data);
    }

    public static void savaFileToSDCard(Context context, File file, String fileName) {
        // Does nothing unless external storage is mounted. The target is <external
        // storage>/JZBPM/Download/fileName, and each directory is created when first needed.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //带文件名称的文件
            try {
                String sdCPath = Environment.getExternalStorageDirectory().getPath();
                File sdFile = new File(sdCPath);
                long size = sdFile.getFreeSpace();
                long totalSize = sdFile.getTotalSpace();
                File rootFile = new File(sdFile, "JZBPM");
                if (!rootFile.exists()) {
                    boolean ok = rootFile.mkdir();
                    System.out.println(ok);
                }
                File saveFile = new File(rootFile, "Download");
                if (!saveFile.exists()) {
                    boolean ok = saveFile.mkdir();
                    System.out.println(ok);
                }
                File saveFileName = new File(saveFile, fileName);
                InputStream fosfrom = new FileInputStream(file);
                try {
                    // Opening the output stream creates or truncates the target file, so the
                    // canWrite check below runs on a file that exists. The copy only happens when
                    // the source is readable.
                    OutputStream fosto = new FileOutputStream(saveFileName);
                    try {
                        if (file.canRead() && saveFileName.canWrite()) {
                            int c;
                            // Copies in 1024-byte chunks until read reports end of stream; the
                            // nested finally blocks close the output before the input.
                            byte[] bt = new byte[1024];
                            while ((c = fosfrom.read(bt)) > 0) {
                                fosto.write(bt, 0, c);
                            }
                        }
                    } finally {
                        fosto.close();
                    }
                } finally {
                    fosfrom.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 读取文件中的字符串
     *
     * @param context
     * @param file
     * @return
     */
    public static String getStringByFile(Context context, File file) {
        // Decodes the file's bytes as UTF-8. Returns null if the file is missing or reading fails,
        // because the return in finally discards any such exception.
        String out = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            out = new String(buffer, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return out;
        }
    }

    /**
     * double类型转换字符串，处理科学技术法显示
     *
     * @param value
     * @return
     */
    public static String doubleToString(double value) {
        // The pattern shows up to eight fraction digits, no exponent and no trailing zeros, and
        // Locale.US fixes the decimal separator to a dot. For example, 1.0E7 becomes "10000000",
        // 2.50 becomes "2.5" and 0.123456789 rounds to "0.12345679".
        String out = new DecimalFormat("0.########", new DecimalFormatSymbols(Locale.US)).format(value).replaceAll(",", "");
        return out;
    }

    /**
     * 根据外部id在前端找到对应的id
     *
     * @param outSideId
     * @return
     */
    public static String findInSideIDByOutSide(String outSideId) {
        // Scans each form's outside-to-inside id map in key order and returns the first match, or
        // null if no form maps outSideId. Each form key must map to a non-null inner map.
        ArrayList<String> formIds = DataUtil.hashMapGetKeys(GlobalFormVariable.findFormInsideIdByOutsideId);
        for (String formId : formIds) {
            String inSideId = GlobalFormVariable.findFormInsideIdByOutsideId.get(formId).get(outSideId);
            if (inSideId != null) {
                return inSideId;
            }
        }
        return null;
    }

    /**
     * 根据内部id在前端找到对应的外部id
     *
     * @param inSideId
     * @return
     */
    public static String findOutSideIDByInSide(String inSideId) {
        // Mirror of findInSideIDByOutSide over the inside-to-outside maps: the first form
        // containing inSideId wins, and null is returned otherwise.
        ArrayList<String> formIds = DataUtil.hashMapGetKeys(GlobalFormVariable.findFormOutsideIdByInsideId);
        for (String formId : formIds) {
            String outSideId = GlobalFormVariable.findFormOutsideIdByInsideId.get(formId).get(inSideId);
            if (outSideId != null) {
                return outSideId;
            }
        }
        return null;
    }

    /**
     * 获取当前控制层的元数据
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String metaValue = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // Reads <meta-data> declared on the manifest's application element. metaData is null
            // when none is declared, a NameNotFoundException leaves the result null, and
            // Bundle.getString yields null for non-string values such as integer meta-data.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                metaValue = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaValue;
    }

    /**
     * 判断是否处于绑定中
     *
     * @param context
     * @return
     */
    public static boolean hasBindPash(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is stored as text in the default SharedPreferences under "bind_pash_state". A
        // missing key reads as "" and so counts as not bound, and the match on "ok" ignores case.
        String data = preferences.getString("bind_pash_state", "");
        if (data.equalsIgnoreCase("ok")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前是否处于绑定中
     */
    public static void setBindPash(Context context, boolean data) {
        // Writes "ok" for true and "not" for false, the values hasBindPash reads. commit() writes
        // synchronously, and its boolean result is ignored.
        String dataS = "not";
        if (data) {
            dataS = "ok";
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("bind_pash_state", dataS);
        editor.commit();
    }

    /**
     * 根据id直接获取值
     *
     * @param dataId
     * @return
     */
    public static Object getViewData(String dataId) {
        // A missing value becomes "" before formatting. A non-String stored value is returned
        // unchanged by getTrimValue, so only string values are formatted by the field's data type.
        FormTplDataFieldsBean fieldsBean = GlobalFormVariable.findFieldsDataByID.get(dataId);
        Object data = GlobalFormVariable.findViewValueByID.get(dataId);
        if (data == null) {
            data = "";
            return getTrimValue(data, fieldsBean);
        } else {
            return getTrimValue(data, fieldsBean);
        }
    }

    /**
     * 根据ID拿元数据控件的值
     *
     * @param dataId
     * @return
     */
    public static Object getAbsoluteViewData(String dataId) {
        FormTplDataFieldsBean fieldsBean = GlobalFormVariable.findFieldsDataByID.get(dataId);
        // Returns the stored value untouched ("" when absent), without the data-type formatting
        // that getViewData applies.
        Object data = GlobalFormVariable.findViewValueByID.get(dataId);
        if (data == null) {
            data = "";
        }
        return data;
    }

    /**
     * 获取绑定控件的值
     *
     * @param fieldsBean
     * @return
     */
    public static Object getViewData(FormTplDataFieldsBean fieldsBean) {
        // Unlike getViewData(String), this passes data.toString(), so non-string values are
        // formatted too. fieldsBean must be non-null because its id is read first.
        Object data = GlobalFormVariable.findViewValueByID.get(fieldsBean.getId());
        if (data == null) {
            data = "";
        }
        return getTrimValue(data.toString(), fieldsBean);
    }

    public static Object convertViewData(Object data, FormTplDataFieldsBean fieldsBean) {
        Object trimS = null;
        try {
            // Null and the empty string short-circuit to "" without consulting fieldsBean;
            // anything else is turned into a string and formatted by getTrimValue.
            if (data == null || data.equals("")) {
                return "";
            }
            trimS = getTrimValue(data.toString(), fieldsBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trimS;
    }

    /**
     * 根据类型判断对应的返回数值
     *
     * @param data
     * @param fieldsBean
     * @return
     */
    private static Object getTrimValue(Object data, FormTplDataFieldsBean fieldsBean) {
        // Data type 0 passes text wrapped in double quotes to
        // StringUtil.removeStringFirstAndLastChar, type 1 rounds through getTrimNumValue, and type
        // 2 or any other type keeps the string. Any exception in the switch, such as from a null
        // fieldsBean or a non-numeric string under type 1, is caught, and the input string is
        // returned unchanged. Example: type 1, numType 2, tailDigits 2 turns "3.14159" into
        // "3.14".
        if (!(data instanceof String)) {
            return data;
        }
        String resultString = data.toString();
        try {
            switch (fieldsBean.getDataType()) {
                case 0:
                    if (resultString.startsWith("\"") && resultString.endsWith("\"")) {
                        data = StringUtil.removeStringFirstAndLastChar(resultString);
                    }
                    break;
                case 1:
                    data = getTrimNumValue(resultString, fieldsBean);
                    break;
                case 2:
                    data = resultString;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 数值数据根据类型获取对应的类型
     *
     * @param resultString
     * @param fieldsBean
     * @return
     */
    private static String getTrimNumValue(String resultString, FormTplDataFieldsBean fieldsBean) {
        String nResult = resultString;
        // An empty string is returned as is. Otherwise the text is parsed as a double, so it must
        // be numeric even for other numTypes, which return the original text. For numType 1, 2 or
        // 3 the value is rounded half-up to tailDigits decimals.
        if (!nResult.equals("")) {
            int numType = fieldsBean.getNumType();
            int numE = fieldsBean.getTailDigits();
            double dResult = Double.valueOf(resultString).doubleValue();
            switch (numType) {
                case 1:
                    nResult = round(dResult, numE);
                    break;
                case 2:
                    nResult = round(dResult, numE);
                    break;
                case 3:
                    nResult = round(dResult, numE);
                    break;
            }
        }
        return nResult;
    }

    /**
     * double浮点长度处理
     *
     * @param num
     * @param scale
     * @return
     */
    public static String round(double num, int scale) {
        // scale must be zero or more. The BigDecimal is built from the double's decimal string,
        // not its binary value, so half-up rounding acts on the digits as printed: round(2.675, 2)
        // gives "2.68", where new BigDecimal(2.675) would hold 2.67499… and round down. The result
        // always has exactly scale digits, so round(3, 2) is "3.00".
        if (scale < 0) throw new IllegalArgumentException();
        BigDecimal big = new BigDecimal("" + num);
        BigDecimal bd = big.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return bd.toString();
    }

    /**
     * 判断两者是否相同
     *
     * @param newData
     * @param oldDate
     * @param fieldsBean
     * @return
     */
    public static boolean isChange(String newData, String oldDate, FormTplDataFieldsBean fieldsBean) {
        // For numeric fields (data type 1), two non-empty values are compared as doubles, so "1.0"
        // and "1" count as unchanged. If either value is null or empty, the strings are compared
        // null-safely: null vs null is unchanged and "" vs null is changed. A parse failure falls
        // through to the plain string comparison at the end.
        if (fieldsBean.getDataType() == 1) {
            try {
                if (newData != null && oldDate != null && !newData.equals("") && !oldDate.equals("")) {
                    double newD = Double.valueOf(newData);
                    double oldD = Double.valueOf(oldDate);
                    return !(newD == oldD);
                } else {
                    if (newData == null ? oldDate == null : newData.equals(oldDate)) {
                        return false;
                    } else {
                        return true;
                    }
                }

            } catch (Exception e) {
                LoggerUtil.v("isChange", "新数值：" + newData + ",原始数值：" + oldDate);
            }
        } else if (fieldsBean.getDataType() == 0) {
            // Text fields (type 0) ignore one pair of surrounding double quotes on each side
            // before comparing. For every data type except 1, both arguments must be non-null
            // because they are dereferenced directly.
            if (newData.startsWith("\"") && newData.endsWith("\"")) {
                newData = StringUtil.removeStringFirstAndLastChar(newData);
            }
            if (oldDate.startsWith("\"") && oldDate.endsWith("\"")) {
                oldDate = StringUtil.removeStringFirstAndLastChar(oldDate);
            }
        }
        return !newData.equals(oldDate);
    }

    public static String listDataToString(String[] dataList) {
        // Joins the elements with "|" and no outer separators, so {"a","b","c"} becomes "a|b|c". A
        // null array gives "", and a null element is written as "null".
        String out = "";
        try {
            if (dataList != null) {
                for (int i = 0; i < dataList.length; i++) {
                    if (i == 0) {
                        out += dataList[i];
                    } else {
                        out += "|" + dataList[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * 获取随即码
     *
     * @return
     */
    public static String getUUID() {
        // A random (version 4) UUID in its standard 36-character hyphenated text form.
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * json转换params集合
     *
     * @param jsonObject
     * @return
     */
    public static RequestParams getParamsByJSON(JSONObject jsonObject) {
        // Each value is sent as its toString(), so nested objects and arrays become their JSON
        // text and JSONObject.NULL becomes "null". A null jsonObject yields empty params.
        RequestParams requestParams = new RequestParams();
        if (jsonObject != null) {
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                try {
                    String key = (String) iterator.next();
                    Object data = jsonObject.get(key);
                    requestParams.put(key, data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return requestParams;
    }
}

/*
 * Keeps form data in a JSON file under the cache path, with one file per instance id. The
 * constructor names the file after TAG, and setmInstanceId renames it to TAG plus the id. That
 * call must come before getFormData or setFormData, or they read and write the shared TAG file.
 * setFormData reads the current file, replaces its "form_data" entry and writes the whole object
 * back.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseModel;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FormCacheModel extends JZBaseModel implements JZDefaultCallbackListener {


    public static final String FORMDATA = "form_data";
    JZDefaultCallbackListener mListener;

    public FormCacheModel(Context context, JZDefaultCallbackListener listener) {
        super(context);
        mListener = listener;
        setmPathType(EPathType.CACHE);
        setRunType(4);
        setFileName(FormCacheModel.TAG);
    }

    String mInstanceId = "";

    public void setmInstanceId(String mInstanceId) {
        this.mInstanceId = mInstanceId;
        // Example: id "42" gives the file name "FormCacheModel42".
        setFileName(TAG+mInstanceId);
    }

    public JSONObject getFormData() {
        return getLocalData();
    }

    @Override
    protected void callback(JSONObject obj) throws JSONException {
    }

    public void setFormData(JSONObject obj) {
        JSONObject jzobject = getLocalData(getFilePath(), getFileName());
        // When no file exists yet, an empty object is used so the put below still has a target.
        if (jzobject == null) jzobject = new JSONObject();
        try {
            jzobject.put(FormCacheModel.FORMDATA, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object is written back, so keys other than form_data in the file are kept.
        toSaveLocalFile(jzobject);
    }

    @Override
    public void defaultCallback(String key, EventOrder order) {
    }

    @Override
    protected void getNetDataFinish() {

    }

    public static final String TAG = "FormCacheModel";
}

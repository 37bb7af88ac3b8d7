/*
 * Builds and sends the upload request for one attachment, then reports progress and completion to
 * the two listeners given in the constructor. Each getData overload fills RequestParams, either
 * with fixed form fields plus a token or from a JSON object. It then calls addImage, which
 * attaches the file according to the compression type. The shared imageAdded flag decides whether
 * getNetData runs; when attaching failed, getNetDataFinish is called directly so the listener
 * still receives GETDATA_FINISH. Upload progress reported through callOnProgress is forwarded to
 * the progress listener under KEY_ON_PROGRESS.
 */
package com.jz.bpm.module.form.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBaseJudgeModel;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.callback.JZOnProgressListener;
import com.jz.bpm.module.form.entity.FormFileBean;
import com.jz.bpm.module.form.entity.FormTplDataFieldsBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.FileUtil;
import com.jz.bpm.util.ImageUtil;
import com.jz.bpm.util.StringUtil;
import com.loopj.android.http.RequestParams;

import external.net.yscs.android.square_progressbar.SquareProgressBar;

import java.io.File;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附件上传
 */
public class FormFileUploadAttachmentModel extends JZBaseJudgeModel {
    public final String TAG = "FormFileUploadAttachmentModel";
    JZOnProgressListener progressListener;
    JZNetRequestListener netRequestListener;
    /**
     * Reset to false at the start of every addImage and set to true only after the file was put
     * without an exception; FormFileUploadModel reads it after completion to decide whether to
     * show its success toast.
     */
    boolean imageAdded;
    public static final String KEY_ON_PROGRESS = "callOnProgress";

    public FormFileUploadAttachmentModel(Context context, JZOnProgressListener pl, JZNetRequestListener netRequestListener) {
        super(context);
        this.progressListener = pl;
        this.netRequestListener = netRequestListener;
    }

    /**
     * Takes the form id and field name from the template bean and delegates to the string
     * overload.
     */
    public void getData(String url, FormTplDataFieldsBean tplbean, String instanceId, String token, String mZipType, FormFileBean formFileBean, SquareProgressBar progressBar) {
        getData(url, tplbean.getEntityFormId(),tplbean.getFieldName(),instanceId,token,mZipType,formFileBean,progressBar);
    }

    /**
     * fileId is always sent empty and metaDatas is a fixed string; the progress bar is passed on
     * to the compression step so it can move before the network upload starts.
     */
    public void getData(String url, String EntityFormId, String  FieldName, String instanceId, String token, String mZipType, FormFileBean formFileBean, SquareProgressBar progressBar) {
        RequestParams rp = new RequestParams();
        rp.put("action", "UploadFormAttachment");
        rp.put("formId", EntityFormId);
        rp.put("fileId", "");
        rp.put("instanceId", instanceId);
        rp.put("conditionField", FieldName);
        rp.put("metaDatas", "[{\"status\":1}]");
        rp.put("token", token);
        rp.put("callByFlash", true);
        addImage(rp, mZipType, formFileBean,progressBar);
        // When attaching failed, nothing is sent, but GETDATA_FINISH still fires, so a batch
        // caller moves on to the next file instead of stalling.
        if (imageAdded) getNetData(url, rp); else getNetDataFinish();
    }

    /**
     * Same fields as the progress-bar overload, but addImage receives null for the bar.
     */
    public void getData(String url, FormTplDataFieldsBean tplbean, String instanceId, String token, String mZipType, FormFileBean formFileBean) {
        RequestParams rp = new RequestParams();
        rp.put("action", "UploadFormAttachment");
        rp.put("formId", tplbean.getEntityFormId());
        rp.put("fileId", "");
        rp.put("instanceId", instanceId);
        rp.put("conditionField", tplbean.getFieldName());
        rp.put("metaDatas", "[{\"status\":1}]");
        rp.put("token", token);
        rp.put("callByFlash", true);
        addImage(rp, mZipType, formFileBean,null);
        if (imageAdded) getNetData(url, rp); else getNetDataFinish();
    }

    public void getData(JSONObject params,String url, String mZipType, FormFileBean formFileBean) {
        RequestParams rp = DataUtil.getParamsByJSON(params);
        addImage(rp, mZipType, formFileBean,null);
        if (imageAdded) getNetData("http://"+url, rp); else getNetDataFinish();
    }


    /**
     * Any exception, including a null zipTyep or an unreadable path, is caught here: an
     * upload-error toast is shown and imageAdded stays false. KEY_ALL puts the file unchanged,
     * KEY_MEDIUM uses getMediumSizeBitBap, and every other value, KEY_MIN included, uses
     * ImageUtil's small bitmap.
     */
    private void addImage(RequestParams rp, String zipTyep,FormFileBean abean,SquareProgressBar progressBar){
        imageAdded = false;
        try {
            if(zipTyep.equals(FormFileUploadModel.KEY_ALL)){
                File file = new File(abean.getUrl());
                rp.put("file", file);
            } else if(zipTyep.equals(FormFileUploadModel.KEY_MEDIUM)){
                Bitmap bitmap = getMediumSizeBitBap(abean.getUrl());
                InputStream bs =ImageUtil.compressImageToIs(bitmap,progressBar);
                rp.put("file",bs, abean.getFileName());
            } else {
                Bitmap bitmap = ImageUtil.getSmallBitmap(abean.getUrl());
                if(progressBar!=null){
                    progressBar.setProgress(0.1D);
                }
                InputStream bs =ImageUtil.compressImageToIs(bitmap,progressBar);
                rp.put("file",bs, abean.getFileName());
            }
            // Reached only when the put succeeded, which is what lets getData send the request.
            imageAdded = true;
        }catch (Exception e){
            e.printStackTrace();
            StringUtil.showToast(mContext, mContext.getResources().getString(R.string.error_upload));
        }
    }

    /**
     * Returns the full bitmap when it is small enough or compresses well. Otherwise it decodes the
     * cached compressed file with an inSampleSize that grows from 2 by one per pass. The loop
     * stops once the decoded byte count is at most both 0.6 times the original and 1.3 MiB
     * (1,363,148.8 bytes).
     */
    private Bitmap getMediumSizeBitBap(String imgPath){
        Bitmap originalBitmap = ImageUtil.getBitmap(imgPath);
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        //原始图片byte
        int originalbyte = originalBitmap.getByteCount();
        //压缩图片生成的文件路径
        String cacheFilePage = FileUtil.compressAndCacheImage(originalBitmap);
        File cacheFilePageFile = new File(cacheFilePage);
        //压缩图片的byte
        long newbyte = cacheFilePageFile.length();
        //压缩后仍不小于原始的0.6倍且原图不小于1.3M时 需要循环压缩
        if ((double) originalbyte * 0.6 > newbyte*1.00d || originalbyte<(1024*1024*1.3d)) {
            return originalBitmap;
        } else {
            //回收初始bitmap
            originalBitmap.recycle();
            //拿压缩过的bitmap再次压缩
            Bitmap compressBitmap = ImageUtil.getBitmap(cacheFilePage);
            Bitmap sampledBitmap = null;
            int index = 1;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            while ((double)originalbyte*0.6 < newbyte*1.00d || newbyte > (1024*1024*1.3)) {
                index = index+1;
                //收缩倍数
                opt.inSampleSize = index;
                opt.inJustDecodeBounds = false;
                if(sampledBitmap!=null){
                    sampledBitmap.recycle();
                }
                sampledBitmap = BitmapFactory.decodeFile(cacheFilePage, opt);
                // Inside the loop, newbyte is the decoded bitmap's in-memory size, not the file
                // length used before the loop.
                newbyte = sampledBitmap.getByteCount();
            }
            // Null only when the loop condition was false on entry; the once-compressed cached
            // bitmap is then returned.
            if (sampledBitmap==null){
                return compressBitmap;
            }
            return sampledBitmap;
        }
    }

    @Override
    public void onSuccess(JSONObject dtoJsonObject) throws JSONException {
        // 上传附件 成功回调不需要什么
    }

    @Override
    public void onFailure(JSONObject dtoJsonObject) throws JSONException {
        // 上传中报错 需要提示
        StringUtil.showToast(mContext, mContext.getResources().getString(R.string.error_upload));
    }

    /**
     * Sends GETDATA_FINISH with a null order; FormFileUploadModel, which passes itself as this
     * listener, uses it to advance to its next file.
     */
    @Override
    protected void getNetDataFinish() {
        // 执行完 添加附件数据的网络请求的回调函数
        netRequestListener.onDownLoadComplete("GETDATA_FINISH", null);
    }

    /**
     * 上传进度回调
     */
    @Override
    public void callOnProgress(long bytesWritten, long totalSize) {
        // The key passed here is ignored by FormFileUploadModel.OnProgress, which picks the bar
        // from the current file name.
        progressListener.OnProgress(KEY_ON_PROGRESS, bytesWritten, totalSize);
    }

}

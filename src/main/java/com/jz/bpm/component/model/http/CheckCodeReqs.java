/*
 * Fetches the login check-code image. getData posts with no parameters to "/checkCode.ashx",
 * decodes the response bytes into a Bitmap and hands it to the listener given at construction.
 */
package com.jz.bpm.component.model.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.common.net.BaseNetRequest;
import com.jz.bpm.common.net.HttpImageAsyncCallBackHandler;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;

import org.apache.http.Header;

/**
 * 验证码请求
 */
public class CheckCodeReqs extends BaseNetRequest{

	public final String TAG = "CheckCodeReqs";
	
	JZDefaultCallbackListener listener;
	
	public CheckCodeReqs(Context context,JZDefaultCallbackListener mlistener) {
		super(context);
		listener = mlistener;
	}
	
	public void getData(){
		GlobalVariable.asyncHttpClient.post("/checkCode.ashx", null, mContext, new HttpImageAsyncCallBackHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody,0,responseBody.length);
				// The tag is the simple class name "CheckCodeReqs", the same text as TAG, which is
				// what LoginCheckCodeDialog compares against; the order carries the bitmap as its
				// value.
				listener.defaultCallback(CheckCodeReqs.class.getSimpleName(), new EventOrder(CheckCodeReqs.class.getSimpleName(), "LoginMorePop", "CODE_IMG", bitmap));
			}
		});
	}
}

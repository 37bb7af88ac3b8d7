/*
 * Shows a popup with a captcha image and a text field. Each show loads the image from the current
 * server address. A CODE_IMG event can replace the image with a Bitmap, and commit hands the typed
 * code to the listener given at construction.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.config.GlobalConstant;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZNetRequestListener;
import com.jz.bpm.component.view.JZPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 登录验证码弹窗
 *
 */
public class LoginMorePop extends JZBasePanel implements OnClickListener {
	public final String TAG = "LoginMorePop";
	ImageLoader imageLoader = ImageLoader.getInstance();
	JZNetRequestListener mJzNetRequestListener;
	DisplayImageOptions options;
	ImageView imageView;
	EditText checkCode;
	Button commitBtn;
	Button backBtn;

	public LoginMorePop(Context mContext, JZNetRequestListener jzNetRequestListener) {
		super(mContext);
		this.mJzNetRequestListener = jzNetRequestListener;
	}

	@Override
	public void onEvent(EventOrder eventOrder) {

	}

	@Override
	public void onEventMainThread(EventOrder eventOrder) {
		// Only orders addressed to this panel with CODE_IMG are handled. A value that is not a
		// Bitmap throws an exception that is caught and printed, so the image stays as it was.
		if (eventOrder.getReceiver().equals(TAG) && eventOrder.getOrder().equals("CODE_IMG")) {
			try {
				Bitmap bitmap = (Bitmap) eventOrder.getValue();
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void setPopupView(View popupView) {
		imageView = (ImageView) popupView.findViewById(R.id.imageView);
		checkCode = (EditText) popupView.findViewById(R.id.checkCode);

		commitBtn = (Button) popupView.findViewById(R.id.commit_Btn);
		commitBtn.setOnClickListener(this);
		backBtn = (Button) popupView.findViewById(R.id.back_Btn);
		backBtn.setOnClickListener(this);

		// The captcha image is kept out of both the memory cache and the disk
		// cache.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.fap).showImageForEmptyUri(R.drawable.fao)
				.showImageOnFail(R.drawable.ezs).cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.panel_login_more, null);
	}

	@Override
	protected void init() {
	}

	@Override
	protected JZPopupWindow initPopWindouw() {
		return null;
	}

	public void show(View v) {
		// The image is requested from the current SERVICE_URL on every show. imageView must
		// already be bound by setPopupView.
		imageLoader.displayImage(GlobalConstant.SERVICE_URL + "/checkCode.ashx", imageView, options);
		showAtLocation(v);
	}

	@Override
	public void onClick(View v) {
		if (v == commitBtn) {
			// The typed code goes to the listener, under TAG, as the value of an otherwise empty
			// EventOrder. The popup is not closed here.
			mJzNetRequestListener.onDownLoadComplete(TAG, new EventOrder(null, null, null, checkCode.getText().toString()));
		}
		if (v == backBtn) {
			close();
		}
	}

}

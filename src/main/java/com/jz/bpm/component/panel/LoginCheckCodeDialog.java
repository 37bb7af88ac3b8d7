/*
 * Login check-code dialog: it fetches the code image through CheckCodeReqs, shows it with a text
 * box in a NiftyDialogBuilder dialog, and returns the typed code to the listener given at
 * construction. The image is requested once in the constructor, again each time show builds the
 * view, and again whenever the image is tapped. Each reply arrives through defaultCallback.
 */
package com.jz.bpm.component.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.jz.bpm.R;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.callback.JZDefaultCallbackListener;
import com.jz.bpm.component.model.http.CheckCodeReqs;

public class LoginCheckCodeDialog implements JZDefaultCallbackListener,View.OnClickListener
{
	/***
	 * 上下文
	 */
	Context mContext;
	
	/***
	 * dialog
	 */
	NiftyDialogBuilder dialogBuilder;
	
	/***
	 * editText
	 */
	EditText editText;
	
	/***
	 * 验证码图片
	 */
	ImageView imageView;
	
	/***
	 * 获取验证码
	 */
	CheckCodeReqs checkCodeReqs;
	
	/***
	 * Logcat打印TAG
	 */
	public final String TAG = "LoginCheckCodeDialog";

	JZDefaultCallbackListener listener;
	
	/**
	 * 初始化
	 * @param context
	 */
	public LoginCheckCodeDialog(Context context,JZDefaultCallbackListener mlistener)
	{
		mContext = context;
		listener = mlistener;
		dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
		checkCodeReqs = new CheckCodeReqs(mContext,this);
		// If this reply arrives before show has built the view, imageView is still null and the
		// bitmap is dropped; createCellView then requests a fresh image.
		checkCodeReqs.getData();
	}
	
	private void initView(){
		
	}
	
	private View createCellView(){
		View cellView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				  .inflate(R.layout.include_login_check_code, null, false);
		editText = (EditText) cellView.findViewById(R.id.editText);
		imageView = (ImageView) cellView.findViewById(R.id.imageView);
		imageView.setOnClickListener(this);
		checkCodeReqs.getData();
		return cellView;
	}
	
	public void show(){
		
		dialogBuilder
        .withTitle(mContext.getResources().getString(R.string.check_code))
        .withTitleColor("#FFFFFF")
        .withDividerColor("#11000000")
        .withDialogColor("#FF48BDE3")
        .withDuration(700)
        .withEffect(Effectstype.Fliph)
        .withButton1Text(mContext.getResources().getString(R.string.back))
        .withButton2Text(mContext.getResources().getString(R.string.choose))
        .isCancelableOnTouchOutside(true)
        .setCustomView(createCellView(), mContext)
        .setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dialogBuilder.dismiss();
            }
        })
        .setButton2Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The code is trimmed and sent with the "CALLBACK" command. This button does not
            	// close the dialog; dismiss does.
            	listener.defaultCallback(LoginCheckCodeDialog.class.getSimpleName(), new EventOrder(LoginCheckCodeDialog.class.getSimpleName(), null, "CALLBACK", editText.getText().toString().trim()));
            }
        })
        .show();
	}
	
	public void dismiss(){
		dialogBuilder.dismiss();
	}

	@Override
	public void defaultCallback(String arge, EventOrder event) {
		// Only replies tagged "CheckCodeReqs", which is both checkCodeReqs.TAG and the name
		// CheckCodeReqs sends, are used; any other tag is ignored.
		if (arge.equals(checkCodeReqs.TAG)) {
			try {
				Bitmap bitmap = (Bitmap) event.getValue();
				if(bitmap != null && imageView != null)
				{
					imageView.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any click on the image view fetches a new code image, which replaces the old one when it
		// arrives.
		checkCodeReqs.getData();
	}
}

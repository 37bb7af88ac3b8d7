/*
 * Fades the welcome view in over one second. When the animation ends, it loads shared asset data
 * through AssetsManager, records the smallest screen width in GlobalVariable, then starts
 * StartupActivity and finishes. The setup runs before navigation, so these globals are set before
 * the next page starts.
 */
package com.jz.bpm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jz.bpm.R;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.ImagePieceBean;
import com.jz.bpm.component.controller.AssetsManager;
import com.jz.bpm.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WelcomeActivity extends Activity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        View startView = View.inflate(mContext, R.layout.activity_welcome, null);
        setContentView(startView);

        // Fades from 10% to full opacity over 1000 ms; the listener below starts the real work
        // only when the fade ends.
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(1000);
        startView.setAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setup runs on the main thread and must finish before StartupActivity starts.
                init();
                intoStartActivity();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        initData();
        initSize();
    }

    /**
     * Loads icons, address data, the icon-text map and MIME types from assets into AssetsManager.
     */
    private void initData() {
        AssetsManager.initIcon(mContext);
        AssetsManager.initAddressData(mContext);
        AssetsManager.initIconTextMap(mContext);
        AssetsManager.initMimeType(mContext);
    }

    public void initSize() {
        getDispalySize();
    }

    public void getDispalySize() {
        Configuration config = getResources().getConfiguration();
        // smallestScreenWidthDp is in dp and stays the same when the device rotates.
        GlobalVariable.DISPLAY_SMALLEST_SCREE_WIDTH = config.smallestScreenWidthDp;
    }

    /**
     * Decodes an asset image and splits it with ImageUtil.split into xPiece by yPiece pieces.
     * Returns null if opening, decoding or splitting throws.
     */
    private List<ImagePieceBean> initIconRes(String assetsFileName, int xPiece, int yPiece) {
        List<ImagePieceBean> pieces = null;
        try {
            AssetManager am = getAssets();
            InputStream is = am.open(assetsFileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            pieces = ImageUtil.split(bitmap, xPiece, yPiece);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pieces;
    }


    private void intoStartActivity() {
        Intent intent = new Intent(this, StartupActivity.class);
        startActivity(intent);
        // finish keeps the welcome page out of the back stack.
        finish();
    }

}

// Stands in for the zxing camera scanner: decodes a QR image (extra "path", intent data or a picked file) instead of the camera.
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.InputStream;

public class CaptureActivity extends Activity {

    public static final String KEY_PATH = "path";
    public static final String KEY_RESULT = "result";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String path = getIntent().getStringExtra(KEY_PATH);
        if (uri == null && path != null) {
            uri = Uri.fromFile(new File(path));
        }
        if (uri != null) {
            finishWith(uri);
        } else if (savedInstanceState == null) {
            // With no data URI and no path, this opens the system image picker rather than a
            // camera preview; the savedInstanceState check stops a recreated activity from opening
            // a second picker.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            finishWith(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWith(Uri uri) {
        String text = decode(uri);
        if (text == null) {
            Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
        }
        finish();
    }

    private String decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(image).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Opens the camera scan page, draws a QR code for a string into an ImageView, and reads a QR code
 * from an image file on a worker thread. createQRImage encodes the text with ZXing's QRCodeWriter
 * into a bit matrix and paints it as a black-and-white bitmap. The decode path loads the file,
 * turns it into bytes through ImageUtil, wraps the whole frame as a luminance source and runs
 * MultiFormatReader on it. Decoded text is only printed to standard output; nothing is returned to
 * the caller.
 */
package com.tallalix.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jz.bpm.util.ImageUtil;

import java.util.Hashtable;

/**
 * zxing扫一扫，二维码
 */
public class ZXingManager {

    public final String TAG = "ZXingManager";

    /**
     * 二维码图片的宽
     */
    int QR_WIDTH = 500;
    /**
     * 二维码图片的高
     */
    int QR_HEIGHT = 500;

    Context mContext = null;

    public ZXingManager(Context context) {
        mContext = context;
    }

    /**
     * 跳转至扫一扫页面
     */
    public void toScanPage(Activity activity) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 生成二维码并将其显示在ImageView上
     *
     * @param res_str   二维码携带的文字信息
     * @param sweepIV   显示二维码的ImageView
     * @param width_dip 二维码图片的宽，为-1或0时使用默认值
     * @param height_dip 二维码图片的高，为-1或0时使用默认值
     */
    public void createQRImage(String res_str, ImageView sweepIV, int width_dip, int height_dip) {
        try {
            // The overrides are written into the fields, so they persist. After a call with 300, a
            // later call with 0 still uses 300, not 500. They are applied even when the text check
            // below returns early.
            if (width_dip != -1 && width_dip != 0) QR_WIDTH = width_dip;
            if (height_dip != -1 && height_dip != 0) QR_HEIGHT = height_dip;
            // 判断URL合法性
            if (res_str == null || "".equals(res_str) || res_str.length() < 1) return;
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Sets UTF-8 as the character set used to encode the text.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(res_str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // One int per pixel, stored row by row. With a width of 500, pixel x=3, y=2 sits at
            // index 2*500+3 = 1003.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest opaque white.
                        pixels[y * QR_WIDTH + x] = Color.BLACK;
                    } else {
                        pixels[y * QR_WIDTH + x] = Color.WHITE;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals QR_WIDTH because pixels holds full rows with no padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            sweepIV.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析二维码，获取二维码内容
     *
     * @param filePath 二维码图片的文件路径
     */
    public void getQRCode(String filePath) {

        decodeInBackground(filePath);

    }

    /**
     * 在子线程中解析二维码，获取二维码内容
     *
     * @param filePath 二维码图片的文件路径
     */
    public void decodeInBackground(final String filePath) {

        // Runs off the calling thread. Any exception from decode, including one that leaves after
        // its finally block, is caught and printed here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decode(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    /**
     * 解析二维码图片来获取二维码内容
     */
    private void decode(String filePath) {
        Result rawResult = null;
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        try {

            // BitmapFactory returns null for a missing or unreadable file, and the calls that
            // follow then throw.
            Bitmap localBitmap = BitmapFactory.decodeFile(filePath);
            byte[] yuvData = ImageUtil.Bitmap2BytesY(localBitmap);
            int srcWidth = localBitmap.getWidth();
            int srcHeight = localBitmap.getHeight();

            PlanarYUVLuminanceSource source = buildLuminanceSource(yuvData, srcWidth, srcHeight);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = multiFormatReader.decode(bitmap);
                } catch (ReaderException re) {
                    re.printStackTrace();
                    System.out.println("没有发现二维码");
                }
            }
        } finally {
            // The reader is reset on every path, and the outcome is printed even while an
            // exception is leaving the method.
            multiFormatReader.reset();

            if (rawResult != null) {
                System.out.println(rawResult.getText());
            } else {
                System.out.println("扫描失败");
            }
        }

    }

    /**
     * 以整幅图片构建亮度数据源
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] yuvData, int srcWidth, int srcHeight) {
        // The crop starts at 0,0 and spans the full width and height, so the whole image is
        // searched. false keeps the image unmirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvData, srcWidth, srcHeight, 0,
                0, srcWidth, srcHeight, false);
        return source;
    }

}

/*
 * Resolves menu icons and prepares bitmaps. Captions become icon numbers through the caption map
 * from AssetsManager, and getIconUri turns a number into an assets URI that the shared ImageLoader
 * displays; the matchIcon overloads differ only in taking a caption or a number and in passing a
 * target size. The other static methods work on Bitmap directly: tiling, JPEG compression to a
 * stream, sampled decoding from a file and a luminance byte array.
 */
package com.jz.bpm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jz.bpm.common.entity.ImagePieceBean;
import com.jz.bpm.component.controller.AssetsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import external.net.yscs.android.square_progressbar.SquareProgressBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片工具: 菜单图标匹配(icon_map.json: 标题 -> 图标序号, 图标为 assets/icon/序号.png)及位图处理
 */
public class ImageUtil {

    public static final String ICON_URI = "assets://icon/";

    /**
     * 小图的最大宽高
     */
    private static final int SMALL_WIDTH = 480;
    private static final int SMALL_HEIGHT = 800;

    public static void matchIcon(ImageView imageView, ImageSize size, String caption, Context context) {
        matchIcon(imageView, size, getIconPosition(caption, context), context);
    }

    public static void matchIcon(ImageView imageView, String caption, Context context) {
        ImageLoader.getInstance().displayImage(getIconUri(getIconPosition(caption, context)), imageView);
    }

    public static void matchIcon(ImageView imageView, ImageSize size, int iconPosition, Context context) {
        ImageLoader.getInstance().displayImage(getIconUri(iconPosition), imageView, size);
    }

    /**
     * 按标题找图标序号: 先找完全相同的标题, 再找标题中包含的关键字, 都没有时为 0(默认图标);
     * 没有标题(补齐网格的空格)时为 -1, 不显示图标
     */
    public static int getIconPosition(String caption, Context context) {
        ConcurrentHashMap<String, Integer> icons = AssetsManager.getFindIconByCaption(context);
        if (caption == null || caption.length() == 0) {
            return -1;
        }
        // An exact caption wins over any keyword; with Leave mapped to 3, the caption Leave
        // request reaches 3 only through the keyword loop below.
        if (icons.containsKey(caption)) {
            return icons.get(caption);
        }
        // ConcurrentHashMap has no fixed iteration order, so when a caption contains several keys,
        // which one wins is not defined.
        for (String key : icons.keySet()) {
            if (caption.contains(key)) {
                return icons.get(key);
            }
        }
        return 0;
    }

    private static String getIconUri(int iconPosition) {
        return ICON_URI + iconPosition + ".png";
    }

    public static void match(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 把图片按 xPiece 列 yPiece 行切开, 序号从左到右、从上到下
     */
    public static List<ImagePieceBean> split(Bitmap bitmap, int xPiece, int yPiece) {
        List<ImagePieceBean> pieces = new ArrayList<ImagePieceBean>(xPiece * yPiece);
        // Integer division drops the remainder: 100 pixels in 3 columns make 33-pixel tiles and
        // the last pixel column is left out; zero columns or rows throw ArithmeticException.
        int pieceWidth = bitmap.getWidth() / xPiece;
        int pieceHeight = bitmap.getHeight() / yPiece;
        for (int i = 0; i < yPiece; i++) {
            for (int j = 0; j < xPiece; j++) {
                ImagePieceBean piece = new ImagePieceBean();
                // Row-major index: with 3 columns, row 1, column 2 gets 5.
                piece.setIndex(j + i * xPiece);
                piece.setBitmap(Bitmap.createBitmap(bitmap, j * pieceWidth, i * pieceHeight, pieceWidth, pieceHeight));
                pieces.add(piece);
            }
        }
        return pieces;
    }

    /**
     * 压缩为 JPEG 流用于上传, 压缩完成后进度条前进一点
     */
    public static InputStream compressImageToIs(Bitmap bitmap, SquareProgressBar progressBar) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 80; the whole JPEG is held in memory, and the returned stream reads that byte
        // array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        if (progressBar != null) {
            // Runs only after compression ends and only when a bar was given.
            progressBar.setProgress(1);
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 按比例缩小读取, 宽高不超过 480x800
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the size is read here, no pixels; if the file cannot be decoded, outWidth and
        // outHeight are -1, the loop below does not run and the final decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both sides fit: 2000x1500 needs 8, giving about 250x187.
        while (options.outWidth / sampleSize > SMALL_WIDTH || options.outHeight / sampleSize > SMALL_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 亮度 (Y 平面), 每像素一字节, 供 PlanarYUVLuminanceSource 使用 */
    public static byte[] Bitmap2BytesY(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h];
        for (int i = 0; i < y.length; i++) {
            int p = pixels[i];
            // Weights red, green and blue out of 1000, so white gives 255 and black 0; alpha is
            // ignored, and bytes follow getPixels' row-major order.
            y[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        return y;
    }
}

/*
 * Plain holder pairing a piece's index with its Bitmap; it only stores and returns what is set and
 * does no image work.
 */
package com.jz.bpm.common.entity;

import android.graphics.Bitmap;

/**
 * 切图后的一块: 序号及图片
 */
public class ImagePieceBean {

    private int index;
    private Bitmap bitmap;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

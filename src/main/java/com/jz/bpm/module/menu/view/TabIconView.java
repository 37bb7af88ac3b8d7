/*
 * Draws one tab icon twice over the same bounds: first tinted in the normal colour at opacity 1 -
 * alpha, then in the selected colour at opacity alpha, so the tint crossfades. setIconAlpha stores
 * the blend and requests a redraw; UITabBottom drives it on selection and while the pager scrolls.
 */
package com.jz.bpm.module.menu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Tab icon drawn in the normal colour and the selected colour, blended by setIconAlpha
 * (0 normal, 1 selected).
 */
public class TabIconView extends View {
    private Drawable mIcon;
    private int mNormalColor;
    private int mSelectedColor;
    /**
     * Starts at 0, so a new icon shows only the normal colour until a value is set.
     */
    private float mAlpha;

    public TabIconView(Context context, int iconRes, int normalColor, int selectedColor) {
        super(context);
        // mutate() gives this view its own drawable state, so the colour filter and alpha set here
        // do not change other users of the same resource.
        mIcon = context.getResources().getDrawable(iconRes).mutate();
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
    }

    public void setIconAlpha(float alpha) {
        mAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mIcon.setBounds(0, 0, getWidth(), getHeight());
        drawIcon(canvas, mNormalColor, 1 - mAlpha);
        drawIcon(canvas, mSelectedColor, mAlpha);
    }

    private void drawIcon(Canvas canvas, int color, float alpha) {
        mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // E.g. alpha 0.4 gives 102 for the selected layer and 153 for the normal one.
        mIcon.setAlpha((int) (255 * alpha));
        mIcon.draw(canvas);
    }
}

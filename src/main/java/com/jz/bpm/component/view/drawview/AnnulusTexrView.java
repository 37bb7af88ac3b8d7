/*
 * Draws a fixed-size square TextView with a 5px stroked ring centred in it, on top of whatever
 * text the TextView renders. Every constructor calls init(), so the ring starts in the form colour
 * resource rather than the green initializer. The colour can then be set directly or picked from a
 * module type.
 */
package com.jz.bpm.component.view.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.component.controller.DisplayManager;
import com.jz.bpm.module.EModuleType;

public class AnnulusTexrView extends TextView {

	/**
	 * This is the centre coordinate on both axes and also half the view's side, so onMeasure sizes
	 * the view from it.
	 */
	int c = DisplayManager.designedDP2px(30);// 获取中心点X坐标

	int r = DisplayManager.designedDP2px(25);// 圆环半径

	int color = 0xFF00FF00;

	public AnnulusTexrView(Context context) {
		super(context);
		init();
	}

	public AnnulusTexrView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnnulusTexrView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AnnulusTexrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and takes a square of side 2c+2, so the ring centred
		// at (c, c) fits inside.
		setMeasuredDimension(c * 2 + 2, c * 2 + 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke straddles the radius, so the ring reaches r plus 2.5px from the centre. The
		// text was already drawn by super.onDraw, so the ring lies over it.
		canvas.drawCircle(c, c, r, paint);
	}

	/**
	 * 传色值
	 * 
	 * @param color
	 */
	public void setAnnulusTexrViewColor(int color) {
		this.color = color;
	}
    public void setAnnulusTexrViewColor(EModuleType type) {
        // FORM and every unlisted type get the form colour, and WF gets the flow colour. A null
        // type throws at the switch.
        switch ( type){
            case FORM:
                color = getContext().getResources().getColor(R.color.form_color);
                break;
            case WF:
                color=getContext().getResources().getColor(R.color.wf_color);
                break;
            default:
                color = getContext().getResources().getColor(R.color.form_color);
                break;
        }
    }
	private void init(){
        color = getContext().getResources().getColor(R.color.form_color);
    }
}

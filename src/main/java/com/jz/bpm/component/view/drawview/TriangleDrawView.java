/*
 * Paints a filled, anti-aliased triangle in a fixed 12×27 pixel view. The colour comes from
 * setColor, or defaults to the white colour resource.
 */
package com.jz.bpm.component.view.drawview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jz.bpm.R;

/**
 * 三角形绘制器
 */
public class TriangleDrawView extends View {

	/**
	 * -1 is the sentinel for the white resource. Since -1 equals 0xFFFFFFFF, passing opaque white
	 * to setColor also selects the resource colour.
	 */
	int color = -1;

	int height = 27;
	int width = 12;

	int OneX = 0;
	int OneY = 0;

	int TwoX = 0;
	int TwoY = 0;

	int threeX = 0;
	int threeY = 0;

	public TriangleDrawView(Context context) {
		super(context);
		init();
	}

	public TriangleDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TriangleDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TriangleDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void init() {
		setMinimumHeight(height);
		setMinimumWidth(width);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is fixed regardless of the measure specs, and init() sets the same values as
		// minimums.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();

		if (color == -1) {
			p.setColor(getContext().getResources().getColor(R.color.white));
		} else {
			p.setColor(color);
		}

		p.setAntiAlias(true);// 设置画笔的锯齿效果

		/******************* 绘制三角形 ************************/
		Path path = new Path();

		// The outline runs from the top-left corner to (12, 4), down to (12, 27), then closes. The
		// result is a wedge whose tip points left and whose flat side is the right edge.
		path.moveTo(0, 0);// 起点(0,0)
		path.lineTo(width, 4);// 右上角的点
		path.lineTo(width, height);// 右下角的点
		path.close();// 从结束点连接到开始点
		canvas.drawPath(path, p);

	}
}

// Stands in for the yscs SquareProgressBar library: an ImageView framed by a square progress line.
package external.net.yscs.android.square_progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Only getImageView, setProgress, setColor and setClearOnHundred exist here, unlike the library,
 * which also has styling calls such as setWidth and setOpacity, so the 4 dp line width cannot be
 * changed.
 */
public class SquareProgressBar extends RelativeLayout {

    private final ImageView imageView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;
    private boolean clearOnHundred;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(Color.DKGRAY);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int pad = Math.round(width);
        imageView.setPadding(pad, pad, pad, pad);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        postInvalidate();
    }

    public void setClearOnHundred(boolean clearOnHundred) {
        this.clearOnHundred = clearOnHundred;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (progress <= 0 || (clearOnHundred && progress >= 100)) {
            return;
        }
        // Clockwise from the top centre; the drawn length is progress percent of the perimeter.
        float h = paint.getStrokeWidth() / 2, r = getWidth() - h, b = getHeight() - h, c = getWidth() / 2f;
        float[] xs = {c, r, r, h, h, c};
        float[] ys = {h, h, b, b, h, h};
        float left = 2 * (r - h + b - h) * (float) Math.min(progress, 100) / 100;
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length && left > 0; i++) {
            float len = Math.abs(xs[i] - xs[i - 1]) + Math.abs(ys[i] - ys[i - 1]);
            float f = len == 0 ? 1 : Math.min(1, left / len);
            path.lineTo(xs[i - 1] + (xs[i] - xs[i - 1]) * f, ys[i - 1] + (ys[i] - ys[i - 1]) * f);
            left -= len;
        }
        canvas.drawPath(path, paint);
    }
}

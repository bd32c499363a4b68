/*
 * Draws three arcs on one centred circle: a light grey full ring, the second value as a
 * translucent copy of the progress colour, then the first value in full colour on top. Both values
 * are percentages, and every setter calls invalidate so onDraw repaints.
 */
package com.torritra.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress view with two levels: the first value is drawn in the progress colour, the second
 * one as a lighter ring beneath it.
 */
public class TwoLevelCircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progressValue = 0, progressValue2 = 0;

    public TwoLevelCircularProgressBar(Context context) {
        this(context, null);
    }

    public TwoLevelCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels in screen pixels, shared by all three paints so the
        // rings overlap exactly.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{backgroundPaint, progressPaint, progressPaint2}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        backgroundPaint.setColor(Color.LTGRAY);
        setProgressColor(Color.DKGRAY);
    }

    public void setProgressValue(int progress) {
        // Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressValue2(int progress) {
        progressValue2 = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        // Alpha 90 of 255 keeps the hue at about a third opacity for the second ring.
        progressPaint2.setColor(Color.argb(90, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The square is centred and inset by half the stroke so the line is not clipped. Example:
        // a 200 by 100 view with an 8 px stroke gives size 100, left 54, top 4, and a rect from 54
        // to 146 across and 4 to 96 down.
        float left = (getWidth() - size) / 2 + half, top = (getHeight() - size) / 2 + half;
        rect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
        // Arcs start at -90 degrees, the top, and sweep clockwise; a value of 25 sweeps 90
        // degrees.
        canvas.drawArc(rect, -90, 360 * progressValue2 / 100f, false, progressPaint2);
        canvas.drawArc(rect, -90, 360 * progressValue / 100f, false, progressPaint);
    }
}

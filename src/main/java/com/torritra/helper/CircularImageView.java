/*
 * Draws the image as a centre-cropped circle inside the padded area, with an optional stroked ring
 * around it. Each onDraw turns the current drawable into a bitmap, scales it to cover the circle's
 * bounding square, and paints it through a BitmapShader. setBorderWidth and setBorderColor change
 * the ring paint and redraw. When there is no image or no room, the normal ImageView drawing is
 * used.
 */
package com.torritra.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture cropped to a circle, with an optional ring around it.
 */
public class CircularImageView extends ImageView {
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Ring thickness in pixels; it also shrinks the image circle's radius by the same amount so
     * the ring sits outside the picture.
     */
    private int borderWidth;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The ring is white until setBorderColor is called; its width stays 0, and it is not
        // drawn, until setBorderWidth is called.
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no drawable, or a zero-sized content area after padding, there is nothing to crop,
        // so plain ImageView drawing is used.
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: a 100 x 80 content area gives radius 40, centred 50 px right of the left
        // padding and 40 px below the top padding.
        float radius = Math.min(width, height) / 2f;

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger of the two ratios makes the bitmap cover the 2r square on both axes, and the
        // excess is cropped. Example: a 200 x 100 bitmap with r = 40 gives ratios 0.4 and 0.8; 0.8
        // scales it to 160 x 80, which overflows only horizontally.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Moves the scaled bitmap so its centre lands on (cx, cy); in the example above, its left
        // edge goes to cx - 80, so the middle 80 px are shown.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(shaderMatrix);
        imagePaint.setShader(shader);
        // The shader is clamped, so only the circle's area shows the bitmap; its radius leaves the
        // full border width free for the ring.
        canvas.drawCircle(cx, cy, radius - borderWidth, imagePaint);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so radius - borderWidth/2 makes the ring span from
            // radius - borderWidth out to radius. Example: r = 40 and border 4 give a stroke at 38
            // covering 36 to 40, meeting the image circle of radius 36.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables that are not bitmaps are rasterised at their intrinsic size, or at the view
        // size when they report none (for example -1), and at least 1 px. A new bitmap is made on
        // every draw for them.
        int w = Math.max(1, drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}

/*
 * Keeps the latest window insets, requests a layout when they change, and hands them to the
 * children during measurement. On API 20 and later the stored object is the WindowInsets from
 * onApplyWindowInsets, dispatched to each non-gone child. On older releases it is a Rect from
 * fitSystemWindows, applied through the superclass before measuring.
 */
package com.torritra.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.util.ObjectsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * A {@link RelativeLayout} implementation that provides correct behavior when running under an
 * API 20 device with window insets.
 */
class WindowInsetsRelativeLayout extends RelativeLayout {
    /**
     * Holds a WindowInsets or a Rect depending on the release; null until the first insets arrive,
     * so onMeasure adds nothing before then.
     */
    private Object mLastInsets;

    public WindowInsetsRelativeLayout(Context context) {
        super(context);
    }

    public WindowInsetsRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(20)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (!ObjectsCompat.equals(mLastInsets, insets)) {
            mLastInsets = insets;
            requestLayout();
        }
        // Returns the insets with system window insets consumed, since the children receive them
        // in onMeasure.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (!ObjectsCompat.equals(mLastInsets, insets)) {
            if (mLastInsets == null) {
                // Stores a copy, later updated in place with set, so the stored Rect is never the
                // caller's object.
                mLastInsets = new Rect(insets);
            } else {
                ((Rect) mLastInsets).set(insets);
            }
            requestLayout();
        }
        // Returning true reports the insets as handled.
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mLastInsets != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                WindowInsets compatInsets = (WindowInsets) mLastInsets;
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = getChildAt(i);
                    if (child.getVisibility() != GONE) {
                        child.dispatchApplyWindowInsets(compatInsets);
                    }
                }
            } else {
                // Passes a copy so the stored Rect is not the object given to the superclass.
                super.fitSystemWindows(new Rect((Rect) mLastInsets));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

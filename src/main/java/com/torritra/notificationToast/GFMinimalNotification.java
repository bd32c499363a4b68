/*
 * Builds a TextView banner and attaches it to a host layout found by climbing up from the given
 * view. The banner is removed after a delay or when tapped. make() only stores its arguments, and
 * nothing appears until show() runs, so call setDirection and setType before show() for them to
 * take effect. Before adding a new banner, show() removes any child of the same host that carries
 * the shared tag, so a second call replaces the first banner instead of stacking on it.
 */
package com.torritra.notificationToast;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner toast laid over the screen that holds the given view. Direction 1 puts it at the
 * top, any other value at the bottom. Duration 0 is short, 1 long, larger values are millis.
 * Type 2, or a status other than "200", shows it as an error.
 */
public class GFMinimalNotification {
    /**
     * This tag marks the banner so the next show() can find and remove it on the same host.
     */
    private static final String TAG_BANNER = "GFMinimalNotification";

    private final View parent;
    private final String message;
    private final int duration;
    private final String status;
    private int type;
    /**
     * The default of 1 places the banner at the top unless setDirection changes it.
     */
    private int direction = 1;

    private GFMinimalNotification(View parent, String message, int duration, int type, String status) {
        this.parent = parent;
        this.message = message;
        this.duration = duration;
        this.type = type;
        this.status = status;
    }

    public static GFMinimalNotification make(View parent, String message, int duration, int type, String status) {
        return new GFMinimalNotification(parent, message, duration, type, status);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void show() {
        // With no view or no text, show() returns quietly instead of throwing. This check also
        // guarantees that dp() below has a non-null parent.
        if (parent == null || message == null || message.isEmpty()) {
            return;
        }
        final ViewGroup host = findHost(parent);
        if (host == null) {
            return;
        }
        View old = host.findViewWithTag(TAG_BANNER);
        if (old != null) {
            host.removeView(old);
        }

        final TextView banner = new TextView(parent.getContext());
        banner.setTag(TAG_BANNER);
        banner.setText(message);
        banner.setTextColor(Color.WHITE);
        banner.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(14);
        banner.setPadding(dp(16), padding, dp(16), padding);
        // Worked cases: type 2 with status "200" is an error. Type 0 with status "401" is an
        // error. Type 0 with status null or "" is not an error, so an empty status never forces
        // the error colour.
        boolean isError = type == 2 || (status != null && !status.isEmpty() && !status.equals("200"));
        banner.setBackgroundColor(isError ? Color.parseColor("#C62828") : Color.parseColor("#323232"));
        banner.setElevation(dp(16));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping dismisses the banner early. The delayed removal still runs later.
                host.removeView(banner);
            }
        });

        ViewGroup.LayoutParams params;
        // Only a FrameLayout applies the gravity, so direction has an effect only there. Any other
        // host gets plain params and places the banner as its last child, wherever that layout
        // puts it.
        if (host instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    direction == 1 ? Gravity.TOP : Gravity.BOTTOM);
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        host.addView(banner, params);

        // Only 0 and 1 are codes. Worked cases: 0 gives 2500 ms, 1 gives 4000 ms and 3000 gives
        // 3000 ms, so passing 2 shows the banner for just 2 ms.
        long showFor = duration == 0 ? 2500 : duration == 1 ? 4000 : duration;
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the banner was already tapped away, this removal finds no such child and
                // changes nothing.
                host.removeView(banner);
            }
        }, showFor);
    }

    /**
     * Returns the first FrameLayout on the way up whose id is android.R.id.content. Without one,
     * fallback is overwritten at each FrameLayout met, so the outermost one wins. Failing both, it
     * returns the starting view if that is a ViewGroup, otherwise null, and show() gives up.
     */
    private static ViewGroup findHost(View view) {
        View current = view;
        ViewGroup fallback = null;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            // The root view's parent is not a View, so the climb stops there.
            current = next instanceof View ? (View) next : null;
        }
        if (fallback != null) {
            return fallback;
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, with density 2.625,
     * dp(14) is 36.75 + 0.5 = 37.25, which gives 37 px.
     */
    private int dp(int value) {
        return (int) (value * parent.getResources().getDisplayMetrics().density + 0.5f);
    }
}

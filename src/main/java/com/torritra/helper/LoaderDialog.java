/*
 * Builds a title-less dialog whose only content is an indeterminate spinner tinted from the stored
 * event colour, on a transparent window so just the spinner shows over the dim.
 */
package com.torritra.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A small spinner over a dimmed screen, in the event colour, shown while a call runs.
 */
public class LoaderDialog extends Dialog {

    public LoaderDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, since Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        String eventColor = new GeneralHelper(context).loadPreferences(Utility.EVENT_COLOR);
        // An empty preference keeps the default tint, and a string Color.parseColor cannot read is
        // caught and also leaves the default.
        if (!eventColor.isEmpty()) {
            try {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(eventColor)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        setContentView(progressBar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The single flag governs both the back button and taps outside the spinner.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}

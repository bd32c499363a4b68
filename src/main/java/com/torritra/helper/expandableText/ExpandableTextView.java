/*
 * A vertical layout that shows a text view and hides any lines past a fixed limit. A toggle view
 * below the text shows or hides the rest. findViews makes sure both child views exist, and then
 * setText and onClick change the text view's line limit and the toggle's label. The toggle stays
 * hidden until a new text turns out to be longer than the limit once it has been laid out.
 */
package com.torritra.helper.expandableText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.R;

/**
 * Vertical layout holding a TextView with id expandable_text. Text longer than MAX_COLLAPSED_LINES
 * is cut to that many lines, and a "Read more" / "Read less" toggle below it (id expand_collapse,
 * added here when the layout has none) opens and closes the rest.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Collapsed height in lines. For example, an 8-line text shows 5 lines plus "Read more", while
     * a 3-line text shows no toggle.
     */
    private static final int MAX_COLLAPSED_LINES = 5;

    private TextView mTv;
    private TextView mToggle;
    /**
     * True while the text is held to MAX_COLLAPSED_LINES; onClick flips it.
     */
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Runs from onFinishInflate and again from setText, so a view built in code gets its children
     * on the first setText. The null checks stop it adding children twice.
     */
    private void findViews() {
        if (mTv == null) {
            mTv = (TextView) findViewById(R.id.expandable_text);
            if (mTv == null) {
                mTv = new TextView(getContext());
                mTv.setId(R.id.expandable_text);
                addView(mTv, 0);
            }
        }
        if (mToggle == null) {
            View toggle = findViewById(R.id.expand_collapse);
            // A view with that id that is not a TextView is ignored, and a new TextView is
            // appended instead.
            if (toggle instanceof TextView) {
                mToggle = (TextView) toggle;
            } else {
                mToggle = new TextView(getContext());
                mToggle.setId(R.id.expand_collapse);
                // mTv is already set by the block above, so the new toggle can copy its text
                // colour.
                mToggle.setTextColor(mTv.getCurrentTextColor());
                addView(mToggle);
            }
            mToggle.setOnClickListener(this);
            mToggle.setVisibility(GONE);
        }
    }

    public void setText(CharSequence text) {
        findViews();
        collapsed = true;
        // Lifts any earlier limit so that the new text is laid out in full before its lines are
        // counted.
        mTv.setMaxLines(Integer.MAX_VALUE);
        mTv.setText(text);
        mToggle.setVisibility(GONE);
        // getLineCount stays 0 until layout has run, so the count is taken in a posted step after
        // layout.
        mTv.post(new Runnable() {
            @Override
            public void run() {
                if (mTv.getLineCount() > MAX_COLLAPSED_LINES) {
                    mTv.setMaxLines(MAX_COLLAPSED_LINES);
                    mToggle.setText("Read more");
                    mToggle.setVisibility(VISIBLE);
                }
            }
        });
    }

    public CharSequence getText() {
        return mTv == null ? "" : mTv.getText();
    }

    @Override
    public void onClick(View view) {
        // This only has an effect after setText has shown the toggle for long text.
        collapsed = !collapsed;
        mTv.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggle.setText(collapsed ? "Read more" : "Read less");
    }
}

/*
 * Displays one image, loaded by Glide from the "image_url" extra, and an optional HTML caption
 * from "caption"; the close icon finishes the activity.
 */
package com.torritra.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;

/**
 * Shows one image on black, fitted to the screen, with its caption (HTML) below when there is
 * one. Extras: image_url, caption.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        ImageView ivFullImage = (ImageView) findViewById(R.id.ivFullImage);
        TextView txtCaption = (TextView) findViewById(R.id.txtCaption);
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String imageUrl = getIntent().getStringExtra("image_url");
        String caption = getIntent().getStringExtra("caption");
        // Glide is not called for a null or empty address, so the image view keeps whatever the
        // layout gives it.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Glide.with(this).load(imageUrl).into(ivFullImage);
        }
        // A caption made only of spaces counts as none, so the caption view is removed from the
        // layout (GONE) rather than shown empty.
        if (caption != null && !caption.trim().isEmpty()) {
            txtCaption.setText(Html.fromHtml(caption));
            txtCaption.setVisibility(View.VISIBLE);
        } else {
            txtCaption.setVisibility(View.GONE);
        }
    }
}

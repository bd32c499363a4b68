/*
 * Wraps one Glide request for a fixed ImageView and an optional TwoLevelCircularProgressBar. load
 * resets the ring to 0 and shows it, and Glide's listener hides it again when the request fails or
 * a resource is ready.
 */
package com.torritra.application;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torritra.helper.TwoLevelCircularProgressBar;

/**
 * Loads an image with Glide and shows the progress ring over it until the load ends.
 */
public class GlideImageLoader {
    private final ImageView imageView;
    private final TwoLevelCircularProgressBar progressBar;

    public GlideImageLoader(ImageView imageView, TwoLevelCircularProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * Returns without doing anything when the url or the ImageView is null, so the progress ring
     * is not shown for a request that never starts.
     */
    public void load(final String url, RequestOptions options) {
        if (url == null || imageView == null) {
            return;
        }
        showProgress(true);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        showProgress(false);
                        // Returning false in both callbacks leaves Glide to update the target as
                        // usual, so the image or any error placeholder from options is still set.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        showProgress(false);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * True sets the ring to 0 and shows it, false sets it to 100 and removes it from layout. With
     * no bar, nothing happens.
     */
    private void showProgress(boolean isLoading) {
        if (progressBar != null) {
            progressBar.setProgressValue(isLoading ? 0 : 100);
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Loads an image URL into an ImageView with Glide and feeds download progress to a ProgressBar
 * through ProgressAppGlideModule. load registers a progress listener under the URL string before
 * the request starts, so the network interceptor can find it while bytes arrive. A failure, a
 * success or a cleared target each remove that listener by the same key. Success or failure also
 * hides the bar and shows the image. The bar is set GONE before loading starts, but its progress
 * value is still updated while the download runs.
 */
package com.solrovex.pink.house.mcpe.utility;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import poster.AppConfig;


import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;

import x8.ImageTransformation;

public class GlideImageLoader {

    private ImageView imageView;
    private ProgressBar progressBar;


    /**
     * Either view may be null for the progress and visibility updates, which check for null, but
     * load calls imageView.getContext() and so needs a non-null imageView.
     */
    public GlideImageLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless both views are non-null, so the image's visibility only changes when a
     * progress bar was given as well.
     */
    private void showImage() {

        if (progressBar != null && imageView != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    public void load(final String url, RequestOptions options) {

        // Null input returns before any listener is registered, so nothing needs cleaning up
        // afterwards.
        if (url == null || options == null) {
            return;
        }

        hideProgress();
        // The dispatcher looks the listener up by the request's HttpUrl string, so callbacks
        // arrive only when that string equals url.
        ProgressAppGlideModule.addProgressListener(url, new ProgressAppGlideModule.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                if (progressBar != null) {
                    // Converts bytes to a percent, for example 512 of 2048 bytes gives 25.
                    progressBar.setProgress((int)(current * 100 / total));
                }
            }

            @Override
            public float getGranularity() {
                // A granularity of 1 makes the dispatcher report only when the whole percent
                // changes.
                return 1.0f;
            }
        });

        // thumbnail(0.01f) also requests a copy at one percent of the full size to show until the
        // full image is ready, and DiskCacheStrategy.ALL caches both the downloaded data and the
        // transformed result.
        GlideApp.with(imageView.getContext())
                .load(url)
                .thumbnail(0.01f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new ImageTransformation(AppConfig.getTransformationValue()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressAppGlideModule.removeProgressListener(url);
                        showImage();
                        // Returning false lets Glide go on with its normal handling of the target.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ProgressAppGlideModule.removeProgressListener(url);
                        showImage();
                        return false;
                    }
                }).into(new DrawableImageViewTarget(imageView) {
                    // A load cleared before it ends, as when a recycled view starts another one,
                    // drops its listener too.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        ProgressAppGlideModule.removeProgressListener(url);
                    }
                });

    }

}

/*
 * Loads an image URL into an ImageView with Glide and shows a ProgressBar filled by download
 * callbacks from ProgressAppGlideModule. load shows the bar, registers a listener under the URL
 * string, and then starts a cross-faded request built with the caller's options. A failure, a
 * success or a cleared target each remove the listener. Success or failure hides the bar and
 * reveals the image, and that swap happens only when both views are non-null.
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

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import x8.ImageTransformation;

public class ProgressGlideLoader {

    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Both views may be null for the visibility and progress calls, but load needs a non-null
     * imageView for its Context.
     */
    public ProgressGlideLoader(ImageView imageView, ProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showImage() {

        if (progressBar != null && imageView != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns at once for a null url or options, before the bar is shown or a listener is added.
     */
    public void load(final String url, RequestOptions options) {

        if (url == null || options == null) {
            return;
        }

        showProgress();
        // Must be registered before the request starts, because the interceptor looks it up by the
        // request's URL string on its first read.
        ProgressAppGlideModule.addProgressListener(url, new ProgressAppGlideModule.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                if (progressBar != null) {
                    // Scales bytes to a 0 to 100 percent, for example 300 of 1200 gives 25.
                    progressBar.setProgress((int)(current * 100 / total));
                }
            }

            @Override
            public float getGranularity() {
                // Granularity 1 means one main-thread post per whole percent at most.
                return 1.0f;
            }
        });

        // apply(options) comes before diskCacheStrategy and transform, so those two calls override
        // any matching settings in options. thumbnail(0.1f) shows a tenth-size copy until the full
        // image arrives.
        GlideApp.with(imageView.getContext())
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.1f)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new ImageTransformation(AppConfig.getTransformationValue()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ProgressAppGlideModule.removeProgressListener(url);
                        showImage();
                        // false keeps Glide's default handling of the error or resource on the
                        // target.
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

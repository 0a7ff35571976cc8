/*
 * Adapts the ImageCore image-loading abstraction to Glide through GlideUtils. Display calls turn
 * DisplayerOptions into bitmap GlideOptions via convertConfig(DisplayerOptions). When a
 * LoadingListener is given, they attach a RequestListener that forwards failure and success to it
 * and report the start. Each request then goes to GlideUtils. Cache clearing delegates to
 * GlideUtils, and scroll pausing uses GlidePauseOnScrollListener.
 */
package cn.com.talletia.zmail.lib.calendar.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;
import cn.com.talletia.image.loader.DisplayerOptions;
import cn.com.talletia.image.loader.ImageCore;
import cn.com.talletia.image.loader.ImageLoader;
import cn.com.talletia.image.loader.glide.GlidePauseOnScrollListener;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ICenterGlideImageCore extends ImageCore<RequestBuilder<Bitmap>> {

    public ICenterGlideImageCore() {
        super(null);
    }

    @Override
    public void clearMemoryCache(Context context) {
        GlideUtils.INSTANCE.clearMemoryCache(context);
    }

    @Override
    public void clearDiskCache(Context context) {
        GlideUtils.INSTANCE.clearDiskCache(context);
    }

    @Override
    public void loadImage(Context context, String uri, DisplayerOptions options, ImageLoader.LoadingListener listener) {

    }

    @Deprecated
    @Override
    public RequestBuilder<Bitmap> convertConfig(Context context, String uri, DisplayerOptions options) {
        return null;
    }

    @Override
    public void displayImage(Context context, String uri, ImageView imageView, DisplayerOptions options) {
        // Delegates with a null listener, so no RequestListener is attached and no loading
        // callbacks fire.
        displayImage(context, uri, imageView, options, null);
    }

    @Override
    public void displayImage(Context context, Integer uri, ImageView imageView, DisplayerOptions options) {
        // This resource-id variant has no callbacks but uses the same option conversion as the
        // listener version.
        GlideUtils.INSTANCE.loadImage(context, uri, imageView, convertConfig(options));
    }

    @Override
    public void displayImage(Context context, Integer uri, final ImageView imageView, DisplayerOptions options, final ImageLoader.LoadingListener listener) {
        GlideOptions glideOptions = convertConfig(options);
        if (listener != null) {
            // The resource id is turned into text because LoadingListener callbacks take a String
            // uri; for example, 12345 becomes "12345".
            final String uriString = String.valueOf(uri);
            glideOptions.setCacheBitmapListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(uriString, imageView);
                    // Returning false lets Glide continue its default failure handling, so the
                    // target still shows the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(uriString, imageView, resource);
                    // Returning false lets Glide still set the bitmap on the target after the
                    // listener is told.
                    return false;
                }
            });
            // The start callback runs before the load is handed to GlideUtils, so it precedes the
            // complete or failed callback.
            listener.onLoadingStarted(uriString, imageView);
        }
        GlideUtils.INSTANCE.loadImage(context, uri, imageView, glideOptions);
    }

    @SuppressLint("CheckResult")
    @Override
    public void displayImage(final Context context, final String uri, final ImageView imageView, DisplayerOptions options, final ImageLoader.LoadingListener listener) {
        GlideOptions glideOptions = convertConfig(options);
        if (listener != null) {
            // Forwarding works as in the resource-id overload, but the caller's uri string is
            // reported unchanged.
            glideOptions.setCacheBitmapListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onLoadingFailed(uri, imageView);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onLoadingComplete(uri, imageView, resource);
                    return false;
                }
            });
            listener.onLoadingStarted(uri, imageView);
        }
        GlideUtils.INSTANCE.loadImage(context, uri, imageView, glideOptions);
    }

    public GlideOptions convertConfig(DisplayerOptions options) {
        // Each option is checked on its own; a zero or negative resource id or size leaves Glide's
        // default in place.
        GlideOptions.Builder builder = new GlideOptions.Builder();
        builder.asBitmap();
        if (options.imageResOnFail > 0) {
            builder.errorResId(options.imageResOnFail);
        }
        if (options.imageResOnLoading > 0) {
            builder.placeHolderResId(options.imageResOnLoading);
        }
        if (options.imageResForEmptyUri > 0) {
            builder.fallback(options.imageResForEmptyUri);
        }
        // Disk caching is turned off only when the options explicitly say not to cache on disk.
        if (!options.cacheOnDisk) {
            builder.noDiskCacheEnable();
        }
        // Both dimensions must be positive; for example, width 200 with height 0 applies no
        // override.
        if (options.width > 0 && options.height > 0) {
            builder.override(options.width, options.height);
        }
        // donAnimate is applied unconditionally, whatever the options contain.
        builder.donAnimate();
        if (!options.cacheInMemory) {
            builder.skipMemoryCache();
        }
        // Only a positive thumbnailRate asks Glide for a thumbnail.
        if (options.thumbnailRate > 0) {
            builder.thumbnailRate(options.thumbnailRate);
        }
        return builder.build();
    }


    @Override
    public void pauseOnScroll(Context context, AbsListView listView) {
        if (listView != null) {
            // This replaces any scroll listener already set on the list, since AbsListView holds
            // only one.
            listView.setOnScrollListener(new GlidePauseOnScrollListener(context, true, true));
        }
    }

    @Override
    public AbsListView.OnScrollListener getPauseOnScroll(Context context) {
        // Builds the same listener as pauseOnScroll without attaching it, for callers that install
        // it themselves.
        return new GlidePauseOnScrollListener(context, true, true);
    }

}

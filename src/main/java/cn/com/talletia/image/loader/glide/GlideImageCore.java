/*
 * Runs image loading on Glide. Each load builds a bitmap request and applies RequestOptions from
 * convertConfig, which merges defaultConfig with the DisplayerOptions. It then adds a thumbnail
 * when one is asked for, optionally bridges Glide's callbacks to a LoadingListener, and finally
 * loads into a view or submits the request without one. The listener hears "started" once the
 * target's size is known, and after that "complete" or "failed".
 */
package cn.com.talletia.image.loader.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.com.talletia.image.loader.DisplayerOptions;
import cn.com.talletia.image.loader.ImageCore;
import cn.com.talletia.image.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public class GlideImageCore extends ImageCore<RequestOptions> {

    /**
     * The given options become defaultConfig, and convertConfig copies them into every request.
     */
    public GlideImageCore(RequestOptions requestOptions) {
        super(requestOptions);
    }

    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(Context context) {
        // Glide requires this call to run off the main thread, which is why the interface says to
        // call it from a worker thread.
        Glide.get(context).clearDiskCache();
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, DisplayerOptions options) {
        // Passes a null listener, so no callbacks are attached to the request.
        displayImage(context, url, imageView, options, null);
    }

    @Override
    public void displayImage(Context context, Integer imageId, ImageView imageView, DisplayerOptions options) {
        // Loads by resource id. The id's decimal text, such as "42" for 42, is what convertConfig
        // receives as its url.
        RequestBuilder<Bitmap> b = Glide.with(context).asBitmap().load(imageId)
                .apply(convertConfig(context, String.valueOf(imageId), options));

        if (options.thumbnailRate > 0) {
            b.thumbnail(options.thumbnailRate);
        }
        b.into(imageView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void displayImage(Context context, final String url, final ImageView imageView, DisplayerOptions options, final ImageLoader.LoadingListener listener) {
        RequestBuilder<Bitmap> b = Glide.with(context).asBitmap().load(url)
                .apply(convertConfig(context, url, options));
        if (listener != null) {
            b.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingFailed(url, imageView);
                    }
                    // Returning true tells Glide the failure is handled, so the error drawable
                    // from imageResOnFail is not set on the view while a listener is attached.
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingComplete(url, imageView, resource);
                    }
                    // Returning false lets Glide still put the bitmap into the target after the
                    // listener is told.
                    return false;
                }
            });
        }

        if (options.thumbnailRate > 0) {
            b.thumbnail(options.thumbnailRate);
        }

        // With no view nothing is loaded. The listener gets only onLoadingStarted and never a
        // complete or failed call.
        if (imageView == null) {
            if (listener != null) {
                listener.onLoadingStarted(url, imageView);
            }
            return;
        }
        // The size callback fires once the view's size is known, before the load goes ahead, and
        // that is the moment reported as "started".
        b.into(imageView).getSize(new SizeReadyCallback() {

            @Override
            public void onSizeReady(int width, int height) {
                if (listener != null) {
                    listener.onLoadingStarted(url, imageView);
                }
            }
        });
    }

    @Override
    public void loadImage(Context context, final String url, DisplayerOptions options, final ImageLoader.LoadingListener listener) {
        // Without a listener the result could never be seen, so nothing is requested at all.
        if (listener == null) return;
        RequestBuilder<Bitmap> b = Glide.with(context).asBitmap().load(url)
                .apply(convertConfig(context, url, options));

        if (options.thumbnailRate > 0) {
            b.thumbnail(options.thumbnailRate);
        }

        b.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(url, null);
                }
                return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(url, null, resource);
                }
                return false;
            }
        });
        // submit runs the request with no view as its target, and its size callback reports the
        // start with a null view.
        b.submit().getSize(new SizeReadyCallback() {

            @Override
            public void onSizeReady(int width, int height) {
                if (listener != null) {
                    listener.onLoadingStarted(url, null);
                }
            }
        });
    }

    @Override
    public void displayImage(Context context, final Integer imageId, final ImageView imageView, DisplayerOptions options, final ImageLoader.LoadingListener listener) {
        // Listener callbacks receive the resource id as decimal text, so 42 is reported as "42".
        final String url = String.valueOf(imageId);
        RequestBuilder<Bitmap> b = Glide.with(context).asBitmap().load(imageId)
                .apply(convertConfig(context, url, options));
        if (listener != null) {
            b.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingFailed(url, imageView);
                    }
                    return true;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadingComplete(url, imageView, resource);
                    }
                    return false;
                }
            });
        }

        if (options.thumbnailRate > 0) {
            b.thumbnail(options.thumbnailRate);
        }

        if (imageView == null) {
            if (listener != null) {
                listener.onLoadingStarted(url, imageView);
            }
            return;
        }
        b.into(imageView).getSize(new SizeReadyCallback() {

            @Override
            public void onSizeReady(int width, int height) {
                if (listener != null) {
                    listener.onLoadingStarted(url, imageView);
                }
            }
        });
    }

    @Override
    public RequestOptions convertConfig(Context context, String url, DisplayerOptions options) {
        // Builds a new RequestOptions and merges defaultConfig into it. The changes below
        // therefore touch only this request and never the shared default.
        RequestOptions requestOptions = new RequestOptions().apply(defaultConfig);
        if (options.imageResOnFail > 0) {
            requestOptions.error(options.imageResOnFail);
        }
        if (options.imageResOnLoading > 0) {
            requestOptions.placeholder(options.imageResOnLoading);
        }
        if (options.imageResForEmptyUri > 0) {
            requestOptions.fallback(options.imageResForEmptyUri);
        }
        // This only ever turns the disk cache off. When cacheOnDisk is true, the strategy from
        // defaultConfig or from Glide's global defaults stays in place.
        if (!options.cacheOnDisk) {
            requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (options.width > 0 && options.height > 0) {
            requestOptions.override(options.width, options.height);
        }
        // This is set on every call, so the builder default of false always makes the request skip
        // the memory cache.
        requestOptions.skipMemoryCache(!options.cacheInMemory);
        return requestOptions;
    }

    @Override
    public void pauseOnScroll(Context context, AbsListView listView) {
        if (listView != null) {
            // This replaces any scroll listener the list already had. A null list is ignored.
            listView.setOnScrollListener(new GlidePauseOnScrollListener(context, true, true));
        }
    }

    @Override
    public AbsListView.OnScrollListener getPauseOnScroll(Context context) {
        // Returns a new listener on every call, and it pauses Glide on both touch scrolling and
        // flinging.
        return new GlidePauseOnScrollListener(context, true, true);
    }

}

/*
 * A process-wide singleton that forwards every ImageLoader call to the image core held in its
 * Config. Whenever a call passes null options, it uses the Config's default options instead. init
 * must run before any other method, or that method throws a RuntimeException.
 */
package cn.com.talletia.image.loader;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

public class Imager implements ImageLoader {

    /**
     * Set only by init, and replaced if init is called again, so every later call uses the newest
     * core and the newest defaults.
     */
    private Config config;

    private static Imager imager;

    private Imager() {
    }

    public void init(Config config) {
        this.config = config;
    }

    /**
     * The method itself is synchronized, so the null check and the creation happen as one step,
     * and threads calling at the same moment all get the same instance.
     */
    public static synchronized Imager getInstance() {
        if (imager == null) {
            synchronized (Imager.class) {
                imager = new Imager();
            }
        }
        return imager;
    }

    /**
     * Fails when init was never called or when the Config was built without an imageCore. Null
     * default options are not checked here.
     */
    private void checkIfNull() {
        if (config == null || config.imageCore == null) {
            throw new RuntimeException("You must PicLoader.init(Config) before use");
        }
    }

    @Override
    public void clearMemoryCache(final Context context) {
        checkIfNull();
        this.config.imageCore.clearMemoryCache(context);
    }

    @Override
    public void clearDiskCache(final Context context) {
        checkIfNull();
        this.config.imageCore.clearDiskCache(context);
    }

    @Override
    public void pauseOnScroll(Context context, AbsListView listView) {
        checkIfNull();
        this.config.imageCore.pauseOnScroll(context, listView);
    }

    @Override
    public AbsListView.OnScrollListener getPauseOnScroll(Context context) {
        checkIfNull();
        return this.config.imageCore.getPauseOnScroll(context);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, DisplayerOptions options) {
        checkIfNull();
        // A null argument is replaced with the defaults from init. If those defaults are null as
        // well, null is passed on to the core.
        if (options == null) {
            options = config.options;
        }
        this.config.imageCore.displayImage(context, url, imageView, options);
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView, DisplayerOptions options, LoadingListener listener) {
        checkIfNull();
        if (options == null) {
            options = config.options;
        }
        this.config.imageCore.displayImage(context, url, imageView, options, listener);
    }

    @Override
    public void loadImage(Context context, String url, DisplayerOptions options, LoadingListener listener) {
        checkIfNull();
        if (options == null) {
            options = config.options;
        }
        this.config.imageCore.loadImage(context, url, options, listener);
    }

    @Override
    public void displayImage(Context context, Integer imageId, ImageView imageView, DisplayerOptions options) {
        checkIfNull();
        if (options == null) {
            options = config.options;
        }
        this.config.imageCore.displayImage(context, imageId, imageView, options);
    }

    @Override
    public void displayImage(Context context, Integer imageId, ImageView imageView, DisplayerOptions options, LoadingListener listener) {
        checkIfNull();
        if (options == null) {
            options = config.options;
        }
        this.config.imageCore.displayImage(context, imageId, imageView, options, listener);
    }
}

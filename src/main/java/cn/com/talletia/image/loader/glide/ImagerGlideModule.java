/*
 * Sets Glide's app-wide defaults when Glide finds this annotated module. Requests skip animation,
 * use the automatic disk cache strategy and run at low priority. The log level comes from
 * GlideLevel.
 */
package cn.com.talletia.image.loader.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public class ImagerGlideModule implements com.bumptech.glide.module.GlideModule {

    /**
     * This is read only inside applyOptions, so a change has effect only if it is made before
     * Glide first builds itself.
     */
    public static int GlideLevel = Log.DEBUG;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions requestOptions = new RequestOptions().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).priority(Priority.LOW);
        try {
            // Any exception from the builder is printed and then swallowed, so Glide's setup goes
            // on without these defaults.
            builder.setDefaultRequestOptions(requestOptions);
            builder.setLogLevel(GlideLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Glide","applyOptions:: start ");
    }

    public static GlideExecutor newSourceExecutor() {
        // The thread count comes from Glide's own estimate, and throwables that are not caught on
        // these threads are ignored instead of crashing.
        return GlideExecutor.newSourceExecutor(GlideExecutor.calculateBestThreadCount(), "source", GlideExecutor.UncaughtThrowableStrategy.IGNORE);
    }

    public static GlideExecutor newDiskCacheExecutor() {
        // Uses one thread, so disk cache work runs one task at a time.
        return GlideExecutor.newDiskCacheExecutor(1, "disk-cache", GlideExecutor.UncaughtThrowableStrategy.IGNORE);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Log.i("Glide", "registerComponents: ");
    }
}

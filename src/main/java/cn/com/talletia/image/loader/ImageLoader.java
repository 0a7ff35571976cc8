package cn.com.talletia.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * function : 图片加载接口
 */

public interface ImageLoader extends Serializable {

    /**
     * function ：清理所有内存缓存。
     *
     * @param context   上下文
     */
    void clearMemoryCache(final Context context);

    /**
     * function ：清理所有磁盘缓存。注意：有可能阻塞线程，可能会很耗时。
     * <p>
     * 请在子线程中调用本方法
     * </p>
     *
     * @param context   上下文
     */
    void clearDiskCache(final Context context);

    /**
     * function ：对listview进行滚动暂停与停止调用
     *
     * @param context   上下文
     * @param listView  用于滚动的listview
     */
    void pauseOnScroll(Context context, AbsListView listView);

    /**
     * function ：获取pauseOnScroll监听器
     *
     * @param context   上下文
     * @return  pauseOnScroll监听器
     */
    AbsListView.OnScrollListener getPauseOnScroll(Context context);

    /**
     * function : 显示图片
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 将要显示图片的ImageView
     * @param options   显示参数
     */
    void displayImage(Context context, String url, ImageView imageView, DisplayerOptions options);

    /**
     * function : 显示图片
     * @param context           上下文
     * @param url               图片路径
     * @param imageView         将要显示图片的ImageView
     * @param options           显示参数
     * @param listener          事件监听器
     */
    void displayImage(Context context, String url, ImageView imageView, DisplayerOptions options, LoadingListener listener);

    /**
     * function : 不显示图片
     * @param context           上下文
     * @param url               图片路径
     * @param options           显示参数
     * @param listener          事件监听器
     */
    void loadImage(Context context, String url, DisplayerOptions options, LoadingListener listener);

    /**
     * function : 显示图片
     *
     * @param context           上下文
     * @param imageId           图片的资源Id
     * @param imageView         将要显示图片的ImageView
     * @param options           显示参数
     */
    void displayImage(Context context, Integer imageId, ImageView imageView, DisplayerOptions options);

    /**
     * function : 显示图片
     *
     * @param context           上下文
     * @param imageId           图片的资源Id
     * @param imageView         将要显示图片的ImageView
     * @param options           显示参数
     * @param listener          事件监听器
     */
    void displayImage(Context context, Integer imageId, ImageView imageView, DisplayerOptions options, LoadingListener listener);


    /**
     * Callbacks for one load. view is null for loadImage or when no ImageView was given, and for
     * resource-id loads imageUri is the id as a decimal string.
     */
    interface LoadingListener {

        /**
         * GlideImageCore fires this once the target size is known, or at once when there is no
         * view.
         */
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        /**
         * The bitmap still reaches the view, because the Glide listener returns false after this
         * call.
         */
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }

    /**
     * Empty defaults, so callers override only the callbacks they need.
     */
    abstract class SimpleLoadingListener implements LoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }
    }

}

/*
 * Decodes local image files into downsampled bitmaps on a three-thread pool and keeps the results
 * in a shared in-memory LRU cache. Callers go through loadImage. A cache hit returns the bitmap at
 * once, while a miss queues a request in mImagesList, and dispatch hands the newest queued
 * requests to free pool threads. Each worker decodes its file and sends the bitmap to an
 * ImageHandler, then caches it. The handler drops the request from the queue, which starts the
 * next dispatch round, and then calls the request's callback. getImageListener builds a callback
 * that fills an ImageView only while the view's tag still equals the loaded path.
 */
package com.talletia.softda.moa.folder.loader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.talletia.softda.moa.folder.utils.DeviceUtil;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.util.MoaGlobalVarManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocalImageLoader {
    /**
     * Keyed by file path. Entry sizes are counted in kilobytes to match the kilobyte capacity
     * given in the constructor.
     */
    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Its core pool size is the concurrency limit that dispatch measures free slots against.
     */
    private ThreadPoolExecutor mThreadPool;
    private ArrayList<ImageRequest> mImagesList; // 所有的下载请求
    /**
     * Created eagerly when the class loads; getInstance hands out this single instance.
     */
    private static LocalImageLoader mInstance = new LocalImageLoader();

    // 记录当前正在下载的
    private ArrayList<ImageRequest> mOnLoadingList;
    /**
     * Set by dispatch and cleared only when removeImageRequest empties the queue; while it is
     * true, addImageRequest leaves dispatching to finished requests.
     */
    private boolean onDispath; // 是否开启dispatch

    private LocalImageLoader() {
        mMemoryCache = null;
        // Core and maximum sizes are both 3 and the queue is unbounded, so the pool never grows
        // past three threads.
        mThreadPool = new ThreadPoolExecutor(3, 3, 0,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new WorkerThreadFactory("LocalImageLoader"));

        mImagesList = new ArrayList<ImageRequest>();
        mOnLoadingList = new ArrayList<ImageRequest>();
        onDispath = false;

        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception. Stored in kilobytes as LruCache takes an
        // int in its constructor.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Use 1/4 of the available memory for this memory cache.
        final int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Weight in kilobytes, e.g. a 1000x1000 RGB_565 bitmap has 2000 row bytes times
                // 1000 rows = 2,000,000 bytes, which counts as 1953.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static LocalImageLoader getInstance() {
        return mInstance;
    }

    public interface ImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }

    /**
     * Passing no size makes the worker fall back to the device size.
     */
    public Bitmap loadImage(String path, ImageCallBack listener) {
        return loadImage(path, null, listener);
    }

    /**
     * On a hit it returns the cached bitmap and refreshes its LRU position. On a miss it returns
     * null and the bitmap arrives later through listener, so callers must handle both outcomes.
     */
    @SuppressLint("HandlerLeak")
    public Bitmap loadImage(String path, Point size, ImageCallBack listener) {
        Bitmap bitmap = getBitmapFromMemCache(path);
        if (bitmap == null) // 内存中没有图片
        {
            ImageRequest request = new ImageRequest(path, size, listener);
            addImageRequest(request);

        }
        return bitmap;
    }

    /**
     * Duplicates are found with ImageRequest.equals. Moving a repeated request to the end makes it
     * the first one dispatch picks, since dispatch takes from the tail.
     */
    private void addImageRequest(ImageRequest request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (mImagesList) {
            // 移除重复请求
            mImagesList.remove(request);
            // 把新的请求添加到最后
            mImagesList.add(request);
        }
        // Only the first request after the queue empties starts dispatching here; later ones are
        // picked up when a finished request calls dispatch from removeImageRequest.
        if (!onDispath) {
            dispatch();
        }
    }

    /**
     * Runs from ImageHandler after a decode has finished. It stops dispatching when the queue
     * becomes empty and otherwise starts another round.
     */
    private void removeImageRequest(ImageRequest request) {
        if (request == null || TextUtils.isEmpty(request.getPath())) {
            return;
        }
        synchronized (mImagesList) {
            // 移除请求
            mImagesList.remove(request);
            if (mImagesList.size() <= 0) {
                onDispath = false;
                return;
            } else {
                dispatch();
            }
        }
    }

    /**
     * Holds the loader and the request weakly, so a pending message keeps neither alive. If the
     * request has been collected, the result is dropped without calling back.
     */
    @SuppressLint("HandlerLeak")
    private static class ImageHandler extends Handler {
        private final WeakReference<LocalImageLoader> mActivity;
        private final WeakReference<ImageRequest> mRequest;

        public ImageHandler(LocalImageLoader activity, ImageRequest request) {
            mActivity = new WeakReference<LocalImageLoader>(activity);
            mRequest = new WeakReference<ImageRequest>(request);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            ImageRequest request = mRequest.get();
            if (request == null) {
                return;
            }

            LocalImageLoader activity = mActivity.get();
            if (activity != null) {
                activity.removeImageRequest(request);
            }

            // The callback runs even when the loader is gone. A null bitmap means the file was
            // missing or could not be decoded.
            request.getCallBack().onImageLoader((Bitmap) msg.obj, request.getPath());
        }

    }

    /**
     * Fills free pool slots with the newest queued requests. Example: with one active task and a
     * core size of 3, maxCur is 2, so the last two entries run; if only one request is queued,
     * just that one runs.
     */
    private void dispatch() {
        onDispath = true;
        // The pool is saturated, so onDispath stays true and the next finished request dispatches
        // again.
        if (mThreadPool.getActiveCount() >= mThreadPool.getCorePoolSize()) {
            return;
        }

        // 取出队列末尾的maxCur个进行下载
        int maxCur = mThreadPool.getCorePoolSize() - mThreadPool.getActiveCount();

        synchronized (mImagesList) {
            if (mImagesList.size() < maxCur) {
                for (ImageRequest ir : mImagesList) {
                    execute(ir);
                }
            } else {
                // Walks back from the tail; e.g. with 5 queued and maxCur 2 it visits indices 4
                // and 3.
                for (int i = mImagesList.size() - 1; i >= mImagesList.size() - maxCur; i--) {
                    ImageRequest ir = mImagesList.get(i);
                    execute(ir);
                }
            }
        }
    }

    /**
     * Skips requests already being decoded. Requests stay in mImagesList until their handler
     * message runs, so later dispatch rounds can offer the same request again.
     */
    private void execute(final ImageRequest request) {
        synchronized (mOnLoadingList) {
            if (mOnLoadingList.contains(request)) {
                return;
            }
        }
        final ImageHandler handler = new ImageHandler(this, request);

        // 放到线程池中去下载
        mThreadPool.execute(new Runnable() {
            public void run() {
                // 记录正在下载
                synchronized (mOnLoadingList) {
                    mOnLoadingList.add(request);
                }

                Point size = request.getSize();
                // A missing size, or one with a zero dimension, falls back to the device size.
                if (size == null || size.x == 0 || size.y == 0) {
                    size = DeviceUtil.getDeviceSize(MoaGlobalVarManager.getAppContext());
                }
                Bitmap bitmap = decodeThumbBitmapForFile(request.getPath(), size.x, size.y, false);

                // 更新UI
                Message message = handler.obtainMessage();
                message.obj = bitmap;
                // The bitmap goes to the handler before it is cached, so the callback can run
                // before the cache holds it.
                handler.sendMessage(message);

                // 去掉下载记录
                synchronized (mOnLoadingList) {
                    mOnLoadingList.remove(request);
                }

                // 加到内存
                LocalImageLoader.this.addBitmapToMemoryCache(request.getPath(), bitmap);
            }
        });
    }

    /**
     * Keeps the first bitmap stored for a key and never caches the null results of failed decodes.
     */
    private void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
            synchronized (mMemoryCache) {
                mMemoryCache.put(key, bitmap);
            }
        }
    }

    /**
     * Returns null on a miss. On a hit the entry is removed and put back, so it becomes the most
     * recently used one.
     */
    private Bitmap getBitmapFromMemCache(String key) {
        synchronized (mMemoryCache) {
            Bitmap bitmap = mMemoryCache.get(key);
            if (bitmap != null) { // 图片存在, 则更新在LruCache中的位置
                // 先删除
                mMemoryCache.remove(key);
                // 重新添加
                mMemoryCache.put(key, bitmap);
                return bitmap;
            } else {
                return null;
            }
        }
    }

    /**
     * Reads only the bounds first, picks a sample size from computeScale, then decodes the whole
     * file in RGB_565, which uses two bytes per pixel. Returns null when the file does not exist
     * or decoding throws.
     */
    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth, int viewHeight, boolean useExact) {
        if (new File(path).exists() == false) {
            return null;
        }
        // Get the dimensions of the View
        int targetWidth = viewWidth;
        int targetHeight = viewHeight;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);

        // Determine how much to scale down the image
        bmOptions.inSampleSize = this.computeScale(bmOptions, targetWidth, targetHeight);
        // When useExact is false the sample size is raised further: 2 becomes 2 + 1 + 2 = 5, and 1
        // becomes 1 + 0 + 2 = 3. BitmapFactory rounds values that are not powers of two down to
        // one.
        if (!useExact)
            bmOptions.inSampleSize += bmOptions.inSampleSize / 2 + 2;
        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;

        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(new File(path));
            Bitmap bitmap = BitmapFactory.decodeStream(fileStream, null, bmOptions);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises it until the
     * sampled pixel count is at most twice the target area. Example: a 4000x3000 image against a
     * 1080x1920 target gives round(1.56)=2 and round(3.70)=4, so 2 is chosen; 12,000,000/4 =
     * 3,000,000 is within 4,147,200, so it stays 2. Images inside the target keep 1.
     */
    private int computeScale(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int scale = 1;

        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > targetHeight || width > targetWidth) {
            scale = Math.round((float) height / targetHeight);
            final int widthScale = Math.round((float) width / targetWidth);
            if (scale >= widthScale) {
                scale = widthScale;
            }

            final float totalPixels = width * height;
            final float totalTagetPixels = targetHeight * targetWidth * 2;
            while (totalPixels / (scale * scale) > totalTagetPixels) {
                scale++;
            }
        }
        return scale;
    }

    /**
     * Shows defaultImageResId at once and tags the view with object. The callback applies the
     * bitmap, or errorImageResId when it is null, only if the tag is still a String equal to the
     * path, so a recycled view tagged for another path ignores stale results.
     */
    public static ImageCallBack getImageListener(final ImageView view, final Object object, final int defaultImageResId,
            final int errorImageResId) {
        if (view != null) {
            view.setImageResource(defaultImageResId);
            view.setTag(object);
        }

        return new ImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                // "" + path turns a null path into the text "null" instead of throwing.
                if (view != null && (("" + path).equals(view.getTag()))) {
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    } else {
                        view.setImageResource(errorImageResId);
                    }
                }
            }
        };
    }
}

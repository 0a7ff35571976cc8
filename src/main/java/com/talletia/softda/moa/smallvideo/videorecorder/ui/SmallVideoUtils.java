/*
 * Turns a video into a saved JPEG thumbnail and returns the file path. The synchronous path reads
 * a frame with MediaMetadataRetriever and falls back to ThumbnailUtils; the asynchronous path
 * hands the video path to GlideUtils and reports through VideoThumbnaiListener. Both paths end in
 * bitmap2File, which re-encodes until the JPEG is at most 50 KB or quality reaches 10, then writes
 * it under saveDir.
 */
package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SmallVideoUtils {

    private static final String TAG = "SmallVideoUtils";

    /**
     * 获取对应视频的第一帧
     */
    public static String getVideoThumbnail(String videoPath, String saveDir) {
        Bitmap bitmap = null;
        try {
            UcsLog.d(TAG, "getVideoThumbnail");
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String absolutePath = videoPath;
            try {
                // The retriever is released in both branches. If setDataSource or reading the
                // frame throws, ThumbnailUtils is tried on the same path instead.
                retriever.setDataSource(absolutePath);
                bitmap = retriever.getFrameAtTime();
                retriever.release();
            } catch (Exception e) {
                UcsLog.d(TAG, "getVideoThumbnail MediaMetadataRetriever setDataSource Exception e:" + e.getMessage());
                e.printStackTrace();
                retriever.release();
                bitmap = ThumbnailUtils.createVideoThumbnail(absolutePath,
                        MediaStore.Video.Thumbnails.MINI_KIND);
            }
            // The three results differ: null means no frame was obtained, "" means an exception
            // escaped, and otherwise the result is whatever bitmap2File returned, which is null on
            // a write failure.
            if (bitmap == null) {
                return null;
            }
            return bitmap2File(bitmap, saveDir);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取对应视频异步获取缩略图
     */
    public static void getVideoThumbnailOfAsyn(Context context, String videoPath, final String saveDir, VideoThumbnaiListener listener) {
        try {
            UcsLog.d(TAG, "getVideoThumbnailOfAsyn videoPath:" + videoPath + " saveDir:" + saveDir);
            // The result arrives through the CustomTarget callbacks rather than a return value.
            // bitmap2File runs inside onResourceReady on whatever thread delivers that callback.
            GlideUtils.INSTANCE.loadImage(context, videoPath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (listener != null) {
                        if (resource != null) {
                            listener.onSucess(bitmap2File(resource, saveDir));
                        } else {
                            listener.onFailed();
                        }
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    UcsLog.d(TAG, "getVideoThumbnailOfAsyn onLoadCleared listener:" + listener);
                    if (listener != null) {
                        listener.onLoadCleared(placeholder);
                    }
                }
            }, null);
        } catch (Exception e) {
            // This catch only covers exceptions thrown while starting the load, not failures
            // reported later through onLoadFailed.
            e.getMessage();
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    public interface VideoThumbnaiListener{
        /**
         * The path may be null when writing the file failed.
         */
        void onSucess(String path);

        void onFailed();

        /**
         * 图片加载被清除时回调
         */
        void onLoadCleared(@Nullable Drawable placeholder);
    }

    // 将Bitmap转换成文件
    // 保存文件
    public static String  bitmap2File (Bitmap bitmap, String saveDir) {
        // saveDir is concatenated directly, so it must end with a path separator. Two calls in the
        // same millisecond produce the same name.
        String path = saveDir + System.currentTimeMillis() + ".jpg";
        // 压缩到不超过 50KB 或质量降至 10
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 100;
        // Quality steps down from 100 in steps of 10. For example, a 120 KB image is re-encoded at
        // 90, 80 and so on until it is at most 51,200 bytes, stopping at quality 10 even if still
        // larger.
        while (baos.toByteArray().length > 50 * 1024 && quality > 10) {
            baos.reset();
            quality = quality - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is left in place, and the caller receives null.
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                   e.printStackTrace();
                }
            }
        }
        // A failed write returns null above.
        return new File(path).getAbsolutePath();
    }
}

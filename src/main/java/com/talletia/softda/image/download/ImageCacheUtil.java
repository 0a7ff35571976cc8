/*
 * Static helpers that send every image load through GlideUtils, each with its own GlideOptions.
 * Those options set placeholders, error drawables, disk caching, sizing and crop shape for general
 * images, chat thumbnails, emoji bitmaps and circular avatars. The thumbnail size is worked out
 * once from the screen and kept in a static field. ChatImageCacheRequestListener turns Glide's
 * success and failure callbacks into EventBus events, either LoadImageFinishedEvent status codes
 * or a NotifyDataSetChangedEvent.
 */
package com.talletia.softda.image.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talletia.softda.R;
import com.talletia.softda.modules.message.event.LoadImageFinishedEvent;
import com.talletia.softda.modules.message.event.NotifyDataSetChangedEvent;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;

import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Set;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class ImageCacheUtil{
    private static final String TAG = "ImageCacheUtil";
    /**
     * Cached thumbnail edge in pixels; 0 means not computed yet. It is never reset, so later
     * display changes are not picked up.
     */
    static int chatThumbnailWidth = 0;

    public static int getChatThumbnailWidth() {
        if(chatThumbnailWidth == 0) {
            Display display = ((WindowManager) MoaGlobalVarManager.getAppContext().
                    getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int width;
            // Using the shorter screen side makes the result the same in portrait and landscape.
            int tempWidth = outSize.x > outSize.y ? outSize.y : outSize.x;
            int tempHeight = outSize.x > outSize.y ? outSize.x : outSize.y;
            // Scales the shorter side by 420/1080 with integer division, e.g. 720 px gives 302400
            // / 1080 = 280 and 1080 px gives 420.
            width = tempWidth * 420;
            chatThumbnailWidth = (int) Math.floor(width / 1080);
            UcsLog.d(TAG, "getChatThumbnailWidth tempWidth:" + tempWidth + " tempHeight:" + tempHeight + " chatThumbnailWidth:" + chatThumbnailWidth);
        }

        return chatThumbnailWidth;
    }

    /**
     * Shows defaultImageId while loading and turns off the transition animation.
     */
    public static void loadImage(Context context, String url, int defaultImageId,
            ImageView imageView) {
        GlideUtils.INSTANCE.loadImage(context, url,  imageView,
                new GlideOptions.Builder().placeHolderResId(defaultImageId).donAnimate().build() );
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, R.drawable.pictures_no, imageView);
    }

    /**
     * Same as loadImage but bypasses Glide's disk cache, so each new load fetches the source
     * again.
     */
    public static void loadImageNoDiskCache(Context context, String url, int defaultImageId,
            ImageView imageView) {

        GlideUtils.INSTANCE.loadImage(context,url,imageView,new GlideOptions.Builder().placeHolderResId(defaultImageId).noDiskCacheEnable().donAnimate().build());
    }

    public static void loadImageNoDiskCache(Context context, String url, ImageView imageView) {
        loadImageNoDiskCache(context, url, R.drawable.pictures_no, imageView);
    }

    /**
     * Chat image with 10 px rounded corners, no disk cache and pictures_no on error. The caller's
     * listener, such as ChatImageCacheRequestListener, receives the load outcome.
     */
    public static void loadChatImage(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        GlideUtils.INSTANCE.loadImage(context,url,imageView,new GlideOptions.Builder().donAnimate().errorResId(R.drawable.pictures_no).cacheDrawableListener(listener).noDiskCacheEnable().transform(new RoundedCorners(10)).build());
    }

    /**
     * Fits the image inside a square box of thumbnail size and then rounds every corner with
     * radius 1 and margin 10. No listener is attached, and disk caching is left at its default.
     */
    public static void loadChatImageWithoutListenerSource(Context context, String url, ImageView imageView) {
        GlideUtils.INSTANCE.loadImage(context,url ,imageView,new GlideOptions.Builder().donAnimate().errorResId(R.drawable.pictures_no)
                .override(getChatThumbnailWidth(), getChatThumbnailWidth())
                .transformations(new FitCenter(),new RoundedCornersTransformation(1,10,RoundedCornersTransformation.CornerType.ALL)).build());
    }

    /**
     * Reports chat image loads over EventBus. A success posts LoadImageFinishedEvent with status
     * 1, and failures post status 2 or 3 or a list refresh event.
     */
    public static class ChatImageCacheRequestListener implements RequestListener<Drawable> {
        /**
         * Copied onto the NotifyDataSetChangedEvent posted for bitmap decode failures.
         */
        private String chatTag;

        public String getChatTag()
        {
            return chatTag;
        }

        public void setChatTag(String chatTag)
        {
            this.chatTag = chatTag;
        }

        Handler handler;
        public ChatImageCacheRequestListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            UcsLog.e(TAG, "loadChatImage onException model:" + model + " isFirstResource:" + isFirstResource + " e:" + e);
            // Assumes the model is the URL string; any other model type throws ClassCastException
            // here.
            String url = (String) model;
            if (e == null) {
                // Glide was unable to load the provide model into the provided target.
                EventBus.getDefault().post(new LoadImageFinishedEvent(2, url));
            } else {
                // getOrigin gives the underlying cause, which is what the checks below look at.
                Throwable rootCause = e.getOrigin();
                if (e != null) {
                    // Glide was unable to load the provide model into the provided target.
                    if (url.endsWith("enc") || rootCause instanceof FileNotFoundException) {
                        EventBus.getDefault().post(new LoadImageFinishedEvent(3, url));
                    } else {
                        if (rootCause instanceof IllegalArgumentException
                                && rootCause.getMessage() != null
                                && rootCause.getMessage().contains("Problem decoding into existing bitmap")) {
                            UcsLog.e(TAG, "loadChatImage onException：Problem decoding into existing bitmap!");
                            // The refresh event carries the message statuses 1 and 2, plus this
                            // listener's chatTag.
                            Set<Integer> msgStatusList = new HashSet<>();
                            msgStatusList.add(1);
                            msgStatusList.add(2);
                            NotifyDataSetChangedEvent notifyDataSetChangedEvent = new NotifyDataSetChangedEvent(msgStatusList);
                            notifyDataSetChangedEvent.setChatTag(chatTag);
                            EventBus.getDefault().post(notifyDataSetChangedEvent);
                        } else {
                            // Glide was unable to load the provide model into the provided target.
                            // But the problem  not solving，just print e.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Returning false lets Glide go on to show the error drawable on the target.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            UcsLog.d(TAG, "loadChatImage onResourceReady model:" + model + " isFirstResource:" + isFirstResource + " dataSource:" + dataSource);
            // Returning false leaves Glide to put the drawable into the target itself; the event
            // only reports success for this URL.
            EventBus.getDefault().post(new LoadImageFinishedEvent(1, (String) model));
            return false;
        }
    }

    /**
     * Same as loadChatImage but also forces a square of the computed thumbnail size before
     * rounding the corners.
     */
    public static void loadChatImageOverride(Context context, String url, ImageView imageView, RequestListener<Drawable> listener) {
        GlideUtils.INSTANCE.loadImage(context ,url ,imageView,new GlideOptions.Builder().donAnimate().errorResId(R.drawable.pictures_no)
                .override(getChatThumbnailWidth(), getChatThumbnailWidth()).noDiskCacheEnable()
                .transform(new RoundedCorners(10)).cacheDrawableListener(listener).build());
    }

    /**
     * Uses the application context rather than a caller's context and loads a bitmap. A null
     * signature becomes "", so the options builder always receives a string.
     */
    public static void loadEmojiAsBitmap(String imgUrl,String signature, final ImageView targetView, final RequestListener<Bitmap> listener){

        GlideUtils.INSTANCE.loadImage(MoaGlobalVarManager.getAppContext(),imgUrl,targetView,new GlideOptions.Builder().asBitmap().donAnimate()
                .placeHolderResId(R.drawable.pictures_no)
                .errorResId(R.drawable.msg_receive_large_failed)
                .signature(signature==null ? "" : signature)//每个item中的key值不同，避免emoji显示混乱
                .cacheBitmapListener(listener)
                .fitCenter()
                .build());
    }

    /**
     * Loads a drawable resource by id and crops it to a circle, with the default head icon as
     * placeholder and error image and no disk cache.
     */
    public static void loadCircleAvatar(Context context, int resourceId, final ImageView imageView){

        GlideUtils.INSTANCE.loadImage(context,resourceId,imageView,new GlideOptions.Builder().donAnimate().noDiskCacheEnable()
                .placeHolderResId(R.drawable.ico_msg_user_head)
                .errorResId(R.drawable.ico_msg_user_head)
                .transform(new CropCircleTransformation()).build());
    }

    /**
     * Same circular avatar from a string source, using Glide's CircleCrop and the default disk
     * caching.
     */
    public static void loadCircleAvatarlocal(Context context, String resourceId, final ImageView imageView){

        GlideUtils.INSTANCE.loadImage(context,resourceId,imageView,new GlideOptions.Builder().donAnimate()
                .errorResId(R.drawable.ico_msg_user_head)
                .placeHolderResId(R.drawable.ico_msg_user_head)
                .transform(new CircleCrop()).build());
    }

    /**
     * Circular image that shows the chatbox drawable while loading and on error.
     */
    public static void loadChatBoxCircleAvatar(Context context, String resourceId, final ImageView imageView){

        GlideUtils.INSTANCE.loadImage(context,resourceId,imageView,new GlideOptions.Builder().donAnimate().placeHolderResId(R.drawable.chatbox).errorResId(R.drawable.chatbox).
                transform(new CircleCrop()).build());
    }
}

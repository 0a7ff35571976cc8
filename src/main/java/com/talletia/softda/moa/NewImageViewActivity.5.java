package com.talletia.softda.moa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.android.glide.GlideOptions;
import cn.com.talletia.android.glide.GlideUtils;
import cn.com.talletia.scan.ScanUtil;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.Result;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.modules.message.CombineSubMsgBigImageDecach;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.CommonBottomMenu;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.zteimagecompress.entity.ZTEImageCompressUtil;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * 点击聊天图片查看
 */
public class NewImageViewActivity extends UcsActivity implements View.OnClickListener, HackyViewPager.onPageScrolledListener {

    private HackyViewPager imageViewPager;
    private Context context;
    private long currFileSize = 0;                                  // 当前查看图片大小
    private String originalRecipientUri;                            // 当前消息的外层群号码，收藏不再添加、转发
    private String parentChatRoomUri;
    private int chatType = 0;
    private boolean forward = false;
    private ImMessage currImMessage;                                // 当前点击的Image消息，用户保存滑动前的消息
    private String currFilePath;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int currentOrientation;
    /**
     * The count starts at 1. Image loads compare it with 0 to tell whether the first image has
     * already been shown.
     */
    public CountDownLatch countDownLatch = new CountDownLatch(1);           // 用于当首张图片加载完毕时去除分享图片暂留的那个图片资源
    private String subMsgParentMsgId = "";                                  // 合并转发消息大图预览时子消息所属的父消息的ID
    private RelativeLayout imageBottomMeunRoot;                             // 图片界面底部菜单
    //需要下载的视频的消息id和下载的进度
    private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<String, Integer>();
    private ConcurrentHashMap<Integer, VideoPlayer> videoPlayers = new ConcurrentHashMap<Integer, VideoPlayer>();

    private Handler handler;
    private int screenWidthForLongPic = 0;
    private int screenHeightForLongPic = 0;
    private VideoPlayer currentVideoPlayer = null;
    private boolean isFromCombineDetail = false;               // 标记是否为合并转发详情图片浏览
    private boolean isFromFavorite = false;                   // 标记是否从收藏进入图片浏览
    private boolean isFromChatFiles;

    private boolean silentPlay = false;
    private ImageViewModel imageViewModel;
    private String messageId;                               // 本次打开的图片的消息ID
    private String currentDownLoadMsgId;                    // 当前下载的消息的消息ID
    /**
     * 5 * 1000 = 5000 ms.
     */
    private static long delayMillis_5_miunte = 5 * 1000;            // 5s后状态栏消失
    private CommonBottomMenu menu = null;
    private String firstVideoMsgId = "";
    private String favoriteId;

    private boolean isCancelPostStatusBar = false;

    /**
     * 自动加载图片，用于滑动切换图片使用和首次图片加载
     */
    public void autoLoadImage(final int position, final ImMessage imMessage,
                              final SubsamplingScaleImageView currShowView, final boolean isUpdate, final boolean isImageLoadError) {
        if (currShowView == null || imMessage == null) {
            return;
        }
        long startTimestamp = System.currentTimeMillis();
        ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
        String displayImagePath;
        if (isFromFavorite) {
            displayImagePath = imMessage.getImgOriginalDecryptUrl();
            if (TextUtils.isEmpty(displayImagePath) || !new File(displayImagePath).exists()) {
                displayImagePath = imMessage.getImgBigDecryptUrl();
            }
        } else {
            if (imgLoadFutureTask == null) {
                imageViewModel.loadFutureImg(imMessage);
                imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            }
            if (imgLoadFutureTask != null) {
                displayImagePath = imgLoadFutureTask.getDisImagePath();
            } else {
                displayImagePath = "";
            }
        }
        final boolean isCurrentView = imMessage.messageId.equals(currImMessage.messageId);
        // 合并转发子消息显示的是小图时，从缓存中重新取大图
        if (!TextUtils.isEmpty(subMsgParentMsgId)) {
            // The big image is looked up only when the shown path contains "_s". The result
            // updates both this message and currImMessage, so later actions on the current message
            // use the big path.
            if (!TextUtils.isEmpty(displayImagePath) && displayImagePath.contains("_s")) {
                CombineSubMsgBigImageDecach.BigImgInfo img = CombineSubMsgBigImageDecach.getImg(subMsgParentMsgId, imMessage.messageId);
                if (img != null) {
                    imMessage.imgBigPath = img.bigPath;
                    imMessage.setImgBigDecryptUrl(img.bigPathDecrypt);
                    currImMessage.imgBigPath = img.bigPath;
                    currImMessage.setImgBigDecryptUrl(img.bigPathDecrypt);
                    displayImagePath = img.bigPathDecrypt;
                }
            }
        }
        // Only the page of the opened message checks for a missing file. Other pages go on with an
        // empty or stale path.
        if (isCurrentView) {
            if (TextUtils.isEmpty(displayImagePath) || !new File(displayImagePath).exists()) {
                // From favorites, a missing file leaves the page as it is without a toast.
                if (isFromFavorite) {
                    return;
                }
                //图片异常时finish
                UcsLog.e("NewImageViewActivity", "autoLoadImage error so finished, imMessage=" + imMessage);
                ToastUtil.showToast(getString(R.string.str_error));
                // finish() does not leave this method, so the remaining steps still run with the
                // same path.
                finish();
            }
        }
        dismissProgress();
        currFilePath = displayImagePath;

        if (imMessage.getOriginalImgStatus() == 3) {
            currShowView.setTag(R.id.image_is_original, true);
        } else {
            currShowView.setTag(R.id.image_is_original, false);
        }
        currShowView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {

            @Override
            public void onReady() {
            }

            @Override
            public void onImageLoaded() {
                if (isFromFavorite) {
                    // A zero latch count means the first image has finished loading. The
                    // placeholder is dismissed only for the message that was opened, and not on an
                    // update. From favorites, this also requires the combine-detail view.
                    if (isFromCombineDetail && countDownLatch.getCount() == 0 && isCurrentView && !isUpdate) {
                        UcsLog.i("NewImageViewActivity", " onImageLoaded position=" + position);
                        dismissFirstImage(currShowView);
                    }
                } else {
                    if (countDownLatch.getCount() == 0 && isCurrentView && !isUpdate) {
                        UcsLog.i("NewImageViewActivity", " onImageLoaded position=" + position);
                        dismissFirstImage(currShowView);
                    }
                }
            }

            @Override
            public void onPreviewLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onPreviewLoadError position=" + position);
                e.printStackTrace();
            }

            @Override
            public void onImageLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onImageLoadError position=" + position + "error =" + e.getMessage());
                e.printStackTrace();
                //保证动图重试只有一次 进入次逻辑的时候说明动图已经重试过了
                if (isImageLoadError) {
                    return;
                }
                // The retry registers a new listener on the same view and recomputes the scales.
                // Only isImageLoadError changes between the two calls.
                autoLoadImage(position, imMessage, currShowView, isUpdate, true);
            }

            @Override
            public void onTileLoadError(Exception e) {
                UcsLog.e("NewImageViewActivity", "onTileLoadError position=" + position);
                e.printStackTrace();
            }

            @Override
            public void onPreviewReleased() {
            }
        });
        float minScale = 1.0f;
        float minLimitScale = 1.0f;
        float initialScale = 1.0f;
        float touchScale = 1.0f;
        float maxScale = 1.0f;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are read, so no pixels are allocated. If the file is missing or cannot
        // be decoded, BitmapFactory reports -1 for both sides.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(displayImagePath, opts);
        final int srcWidth = opts.outWidth;
        final int srcHeight = opts.outHeight;
        float focusX = srcWidth * 1.0f / 2;
        float focusY = srcHeight * 1.0f / 2;
        float[] scales = {};
        // An image at least 2.2 times taller than it is wide is measured against the long-picture
        // screen size. A 500x1100 image qualifies; a 500x1000 image uses the normal screen size.
        if (srcWidth * 2.2 <= srcHeight) {
            scales = ZTEImageCompressUtil.getScales(screenWidthForLongPic, screenHeightForLongPic, srcWidth, srcHeight);
        } else {
            scales = ZTEImageCompressUtil.getScales(screenWidth, screenHeight, srcWidth, srcHeight);
        }
        // The positions in the getScales result are fixed: minimum, minimum limit, initial, touch,
        // then maximum. Reordering them changes the zoom limits.
        minScale = scales[0];
        minLimitScale = scales[1];
        initialScale = scales[2];
        touchScale = scales[3];
        maxScale = scales[4];
        if (TextUtils.isEmpty(displayImagePath)) {
            return;
        }
        ImageSource imageSource = ImageSource.uri(displayImagePath);
        PointF sPoint = new PointF(focusX, focusY);
        if (srcWidth * 2.2 <= srcHeight) {
            // For long pictures the initial centre is the middle column and half a screen height
            // in source pixels, which puts the top edge of the image at the top of the view. For
            // example, with screenHeight 2000 and initialScale 0.5 the centre y is 2000 / (2 *
            // 0.5) = 2000. srcWidth / 2 is integer division, so a width of 1001 gives 500.
            sPoint = new PointF(srcWidth / 2, screenHeight / (2 * initialScale));   // 自定义初始位置
        }
        final ImageViewState imageViewState = new ImageViewState(initialScale, sPoint, 0);
        currShowView.setDoubleTapZoomScale(maxScale);
        currShowView.setDoubleTapZoomStyle(3);
        currShowView.setMinimumScaleType(3);
        currShowView.setTag(R.id.image_min_limit_scale, minLimitScale);
        currShowView.setMinScale(minScale);
        currShowView.setMaxScale(maxScale);
        // Scale and orientation are stored as strings, so readers of these tags must parse them.
        // The source sizes and the file size are stored as numbers.
        currShowView.setTag(R.id.image_scale, "" + initialScale);
        currShowView.setTag(R.id.image_show_orientation, "" + currentOrientation);
        currShowView.setTag(R.id.image_src_width, srcWidth);
        currShowView.setTag(R.id.image_src_height, srcHeight);
        currShowView.setTag(R.id.image_file_name, FileUtil.getFileName(displayImagePath));
        // File.length() returns 0 when the file does not exist.
        currFileSize = new File(displayImagePath).length();
        currShowView.setTag(R.id.image_file_size, currFileSize);
        UcsLog.i("NewImageViewActivity", "autoLoadImage position=" + position + "positionTag=" + currShowView.getTag(R.id.view_image_position)
                + "orientation=" + currentOrientation + ",image_scale=" + initialScale
                + ",displayImagePath=" + displayImagePath);
        // bmp 图片或加载失败重试时改用 Glide 解码
        if (displayImagePath.contains(".bmp") || isImageLoadError) {
            GlideUtils.INSTANCE.loadImage(this, displayImagePath, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The bitmap is wrapped as a cached bitmap, and the size read from the bounds
                    // is passed with it so the initial state matches.
                    ImageSource imageSource1 = ImageSource.cachedBitmap(resource);
                    currShowView.setImage(imageSource1.dimensions(srcWidth, srcHeight), imageViewState);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            }, new GlideOptions.Builder().asBitmap().build());
        } else {
            // No preview source is given. The view loads the file itself, using the size read
            // above.
            currShowView.setImage(imageSource.dimensions(srcWidth, srcHeight), null, imageViewState);
        }

        // A new touch listener replaces any earlier one, so zoom limits always follow the latest
        // load.
        currShowView.setOnTouchListener(new ImageOnTouchListener(currShowView, initialScale, minLimitScale, touchScale, maxScale));
        finishTrace(position, srcWidth, srcHeight, FileUtil.getFileName(displayImagePath));
        UcsLog.i("NewImageViewActivity", " autoLoadImage message position=" + position + ", took " + (System.currentTimeMillis() - startTimestamp) + "ms");
    }

    private View initVideoPlayer(int position, final ImMessage imMessage, ViewGroup container) {
        String imgSmallDecryptUrl = "";
        String displayImagePath = "";
        String playVideoPath = "";
        if (isFromFavorite) {
            imgSmallDecryptUrl = imMessage.getImgSmallDecryptUrl();
            displayImagePath = imMessage.getImgOriginalDecryptUrl();
            playVideoPath = displayImagePath;
        } else {
            ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            if (imgLoadFutureTask == null) {
                imageViewModel.loadFutureImg(imMessage);
                imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(imMessage);
            }
            if (imgLoadFutureTask != null) {
                displayImagePath = imgLoadFutureTask.getDisImagePath();
                // Only a path containing ".mp4" in any case is treated as playable. Otherwise the
                // task's path serves as the cover and the video path stays empty.
                if (!TextUtils.isEmpty(displayImagePath) && displayImagePath.toLowerCase().contains(".mp4")) {
                    playVideoPath = displayImagePath;
                    imgSmallDecryptUrl = imgLoadFutureTask.getSamllPath();
                    if (playVideoPath.startsWith("file://")) {
                        playVideoPath = playVideoPath.substring(7);
                    }
                    imMessage.setImgOriginalDecryptUrl(playVideoPath);
                    imMessage.setImgSmallDecryptUrl(imgSmallDecryptUrl);
                } else {
                    imgSmallDecryptUrl = imgLoadFutureTask.getDisImagePath();
                }
            }
        }

        VideoPlayer videoPlayer = new VideoPlayer(this, playVideoPath, imgSmallDecryptUrl, imageViewPager,
                container, position, 1, imMessage.audioInterval, !imMessage.messageId.equals(firstVideoMsgId), playVideoListener, silentPlay);

        videoPlayer.setButtonClickListener(view -> {
            if (view.getId() == R.id.small_video_show_back) {
                if (isFromChatFiles) {
                    finish();
                } else {
                    goToImageListActivity();
                }
            } else if (view.getId() == R.id.videoview) {
                showOptPopwindow(view);
            }
        });

        videoPlayer.setPlayStatusVisibilityListener(visibility -> {
            if (imageBottomMeunRoot != null) {
                imageBottomMeunRoot.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    rePostDelayed();
                }
            }
        });
        videoPlayer.setNeedDownLoadVideoListener(new VideoPlayer.NeedDownLoadVideoListener() {
            @Override
            public void downVideo(VideoPlayer videoPlayer) {
                currentVideoPlayer = videoPlayer;
                String originalFilePath = "";
                if (isFromFavorite) {
                    originalFilePath = imMessage.getImgOriginalDecryptUrl();
                } else {
                    originalFilePath = imMessage.originalFilePath;
                }
                // A download starts only when no local original path is known.
                // currentDownLoadMsgId must also be empty or differ from messageId, the message
                // this screen was opened with.
                if (TextUtils.isEmpty(originalFilePath) && (TextUtils.isEmpty(currentDownLoadMsgId) || !currentDownLoadMsgId.equals(messageId))) {
                    currentDownLoadMsgId = imMessage.messageId;
                    isLoadingVideoImMessage.put(currentDownLoadMsgId, 0);
                    // The player for this message is created with a false flag, because its id now
                    // equals firstVideoMsgId.
                    firstVideoMsgId = imMessage.messageId;
                    if (isFromCombineDetail) {
                        if (isFromFavorite) {
                            FavoriteMsgHelper.downLoadFavoriteFile(imMessage, favoriteId, 5);
                        } else {
                            MessageHelper.downLoadVideo(parentChatRoomUri, imMessage.sdkTime, subMsgParentMsgId, imMessage.messageId);
                        }
                    } else {
                        if (!isFromFavorite) {
                            MessageHelper.downLoadVideo(originalRecipientUri, imMessage.sdkTime, imMessage.messageId, "");
                        }
                    }
                    // The progress is reset to 0 as soon as the download request is sent.
                    currentVideoPlayer.setLoadingPercent(0);
                }
                rePostDelayed();
            }

            @Override
            public void playVideo(VideoPlayer videoPlayer, boolean isVideoPause) {
                currentVideoPlayer = videoPlayer;
                if (isVideoPause) {
                    videoPlayer.pause();
                } else {
                    videoPlayer.play();
                }
                rePostDelayed();
            }

            @Override
            public void onPlayProgressChanged() {
                rePostDelayed();
            }
        });
        // Only the page of the current message becomes currentVideoPlayer. If that message's
        // download is under way, it shows the partial progress at once.
        if (currImMessage.messageId.equals(imMessage.messageId)) {
            currentVideoPlayer = videoPlayer;
            if (imMessage.messageId.equals(currentDownLoadMsgId) && imMessage.originalFilePercent != 100) {
                videoPlayer.setLoadingPercent(imMessage.originalFilePercent);
            }
        }
        // Players are keyed by pager position, so a new player for the same position replaces the
        // old entry.
        videoPlayers.put(position, videoPlayer);
        return videoPlayer.getVideoPlayerView();
    }

    private void rePostDelayed() {
        if (handler != null) {
            // Any pending callback is removed first, so at most one status-bar callback is queued.
            // After cancellation is set, it is removed and not posted again.
            handler.removeCallbacks(statusBarRunnable);
            if (isCancelPostStatusBar) {
                return;
            }
            handler.postDelayed(statusBarRunnable, delayMillis_5_miunte);
        }
    }

    private void showOptPopwindow(View view) {
        UcsLog.i("NewImageViewActivity", "showOptPopwindow");
        rePostDelayed();
        // No menu appears while there is no current message, or for snap-chat messages.
        if (currImMessage == null || currImMessage.isSnapChatMsg()) {
            return;
        }
        if (isFinishing()) {
            UcsLog.i("NewImageViewActivity", "showOptPopwindow: because activity is finish , so return ");
            return;
        }

        if (isFromFavorite && currImMessage != null && currImMessage.sdkMsgType == 5) {
            return;
        }
        // Outside favorites the forward, favorite and edit items are built right away. From
        // favorites only the QR item can appear.
        if(!isFromFavorite){
            menu = new CommonBottomMenu(this);
            menu.setTitleVisible(false);
            menu.setMenuOneVisible(true);
            menu.setMenuTwoVisible(true);
            menu.setMenuTwoVisible(false);
            menu.setMenuOneText(R.string.forward);
            if (!PropertiesUtil.isForbiddenChat()) {
                menu.setMenuTwoText(R.string.str_menu_collect);
            }
            menu.setMenuOneTextColor(R.color.combine_msg_title);
            menu.setMenuTwoTextColor(R.color.combine_msg_title);
            menu.setMenuOneClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    forwardMessage();
                }
            });
            menu.setMenuTwoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    List<ImMessage> messageList = new ArrayList<>();
                    messageList.add(currImMessage);
                    if (isFromCombineDetail) {
                        MessageHelper.addFavoriteMsg(context, 1,
                                ImMessage.getChatType(parentChatRoomUri), parentChatRoomUri, messageList);
                    } else {
                        MessageHelper.addFavoriteMsg(context, 1,
                                chatType, currImMessage.chatRoomUri, messageList);
                    }
                }
            });
            if (currImMessage.isImgMsg()) {
                String path = getCurrentImagePath();
                if (!TextUtils.isEmpty(path)) {
                    // The extension is dropped before the check, so a name ending in "gif_enc"
                    // before its last dot gets no edit entry.
                    String nameSpite = path.substring(0, path.lastIndexOf("."));
                    if (!nameSpite.endsWith("gif_enc")) {
                        menu.setMenuFourVisible(true);
                        menu.setMenuFourText(R.string.str_edit);
                        menu.setMenuFourClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                menu.dismiss();
                                editImage(path);
                            }
                        });
                    }
                }
            }
        }

        if (currImMessage.isImgMsg()) {
            // QR decoding runs off the UI thread. The menu is changed only back on the UI thread.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    ImgLoadFutureTask imgLoadFutureTask = imageViewModel.getImgLoadFutureTask(currImMessage);
                    String finalDisImagePath = "";
                    if (imgLoadFutureTask != null && !TextUtils.isEmpty(imgLoadFutureTask.getDisImagePath())) {
                        finalDisImagePath = imgLoadFutureTask.getDisImagePath();
                    }
                    // Without a decoded image path on disk, no QR entry is offered.
                    if (TextUtils.isEmpty(finalDisImagePath)) {
                        return;
                    }
                    Result result = ScanUtil.INSTANCE.scanningImage(finalDisImagePath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                // From favorites, or when no menu was built, a fresh menu is made
                                // with only the QR item visible.
                                if(isFromFavorite || menu == null){
                                    menu = new CommonBottomMenu(NewImageViewActivity.this);
                                    menu.setTitleVisible(false);
                                    menu.setMenuOneVisible(false);
                                    menu.setMenuTwoVisible(false);
                                }
                                menu.setMenuThreeVisible(true);
                                menu.setMenuThreeText(R.string.identify_qrcode_from_image);
                                menu.setMenuThreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        menu.dismiss();
                                        String txt = result.getText();
                                        dealQRDecode(txt);
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

    }

    private StatusBarRunnable statusBarRunnable = new StatusBarRunnable();

}

package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.folder.ui.ImageListActivity;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import pl.droidsonroids.gif.GifImageView;

public class NewImageViewActivity extends UcsActivity implements View.OnClickListener, HackyViewPager.onPageScrolledListener {

    public static final String TAG = "NewImageViewActivity";

    protected static final int MSG_LOAD_IMAGE_MSG_RESULT = 160302;

    protected static final int MSG_PRELOAD_FINISH_RESULT = 160802;

    //收藏聊天记录，合并转发消息
    private static final int MSG_LOAD_IMAGE_COMBINE = 160901;

    private String currFilePath;

    private GifImageView showView;

    private RelativeLayout rlViewOriginalImage;

    private TextView tvDownLoadOriginal;

    private ImageView btnDownLoadCancel;

    private HackyViewPager imageViewPager;

    private Context context;

    private ImMessage currImMessage;

    private TextView tvLoadedTime;

    private int currPostion = 0;

    private TextView imageSize;

    private TextView imageDM;

    private ImageView ivShowBack;

    private TextView tvErrorMsg;

    private LinearLayout firstVideoRoot;

    private RelativeLayout imageBottomMeunRoot;

    private boolean isGif;

    private int chatType = 0;

    private boolean forward = false;

    private String originalRecipientUri;

    private boolean isFromChatFiles;

    private LinearLayout llTitleBar;
    private String messageId;

    private boolean firstMsgIsVideo;

    private RelativeLayout rlBottonBar;

    private SubsamplingScaleImageView currShowView;

    //加载第一张的时间
    private TextView tvFirstLoadedTime;

    private long loadingStart = 0;

    //加载聊天窗口图像的集合
    private List<ImMessage> mChatMessageList = null;

    //判断当前图像是否为第一张
    private boolean isFirstOne = true;

    private SubsamplingScaleImageView firstImage;

    private Handler handler;

    private long thisActivityTimeId = 0;

    private ImageViewModel imageViewModel;

    //第一张图片加载处理所用的时间
    private long firstLoadTakeTime = 0L;

    //标记预加载数据已经处理完成
    public CountDownLatch countDownLatch = new CountDownLatch(1);

    //等待handler注册
    public CountDownLatch waitingHandlerReg = new CountDownLatch(1);

    private ImMessage firstMsg = null;

    private LinearLayout llImgInfo;

    //显示加载窗口，加载完成后被dismiss
    private ProgressDialog progress;

    private DownLoadClickListener downLoadClickListener;

    private CancelClickListener cancelClickListener;

    private String favoriteId;

    private boolean isFromFavorite;

    private boolean isFromCombineDetail = false;

    /**
     * 处理消息撤回，撤回的消息正在显示时提示并关闭界面
     */
    private void dealMsgRecall(Message msg) {
        UcsLog.d(TAG, "dealMsgRecall");
        try {
            ImMessage imMessage = (ImMessage)msg.obj;

            if (null == imMessage || imMessage.messageType != 1) {
                return;
            }

            if (null != currImMessage && !TextUtils.isEmpty(currFilePath) && currFilePath.toLowerCase()
                    .endsWith(".gif")) {
                if (imMessage.messageId.equals(currImMessage.messageId)) {
                    Toast.makeText(context, imMessage.content, Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                if (null == mChatMessageList || mChatMessageList.isEmpty()) {
                    return;
                }
                for (ImMessage chatMessage : mChatMessageList) {
                    if (imMessage.messageId.equals(chatMessage.messageId)) {
                        Toast.makeText(context, imMessage.content, Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否是总数据集合中的第一个，如果总数据集合为空则直接返回false
     */
    private boolean isFirstOne() {
        if (null == mChatMessageList || mChatMessageList.isEmpty()) {
            return false;
        }
        return currPostion == 0 ? true : false;
    }

    /**
     * 添加图片已读回执到缓存
     */
    private void sendMsgReceiptReport(ImMessage msg){
        // Only messages matching all three values are marked. isReceiptMsg becomes 2 only if the
        // cache accepted the report, otherwise it stays 1.
        if(msg.type == 2 && msg.fileState == 2 && msg.isReceiptMsg == 1){
            //本地保存回执状态已读
            if(ReceiptUtil.addMsgReceiptReportToCache(msg.messageId, chatType, originalRecipientUri)){
                msg.isReceiptMsg = 2;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.ViewId.iv_show_back) {
            goToImageListActivity();
        } else if (id == R.ViewId.ll_gif_layout || id == R.ViewId.iv_emoji_gif) {
            refreshEmojiShowLayout();
        } else if (id == R.ViewId.btn_back) {
            finish();
        }

    }
    private void goToImageListActivity() {
        Intent intent = new Intent();
        intent.setClass(NewImageViewActivity.this, ImageListActivity.class);
        intent.putExtra("DialogueURI", originalRecipientUri);// 会话id
        intent.putExtra("ChatType", chatType);
        String chatTag = getIntent().getStringExtra("ChatTag");
        if (!TextUtils.isEmpty(chatTag)) {
            intent.putExtra("ChatTag", chatTag);
        }
        // The viewer closes once the list screen is opened.
        startActivity(intent);
        finish();
    }

    /**
     * 加载数据完成
     */
    private void loadDataFinished(final List<ImMessage> chatMessageAllList, boolean isHaveCurrImMessage) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                ImMessage currChatMessageTmp = currImMessage;
                String currMessageId = currImMessage.messageId;
                // Forwarded and snap chat messages are never browsed as a list, so nothing is
                // posted for them.
                if (forward || currChatMessageTmp.isSnapChatMsg()) {
                    UcsLog.d(TAG, " loadDataFinished forward or snap chat");
                    return;
                }

                try {
                    // The loop removes entries, so it works on a copy and the caller's list is
                    // left unchanged.
                    List<ImMessage> chatMessageAll = new ArrayList<>(chatMessageAllList);
                    if (chatMessageAll.isEmpty()) {
                        UcsLog.i(TAG, "loadDataFinished chatMessageAllList is null ");
                    }
                    ImMessage beforeFive = null;
                    ImMessage afterFirst = null;
                    ImMessage afterSecond = null;
                    ImMessage afterThird = null;
                    boolean isFoundCurrImMessage = false;
                    UcsLog.i(TAG, "loadDataFinished start chatMessageAllList.size=" + chatMessageAll.size());
                    Iterator<ImMessage> iterator = chatMessageAll.iterator();
                    Bundle bundle = new Bundle();
                    bundle.putLong("timeId", thisActivityTimeId);
                    bundle.putBoolean("isHaveCurrImMessage", isHaveCurrImMessage);

                    while (iterator.hasNext()) {
                        ImMessage msg = iterator.next();
                        String filePath = msg.filePath;
                        // Rules for keeping an entry: a non-empty path with no ".gif" in it, a
                        // fileState other than 9 or 10, an existing file for type 1, and a small
                        // image path for type 5.
                        if (TextUtils.isEmpty(filePath) || filePath.toLowerCase().contains(".gif")) {
                            iterator.remove();
                            continue;
                        }
                        if (msg.fileState == 9 || msg.fileState == 10) {
                            iterator.remove();
                            continue;
                        }
                        if (1 == msg.messageType) {
                            String imageShowUrl = msg.getImageShowUrl();
                            boolean isImgFile = (!TextUtils.isEmpty(imageShowUrl) && new File(imageShowUrl).exists())
                                    || (new File(filePath).exists());
                            if (!isImgFile) {
                                iterator.remove();
                                continue;
                            }
                        }
                        if (5 == msg.messageType && TextUtils.isEmpty(msg.imgSmallPath)) {
                            iterator.remove();
                            continue;
                        }

                        // The first two kept messages other than the current one are preloaded
                        // even if they come before it. A third is preloaded only once the current
                        // message has been passed. Messages taken here never become beforeFive.
                        if (null == afterFirst && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterFirst = msg;
                            continue;
                        } else if (null == afterSecond && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterSecond = msg;
                            continue;
                        } else if (isFoundCurrImMessage && null == afterThird && !currMessageId.equals(msg.messageId)) {
                            imageViewModel.loadFutureImg(msg);
                            afterThird = msg;
                            continue;
                        }

                        // Earlier rejects are already removed and only later entries can still go,
                        // so this index is also valid in the final list.
                        if (currMessageId.equals(msg.messageId)) {
                            bundle.putInt("currPosition", chatMessageAll.indexOf(msg));
                            bundle.putSerializable("currImMessage", msg);
                            bundle.putString("currFilePath", msg.filePath);
                            // beforeFive is the last kept message before the current one that was
                            // not taken above. It may be null here.
                            imageViewModel.loadFutureImg(beforeFive);
                            isFoundCurrImMessage = true;
                            continue;
                        }

                        // Type 5 entries can reach this point too.
                        beforeFive = msg;
                    }
                    // When the first message is a video this wait is skipped.
                    if (!firstMsgIsVideo) {
                        countDownLatch.await();
                    }

                    // If the current message was filtered out or missing, it is put at index 0.
                    // currFilePath is then not set in the bundle.
                    if (null == bundle.getSerializable("currImMessage") && isHaveCurrImMessage) {
                        //列表中没有当前消息时把它加到开头
                        chatMessageAll.add(0, currImMessage);
                        bundle.putInt("currPosition", chatMessageAll.indexOf(currImMessage));
                        bundle.putSerializable("currImMessage", currImMessage);
                        imageViewModel.loadFutureImg(beforeFive);
                    }
                    // The handler may not be created yet. The check is repeated after the wait
                    // because a null handler means nothing is sent.
                    if (handler == null) {
                        waitingHandlerReg.await();
                    }
                    if (null != handler) {
                        UcsLog.d(TAG, "LoadDataFinished end send MSG_LOAD_IMAGE_MSG_RESULT " + "chatMessageAllList="
                                + chatMessageAll);
                        Message msg = Message.obtain();
                        msg.what = MSG_LOAD_IMAGE_MSG_RESULT;
                        msg.obj = chatMessageAll;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 收藏聊天记录，合并转发消息
     */
    public void prepareDataFormFavoriteCombine(ArrayList<ImMessage> msgList) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {

                Iterator<ImMessage> iterator = msgList.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    ImMessage msg = iterator.next();
                    if (msg.fileState != 2) {
                        iterator.remove();
                        continue;
                    }
                    // Type 5 always starts a download. Type 3 falls back from the original image
                    // to the big one, then the small one. Type 3 items with no usable path, or
                    // with ".gif" in the path, are dropped.
                    if (msg.sdkMsgType == 5) {
                        FavoriteMsgHelper.downLoadFavoriteFile(msg, favoriteId, 5);
                    } else if (msg.sdkMsgType == 3) {
                        String filePath = msg.getImgOriginalDecryptUrl();
                        if (TextUtils.isEmpty(filePath)) {
                            if (!TextUtils.isEmpty(msg.originalFileServerPath)) {
                                FavoriteMsgHelper.downLoadFavoriteFile(msg, favoriteId, 3);
                            }
                            filePath = msg.getImgBigDecryptUrl();
                            if (TextUtils.isEmpty(filePath)) {
                                filePath = msg.getImgSmallDecryptUrl();
                            }
                        }
                        if (TextUtils.isEmpty(filePath)) {
                            iterator.remove();
                            continue;
                        }
                        if (filePath.contains(".gif")) {
                            iterator.remove();
                            continue;
                        }
                    }

                    // If the current message is not found, arg1 stays 0.
                    if (currImMessage.messageId.equals(msg.messageId)) {
                        index = msgList.indexOf(msg);
                    }
                }

                // Unlike the other loaders, this one does not wait for the handler, so the result
                // is lost if the handler is not set yet.
                if (null != handler) {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOAD_IMAGE_COMBINE;
                    msg.obj = msgList;
                    msg.arg1 = index;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Shows up to 50 messages on each side of the current one right away and hands the rest to
     * preLoadFinish as two side batches. If the current message is not in the list, the window is
     * built around position 0.
     */
    private void preDisposeofImage(final List<ImMessage> chatMessageAllList) {
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {
                ImMessage currChatMessageTmp = currImMessage;
                String currMessageId = currImMessage.messageId;
                if (forward || currChatMessageTmp.isSnapChatMsg()) {
                    return;
                }

                try {
                    // Three separate copies, so that removals inside each subList view in
                    // preLoadFinish touch only its own copy, not the window or the caller's list.
                    List<ImMessage> chatMessageAll = new ArrayList<>(chatMessageAllList);
                    List<ImMessage> chatMessagesBefore = new ArrayList<>(chatMessageAllList);
                    List<ImMessage> chatMessagesAfter = new ArrayList<>(chatMessageAllList);
                    if (chatMessageAll.isEmpty()) {
                        UcsLog.i(TAG, "preDisposeofImage chatMessageAllList is null ");
                    }
                    int index = 0;
                    for (int i = 0; i < chatMessageAll.size(); i++) {
                        ImMessage msg = chatMessageAll.get(i);
                        if (currMessageId.equals(msg.messageId)) {
                            index = i;
                            break;
                        }
                    }
                    // Example: 200 messages with the current one at 120 gives a window of [70,
                    // 170), a left batch of [0, 70) and a right batch of [170, 200).
                    int endInt = index + 50;
                    if (endInt >= chatMessageAll.size()) {
                        endInt = chatMessageAll.size();
                    }
                    int firsInt = index - 50;
                    if (firsInt <= 0) {
                        firsInt = 0;
                    }
                    List<ImMessage> chatMessages = chatMessageAll.subList(firsInt, endInt);
                    loadDataFinished(chatMessages, true);
                    // The side batches are sent only when they are not empty.
                    if (firsInt != 0) {
                        List<ImMessage> resultBefore = chatMessagesBefore.subList(0, firsInt);
                        preLoadFinish(resultBefore, true);
                    }
                    if (endInt != chatMessagesAfter.size()) {
                        List<ImMessage> resultAfter = chatMessagesAfter.subList(endInt, chatMessagesAfter.size());
                        preLoadFinish(resultAfter, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UcsLog.i(TAG, "preDisposeofImage Exception is " + e);
                }
            }
        });
    }

    /**
     * 预加载数据完成
     */
    private void preLoadFinish(List<ImMessage> chatMessages, boolean isLeft) {
        if (chatMessages == null || chatMessages.size() == 0) {
            UcsLog.i(TAG, "preLoadFinish chatMessages is null or chatMessages.size() == 0  isLeft =" + isLeft);
            return;
        }
        Iterator<ImMessage> iterator = chatMessages.iterator();

        Bundle bundle = new Bundle();
        bundle.putLong("timeId", thisActivityTimeId);
        bundle.putBoolean("isLeft", isLeft);
        while (iterator.hasNext()) {
            ImMessage msg = iterator.next();
            // Null entries are skipped but stay in the list.
            if (msg == null) {
                continue;
            }
            // Only message types 1 and 27 with an existing local image file and no ".gif" in the
            // path are kept.
            if (msg.messageType != 1 && msg.messageType != 27) {
                iterator.remove();
                continue;
            }
            String filePath = msg.filePath;
            if (msg.fileState == 9 || msg.fileState == 10) {
                iterator.remove();
                continue;
            }

            if (!TextUtils.isEmpty(filePath) && !filePath.toLowerCase().contains(".gif")) {
                String imageShowUrl = msg.getImageShowUrl();
                boolean isImgFile = (!TextUtils.isEmpty(imageShowUrl) && new File(imageShowUrl).exists())
                        || (new File(filePath).exists());
                if (!isImgFile) {
                    iterator.remove();
                    continue;
                }
            } else {
                iterator.remove();
                continue;
            }

        }
        // Blocks the calling thread until the handler is registered. After an interrupt the batch
        // is dropped if the handler is still null.
        if (null == handler) {
            try {
                waitingHandlerReg.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = MSG_PRELOAD_FINISH_RESULT;
            msg.obj = chatMessages;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Shows the current message on its own at position 0 before the full list is ready. GIFs take
     * their own path and skip all of this.
     */
    private void showFirstImage() {
        isGif = showGif();
        if (isGif) {
            return;
        }
        final ImMessage msg = currImMessage;
        currPostion = 0;
        mChatMessageList = new ArrayList<>();
        mChatMessageList.add(msg);

        firstImage.setVisibility(View.VISIBLE);
        // The "temp" tag marks this view as the stand-alone first image.
        firstImage.setTag(R.ViewId.first_image_view, "temp");
        firstImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press zooms the shown view to its maximum scale around its current center.
                // Returning false leaves the event open to other handlers.
                if(currShowView != null){
                    currShowView.setScaleAndCenter(currShowView.getMaxScale(),currShowView.getCenter());
                }
                return false;
            }
        });
        autoLoadImage(currPostion, msg, firstImage, true, false);

        if (!isFromFavorite) {
            updateImageUI();
        } else {
            //首张图片加载完毕移除加载框
            dismissProgress();
        }
        isFirstOne = false;
        // This time covers the first load and the UI update, measured from loadingStart.
        firstLoadTakeTime = SystemClock.elapsedRealtime() - loadingStart;
        updateShowImageMsg();//更新消息状态
    }

    /**
     * Hands display over to the pager view and frees the first image's bitmap.
     */
    private void dismissFirstImage(SubsamplingScaleImageView viewTmp) {
        currShowView = viewTmp;

        if (firstImage != null) {
            firstImage.setVisibility(View.GONE);
            firstImage.recycle();
            System.gc();
        }
    }

    /**
     * 初始化布局中的控件
     */

    public void initFirstWidget() {
        rlViewOriginalImage = (RelativeLayout)findViewById(R.ViewId.ll_download_origin_image);
        tvDownLoadOriginal = (TextView)findViewById(R.ViewId.tv_download_origin_image);
        btnDownLoadCancel = (ImageView)findViewById(R.ViewId.btn_download_origin_cancel);
        downLoadClickListener = new DownLoadClickListener();
        cancelClickListener = new CancelClickListener();
        tvDownLoadOriginal.setOnClickListener(downLoadClickListener);
        btnDownLoadCancel.setOnClickListener(cancelClickListener);

        // Plain favorites hide the download controls; combined-forward details from favorites keep
        // them.
        if (isFromFavorite && !isFromCombineDetail) {
            tvDownLoadOriginal.setVisibility(View.GONE);
            btnDownLoadCancel.setVisibility(View.GONE);
        }
        tvLoadedTime = (TextView)findViewById(R.ViewId.loaded_time);
        tvFirstLoadedTime = (TextView)findViewById(R.ViewId.first_loaded_time);
        llImgInfo = (LinearLayout)findViewById(R.ViewId.image_info_layout);
        imageSize = (TextView)findViewById(R.ViewId.image_size);
        imageDM = (TextView)findViewById(R.ViewId.image_dm);
        tvErrorMsg = (TextView)findViewById(R.ViewId.tv_errorMsg);
        firstVideoRoot = (LinearLayout)findViewById(R.ViewId.first_video_root);
        imageBottomMeunRoot = (RelativeLayout)findViewById(R.ViewId.image_bottom_meun_root);
        firstImage = (SubsamplingScaleImageView) findViewById(R.ViewId.first_image_view);
        ImageView ivShowBack = (ImageView)findViewById(R.ViewId.image_show_back);
        // The back-to-list button appears only when the image was opened from a chat.
        if (!isFromCombineDetail && !isFromChatFiles && !isFromFavorite) {
            ivShowBack.setOnClickListener(v -> {
                goToImageListActivity();
            });
        } else {
            ivShowBack.setVisibility(View.GONE);
        }

        llTitleBar = (LinearLayout)findViewById(R.ViewId.ll_title_bar);
        rlBottonBar = (RelativeLayout)findViewById(R.ViewId.rl_botton_bar);
        this.ivShowBack = (ImageView)findViewById(R.ViewId.iv_show_back);
        showView = (GifImageView)findViewById(R.ViewId.iv_image);
        this.imageViewPager = (HackyViewPager)findViewById(R.ViewId.vp_image_pager);

        progress = new ProgressDialog(this);
        // The dialog cannot be cancelled, so the key listener below still lets Back leave the
        // screen. Returning false keeps default key handling.
        progress.setCancelable(false);
        progress.setMessage(getString(R.string.str_big_pic_loading));
        // The loading dialog is shown only for a type 1 first message outside favorites. Favorites
        // dismiss it after the first image.
        if (!isFromFavorite && null != firstMsg && firstMsg.messageType == 1) {
            progress.show();
        }
        progress.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onBackPressed();
                }
                return false;
            }
        });
    }
}

package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.com.talletia.router.base.IZTEBaseInterface;
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.model.ImgLoadFutureTask;
import com.talletia.softda.moa.settings.utils.SecretSetttingsUtil;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.EnterFavoriteMsgResultEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.service.WorkerThreadFactory;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.chose.ChoseUtil;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pl.droidsonroids.gif.GifImageView;

public class NewImageViewActivity extends UcsActivity
        implements View.OnClickListener, HackyViewPager.onPageScrolledListener{

    // 1) 大图路径
    private String currFilePath;
    // 1.1) 当前显示消息的ID
    private String messageId;
    // 2) 会话ID(单聊:remoteUri，群聊:chatRoomUri)
    private String originalRecipientUri;
    // 3) 当前图片大小
    private long currFileSize = 0;
    private int bitmapWidth;
    private int bitmapHeight;
    // 4) 当前图片所在的列表位置
    private int currPostion = 0;
    // 5) 会话类型
    private int chatType = 0;
    // 6) 图片对象
    private ImMessage currImMessage;
    // 7) 定时器(1min)
    private ScheduledThreadPoolExecutor loadingPicTimer = null;
    private TimerTask loadingPicTask = null;
    // 8) 聊天列表消息
    private List<ImMessage> mChatMessageList = null;
    private boolean isFirstOne = true;
    /**
     * Released once, either when the big image is already on disk in updateImageUI or when the 60
     * s load timeout fires. A waiter on this latch therefore never blocks longer than the timeout.
     */
    public CountDownLatch countDownLatch = new CountDownLatch(1);
    // 9) 等待Handler注册完成
    public CountDownLatch waitingHandlerReg = new CountDownLatch(1);

    // 11）当前页面引用handler
    private Handler handler;
    // 12）handler注册中心需要的标识
    public String handlerTag;

    // ui:圆形进度条
    private ProgressDialog progress;

    // 图片超大或者加载失败，添加提示信息
    private TextView tvErrorMsg;
    // 查看原图按钮
    private RelativeLayout rlViewOriginalImage;

    // 标题栏与底部栏
    private LinearLayout llTitleBar;
    private RelativeLayout rlBottonBar;
    // 是否全屏显示
    private boolean isShowInFullScreen;

    // 多图浏览
    private HackyViewPager imageViewPager;
    // 单张图片/视频视图
    private SubsamplingScaleImageView firstImage;
    private LinearLayout firstVideoRoot;
    private GifImageView showView;

    private ImageViewModel imageViewModel;
    private ConcurrentHashMap<String, ImMessage> hasUpdateToBigPicImessage = new ConcurrentHashMap<>();

    private long getBigPicTime = 0;

    private String parentChatRoomUri;

    private String subMsgParentMsgId = "";

    private boolean isFromFavorite;

    private String favoriteId;

    // 存放图片详情的View
    private TextView imageSize;

    private TextView imageDM;
    // 存放<msgId,加载进度>
    private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
    // 页面位置对应的视频播放器, 当前的播放器
    private ConcurrentHashMap<Integer, VideoPlayer> videoPlayers = new ConcurrentHashMap<>();
    private VideoPlayer currentVideoPlayer = null;

    private boolean isFromCombineDetail = false;

    // 屏幕状态广播是否已注册
    private boolean mScreenStatusReceiverFlag = false;

    private EnterFavoriteMsgParam enterParam = null;

    private void onPageSelectVideoMsg(int position, ImMessage selectImMessage) {
        startVideoTrace();
        // 恢复原有布局元素
        if (firstVideoRoot.getVisibility() == View.VISIBLE)
            firstVideoRoot.setVisibility(View.GONE);
        rlViewOriginalImage.setVisibility(View.GONE);
        currImMessage = selectImMessage;
        currPostion = position;
        messageId = currImMessage.messageId;
        UcsLog.d("NewImageViewActivity","0213>>onPageSelectVideoMsg position=" + position + ",message=" + selectImMessage.testVideoMsg());
        // The player is switched only when none is current or the current one belongs to another
        // page. If no player exists yet for this position, currentVideoPlayer is left as it was.
        if (currentVideoPlayer == null) {
            VideoPlayer currentPlayer = videoPlayers.get(position);
            if (null != currentPlayer) {
                currentVideoPlayer = currentPlayer;
                currentVideoPlayer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != isLoadingVideoImMessage) {
                    Integer percent = isLoadingVideoImMessage.get(messageId);
                    // Only a partial download percent is pushed to the player; 100 means the video
                    // is complete, and a missing entry means no progress is known.
                    if (percent != null && percent != 100) {
                        currentVideoPlayer.setLoadingPercent(percent);
                    }
                }
            }
        } else if (currentVideoPlayer.getCurrnetOfPagePosition() != position) {
            VideoPlayer Player = videoPlayers.get(position);
            if (null != Player) {
                currentVideoPlayer = Player;
                currentVideoPlayer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (null != isLoadingVideoImMessage) {
                    Integer percent = isLoadingVideoImMessage.get(messageId);
                    if (percent != null && percent != 100) {
                        currentVideoPlayer.setLoadingPercent(percent);
                    }
                }
            }
        }
    }


    /*
     * 根据全屏状态，隐藏/显示标题栏元素
     */
    private void refreshEmojiShowLayout(){
        if (isShowInFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llTitleBar.setVisibility(View.GONE);
            rlBottonBar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            llTitleBar.setVisibility(View.VISIBLE);
        }
        // The flag is flipped after the window is changed, so it always holds the state the next
        // call will switch to.
        isShowInFullScreen = !isShowInFullScreen;
    }
    public void initFavoriteData() {
        UcsLog.i("NewImageViewActivity", "initFavoriteData enterParam=" + enterParam);
        // 隐藏多图视图
        imageViewPager.setVisibility(View.GONE);
        // 显示小图
        firstImage.setVisibility(View.VISIBLE);
        showView.setVisibility(View.GONE);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread. Nothing happens when the favorite content is
                // empty.
                if (!TextUtils.isEmpty(enterParam.content)) {
                    MergeFavoriteMsg mergeFavoriteMsg = MsgManager.getInstance().enterMergeFavoriteMsg(StringUtils.getUniqueStrId(),
                            enterParam.favoriteId, enterParam.content);
                    // With no local result, a server fetch pending or a null list, the progress is
                    // shown and the result event is awaited. Otherwise the ready result is posted
                    // through the same event path.
                    if (null == mergeFavoriteMsg || mergeFavoriteMsg.getDataFromServer || null == mergeFavoriteMsg.msgList) {
                        showProgress();
                    } else {
                        //结果已获取
                        EnterFavoriteMsgResultEvent event = new EnterFavoriteMsgResultEvent(
                                mergeFavoriteMsg, enterParam.reqId, true);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }
    /**
     * 注册handler
     */
    private void registerHandler() {
        UcsLog.d("NewImageViewActivity", "--------------- registerHandler--------------- handlerTag:" + handlerTag);
        EventBus.getDefault().register(this);
        // An existing handler is reused, so calling this again does not replace the instance other
        // components already hold.
        this.handler = handler == null ? new ImageViewHandler(this) : handler;
        // EventBus is always registered. The tagged registries are used only when handlerTag is
        // non-empty, and unRegisterHandler applies the same rule.
        if (!TextUtils.isEmpty(handlerTag)) {
            MainService.registerHandler(handlerTag, handler);
            ImUiCallbackInterfaceImpl.registerHandler(handlerTag, handler);
        }
        waitingHandlerReg.countDown();
    }

    @Override
    protected void onDestroy() {
        UcsLog.d("NewImageViewActivity", "---------------ImageViewActivity onDestroy---------------");
        super.onDestroy();
        dismissProgress();
        // The timeout executor is stopped and queued handler messages are removed so no timeout
        // message reaches the handler after destroy.
        cancelLoadingPicTimer();
        ImageViewModel.getIns().clearImgLoadFutureTasks();
        cancelAllOriginalDownLoad();
        unRegisterHandler();
        // This resets the meeting type that dealQRDecode sets to 6.
        UcspManager.getInstance().setTempJoinMeetingType(0);
        try {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UcsLog.e("NewImageViewActivity", "cancel loadingPicTask exception");
        }

        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards the call.
        if (mScreenStatusReceiverFlag && null != mScreenStatusReceiver) {
            unregisterReceiver(mScreenStatusReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRotationObserver.startObserver();
        setScreenOrientation();
    }
    @Override
    protected void onPause() {
        mRotationObserver.stopObserver();
        dismissProgress();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        UcsLog.d("NewImageViewActivity","---------------ImageViewActivity onBackPressed---------------");
        finish();
    }

    private void updateShowImageMsg() {
        if (SecretSetttingsUtil.isShowImageDetailInfo()) {
            UcsLog.i("NewImageViewActivity", "Enter into updateShowImageMsg()");
            if (currImMessage != null) {
                ImgLoadFutureTask loadTask = imageViewModel.getImgLoadFutureTask(currImMessage);
                // With no load task the path is empty and currFilePath keeps its previous value.
                String filePath = loadTask == null ? "" : loadTask.getDisImagePath();
                if (loadTask != null) {
                    currFilePath = filePath;
                }
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                File file = new File(filePath);
                if (file.exists()) {
                    currFileSize = file.length();
                    if (!filePath.toLowerCase().contains(".gif")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is read to fill outWidth/outHeight; no pixel memory is
                        // allocated.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        bitmapWidth = options.outWidth;
                        bitmapHeight = options.outHeight;
                    }
                }
                // Locale.US keeps a dot as the decimal separator. For example, 153600 bytes gives
                // "150.0" KB.
                String size = String.format(Locale.US, "%.1f",((double)currFileSize / 1024));
                if (SecretSetttingsUtil.isShowImageDetailInfo()) {
                    showLoadingTime(filePath);
                    imageSize.setText(getString(R.string.image_size) + " : " + size + "KB");
                    // The dimension line is hidden when either dimension is 0.
                    if (bitmapWidth != 0 && bitmapHeight != 0) {
                        imageDM.setVisibility(View.VISIBLE);
                        imageDM.setText(getString(R.string.image_dm) + " : " + bitmapWidth + " * " + bitmapHeight);
                    } else {
                        imageDM.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 初始化/刷新详情界面
     */
    private void updateImageUI(){
        try {
            UcsLog.d("NewImageViewActivity","updateImageUI() start currPostion=" + currPostion + ", currImMessage=" + currImMessage);
            // An index outside the list throws here. The outer catch then shows the decode error
            // and finishes the activity.
            currImMessage = mChatMessageList.get(currPostion);
            ImMessage imessage = currImMessage;
            // This is a copy cached from file-path change events. Empty path and URL fields are
            // filled from it, while the show size is always taken from it. imessage and
            // currImMessage are the same object.
            ImMessage imessage2 = hasUpdateToBigPicImessage.get(imessage.messageId);
            if (imessage2 != null) {
                if (TextUtils.isEmpty(imessage.imgSmallPath)) {
                    imessage.imgSmallPath = imessage2.imgSmallPath;
                    currImMessage.imgSmallPath = imessage2.imgSmallPath;
                }
                if (TextUtils.isEmpty(imessage.imgBigPath)) {
                    imessage.imgBigPath = imessage2.imgBigPath;
                    currImMessage.imgBigPath = imessage2.imgBigPath;
                }
                if (TextUtils.isEmpty(imessage.getImgSmallDecryptUrl())) {
                    imessage.setImgSmallDecryptUrl(imessage2.getImgSmallDecryptUrl());
                    currImMessage.setImgSmallDecryptUrl(imessage2.getImgSmallDecryptUrl());
                }
                if (TextUtils.isEmpty(imessage.getImgBigDecryptUrl())) {
                    imessage.setImgBigDecryptUrl(imessage2.getImgBigDecryptUrl());
                    currImMessage.setImgBigDecryptUrl(imessage2.getImgBigDecryptUrl());
                }
                imessage.setImageShowHeight(imessage2.getImageShowHeight());
                currImMessage.setImageShowHeight(imessage2.getImageShowHeight());
                imessage.setImageShowWidth(imessage2.getImageShowWidth());
                currImMessage.setImageShowWidth(imessage2.getImageShowWidth());
                
            }
            currFilePath = imessage.getImgBigDecryptUrl();
            // A null filePath throws here and ends in the outer catch.
            currFileSize = new File(imessage.filePath).length();

            if(isFirstOne()){
                sendMsgReceiptReport(imessage);

            }
            String bigPicFilePath = imessage.imgBigPath;
            File file = new File(bigPicFilePath);
            // When the big image file already exists, no download is needed and the latch is
            // released.
            if(file.isFile()){
                currFileSize = file.length();
                if(!isFinishing()) {
                    dismissProgress();  // 隐藏大图加载progress
                }
                countDownLatch.countDown();
                UcsLog.d("NewImageViewActivity", "updateImageUI bigPicFilePath =" + bigPicFilePath);
            } else {
                // Without a server path the image cannot be downloaded, so the activity closes.
                if(TextUtils.isEmpty(imessage.serverFilePath)){
                    UcsLog.e("NewImageViewActivity", " image serverFilePath("+ imessage.serverFilePath + "is null, so finish.");
                    Toast.makeText(this, R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                if(!isFinishing()) {
                    showProgress();  //显示大图加载progress
                    tvErrorMsg.setVisibility(View.GONE);
                }
                messageId = imessage.messageId;
                // Favorite images start no download from here.
                if (isFromFavorite) {
                    dismissProgress();
                     return;
                }
                // The timer is armed before the request, so a request that never answers still
                // ends with a timeout message after 60 s.
                startLoadingPicTimer(messageId);
                getBigPicTime = System.currentTimeMillis();

                // If SdkException is thrown, the progress stays visible and the timer stays armed,
                // so the timeout ends the wait.
                try {

                    ArrayList<DownLoadMessageAttachInfo> downloadMessageAttachInfos = new ArrayList<>();
                    DownLoadMessageAttachInfo downLoadFileInfo = new DownLoadMessageAttachInfo();
                    // A sub-message of a combined message is addressed by the parent message id
                    // plus its own id, under parentChatRoomUri. Otherwise the message's own id and
                    // the session URI are used.
                    if (isFromCombineDetail) {
                        downLoadFileInfo.msgId = subMsgParentMsgId;
                        downLoadFileInfo.subMsgId = messageId;
                        downLoadFileInfo.downLoadType = 2;
                        downLoadFileInfo.msgTime = imessage.sdkTime;
                        downLoadFileInfo.reqId = StringUtils.getUniqueStrId();
                        downloadMessageAttachInfos.add(downLoadFileInfo);
                        MsgManager.getInstance().downLoadMsgAttach(parentChatRoomUri, downloadMessageAttachInfos);
                    } else {  //非合并转发消息
                        downLoadFileInfo.msgId = messageId;
                        downLoadFileInfo.downLoadType = 2;
                        downLoadFileInfo.msgTime = imessage.sdkTime;
                        downLoadFileInfo.reqId = StringUtils.getUniqueStrId();
                        downloadMessageAttachInfos.add(downLoadFileInfo);

                        // 添加网络监控
                        MonitorManager.getInstance().receiveMsg(downLoadFileInfo.reqId, imessage.messageId, imessage.sdkMsgType);
                        MsgManager.getInstance().downLoadMsgAttach(originalRecipientUri, downloadMessageAttachInfos);
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            UcsLog.e("NewImageViewActivity","updateImageUI exception[" + System.err.toString() + "]");
            Toast.makeText(this, R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Runs on the main thread because it writes view-backed state and starts the big-image update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifyMsgDataChangeEvent(NotifyMsgDataChangeEvent event){
        UcsLog.d("NewImageViewActivity","dealNotifyMsgDataChangeEvent event:" + event);
        if (event == null){
            return;
        }
        int changeType = event.getChangeType();
        String changeSessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(changeSessionUri)){
            return;
        }
        // In the combine-detail view, events from any session pass this filter.
        if (!isFromCombineDetail && !changeSessionUri.equals(originalRecipientUri)){
            return;
        }
        List<ImMessage> imMessages = event.getDatas();
        if (imMessages == null){
            return;
        }

        for (ImMessage imMessage : imMessages){
            if (imMessage == null || TextUtils.isEmpty(imMessage.messageId)){
                continue;
            }
            // 4: 文件路径变化
            if ((changeType&4) != 0) {
                // A message is cached only once it carries a big decrypt URL.
                if (!TextUtils.isEmpty(imMessage.getImgBigDecryptUrl())) {
                    hasUpdateToBigPicImessage.put(imMessage.messageId, imMessage);
                    imageViewModel.updateFutureImg(imMessage);
                }
            }
            if (currImMessage == null || !imMessage.messageId.equals(currImMessage.messageId)){  //通知的消息非当前显示消息
                continue;
            }
            if ((changeType&4) != 0) {//文件路径变化
                UcsLog.d("NewImageViewActivity"," saveOrUpdateMessage CHANGE_TYPE_MSG_FILE_PATH filePath:" + imMessage.filePath);
                currImMessage.filePath = imMessage.filePath;
                if(TextUtils.isEmpty(currImMessage.imgSmallPath)){
                    currImMessage.imgSmallPath = imMessage.imgSmallPath;
                }
                if(TextUtils.isEmpty(currImMessage.imgBigPath)){
                    currImMessage.imgBigPath = imMessage.imgBigPath;
                }
                if(TextUtils.isEmpty(currImMessage.getImgSmallDecryptUrl())) {
                    currImMessage.setImgSmallDecryptUrl(imMessage.getImgSmallDecryptUrl());
                }
                if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())) {
                    currImMessage.setImgBigDecryptUrl(imMessage.getImgBigDecryptUrl());
                }
                currFilePath = currImMessage.getImgBigDecryptUrl();
                currImMessage.setImageShowHeight(imMessage.getImageShowHeight());
                currImMessage.setImageShowWidth(imMessage.getImageShowWidth());
                // A clone is cached and handed on so later changes to currImMessage do not alter
                // the stored copy.
                ImMessage cloneMessage = (ImMessage) currImMessage.clone();
                if (cloneMessage != null) {
                    hasUpdateToBigPicImessage.put(cloneMessage.messageId, cloneMessage);
                    imageViewModel.updateFutureImg(cloneMessage);
                    updateToBigPic(cloneMessage);
                }
            }
        }
    }

    private void startLoadingPicTimer(final String msgId){
        // A single worker thread is created lazily and recreated after cancelLoadingPicTimer sets
        // it to null.
        if(null == loadingPicTimer){
            loadingPicTimer = new ScheduledThreadPoolExecutor(1,new WorkerThreadFactory("NewImageViewActivity"));
        }
        if(null != loadingPicTask){
            loadingPicTask.cancel();
        }

        loadingPicTask = new TimerTask() {
            @Override
            public void run() {
                if(null != handler) {
                    Message msg = new Message();
                    msg.obj = msgId;
                    // 单聊/群聊大图下载超时
                    if (chatType == 0) {
                        msg.what = 431;
                    } else if (chatType == 1) {
                        msg.what = 351;
                    }
                    handler.sendMessage(msg);

                    // The latch is released on timeout so threads waiting for the image do not
                    // block forever.
                    if(countDownLatch.getCount()>0){
                        countDownLatch.countDown();
                    }
                }
            }
        };
        // The delay is 60 seconds, the one-minute timeout.
        loadingPicTimer.schedule(loadingPicTask, 60, TimeUnit.SECONDS);
    }
    private void cancelLoadingPicTimer(){
        if(null != loadingPicTimer){
            // The reference is cleared so the next startLoadingPicTimer builds a fresh executor,
            // since a shut-down one rejects new tasks.
            loadingPicTimer.shutdownNow();
            loadingPicTimer = null;
        }

        if(null != loadingPicTask){
            loadingPicTask.cancel();
            loadingPicTask = null;
        }
    }

    /*
    * 转发
    */
    private void forwardMessage(){
        if (currImMessage == null){
            return;
        }
        String messageId = currImMessage.messageId;
        // The map is cleared first so only the message currently shown is forwarded.
        MessageHelper.clearForwardMsgMap();
        MessageHelper.addForwardMessage(currImMessage);
        // The key is the session URI with "image" appended.
        ChoseUtil.getInstance().forwardMsg(originalRecipientUri+"image", currImMessage.messageId);
    }

    private void dealQRDecode(String strResult){

        if (strResult != null && strResult.startsWith("moa://")){
            String tmpStr = strResult.trim().substring(6);
            UcspManager.getInstance().setTempJoinMeetingType(6);
            PsModuleController.getInstance().parseGroupQRCode(tmpStr);
            if (progress != null){
                progress.setMessage(getString(R.string.str_querying));
                progress.show();
            }
        }
        else {
            // Every other result, null included, is passed to the base service when it is
            // available.
            UcsLog.i("NewImageViewActivity","goto getZteBaseService().handleResult:" + strResult);
            IZTEBaseInterface zteBaseService = KotlinServiceUtils.getZteBaseService();
            if (zteBaseService != null) {
                zteBaseService.handleResult(this,strResult);
            } else {
                UcsLog.i("NewImageViewActivity", "getZteBaseService():null");
            }

        }

    }

    /**
     * 移除handler
     */
    private void unRegisterHandler() {
        UcsLog.d("NewImageViewActivity", "---------------unRegisterHandler--------------- handlerTag:" + handlerTag);
        EventBus.getDefault().unregister(this);
        if (!TextUtils.isEmpty(handlerTag)) {
            MainService.unregisterHandler(handlerTag);
            ImUiCallbackInterfaceImpl.unregisterHandler(handlerTag);
        }
    }
}

package com.talletia.softda.moa;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.talletia.router.message.bean.EnterFavoriteMsgParam;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.smallvideo.videorecorder.VideoPlayer;
import com.talletia.softda.modules.message.FavoriteMsgHelper;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.OriginalImgDownLoadStatus;
import com.talletia.softda.modules.message.event.EnterFavoriteMsgResultEvent;
import com.talletia.softda.modules.message.event.NotifyCombineSubMsgChangeEvent;
import com.talletia.softda.modules.message.event.OriginalFilePercentResultEvent;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_monitor.TraceUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.photoview.HackyViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewImageViewActivity extends UcsActivity implements View.OnClickListener,
        HackyViewPager.onPageScrolledListener {

    private String traceReqId;
    private String videoTraceReqId;
    private String videoError;
    private String endReason;

    private Context context;
    private RelativeLayout rlViewOriginalImage;
    private TextView tvDownLoadOriginal;
    private ImageView btnDownLoadCancel;
    private ProgressDialog progress;

    private SamplePagerAdapter mPagerAdapter;

    private CancelClickListener cancelClickListener;

    private DownLoadClickListener downLoadClickListener;

    private ImMessage currImMessage;

    private ImageViewModel imageViewModel;

    private String originalRecipientUri;
    private String parentChatRoomUri;
    /**
     * Keyed by message id, so a later update for the same message replaces the earlier one.
     */
    private ConcurrentHashMap<String, ImMessage> hasUpdateToBigPicImessage = new ConcurrentHashMap<>();
    /**
     * Message id to original download status; each status also holds the message's position in
     * mChatMessageList.
     */
    private HashMap<String, OriginalImgDownLoadStatus> originalImgDownLoadStatusMap = new HashMap<>();
    private boolean isFromCombineDetail = false;
    private boolean isFromFavorite;

    private String favoriteId;

    private String currFilePath;
    private boolean videoMsgIsPlaying;
    private int currPostion = 0;
    private List<ImMessage> mChatMessageList = null;
    private long getBigPicTime = 0L;
    private ConcurrentHashMap<String, Integer> isLoadingVideoImMessage = new ConcurrentHashMap<>();
    private VideoPlayer currentVideoPlayer = null;
    private ImMessage firstMsg = null;
    private boolean silentPlay = false;
    private boolean isCancelPostStatusBar = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCombineSubMsgChange(NotifyCombineSubMsgChangeEvent event){
        UcsLog.d("NewImageViewActivity", "dealCombineSubMsgChange event=" + event);
        if(event == null){
            return;
        }
        ImMessage subMessage = event.getSubMsg();
        if(subMessage == null || TextUtils.isEmpty(subMessage.messageId)){
            return;
        }
        // Events for other merged messages are dropped; only sub-messages of the merged message
        // this view was opened from apply.
        if(!event.getParentMsg().messageId.equals(subMsgParentMsgId)){
            return;
        }
        int type = event.getType();
        String path = subMessage.getImgBigDecryptUrl();
        // Type 4 with a decrypted big-image path means the big image is ready; without the path
        // nothing is pushed to the model here.
        boolean isShowBigPic = type == 4 && !TextUtils.isEmpty(path);

        if(isShowBigPic){
            // 该消息有大图地址，说明需去显示大图
            hasUpdateToBigPicImessage.put(subMessage.messageId, subMessage);
            imageViewModel.updateFutureImg(subMessage);
        }

        // 判断当前ImMessage为同一个消息
        if (!TextUtils.isEmpty(subMessage.messageId) && currImMessage != null && subMessage.messageId.equals(currImMessage.messageId)) {
            // filePath and the display size always follow the event, while the small, big and
            // decrypted paths are only filled when still empty, so paths already known are kept.
            currImMessage.filePath = subMessage.filePath;
            if(TextUtils.isEmpty(currImMessage.imgSmallPath)){
                currImMessage.imgSmallPath = subMessage.imgSmallPath;
            }
            if(TextUtils.isEmpty(currImMessage.imgBigPath)){
                currImMessage.imgBigPath = subMessage.imgBigPath;
            }
            if(TextUtils.isEmpty(currImMessage.getImgSmallDecryptUrl())){
                currImMessage.setImgSmallDecryptUrl(subMessage.getImgSmallDecryptUrl());
            }
            if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())){
                currImMessage.setImgBigDecryptUrl(subMessage.getImgBigDecryptUrl());
            }
            currFilePath = currImMessage.getImgBigDecryptUrl();
            currImMessage.setImageShowHeight(subMessage.getImageShowHeight());
            currImMessage.setImageShowWidth(subMessage.getImageShowWidth());
            // A clone, not currImMessage itself, goes into the map and the model; nothing is
            // pushed if clone returns null.
            ImMessage newMsg = (ImMessage)currImMessage.clone();
            if(newMsg != null){
                hasUpdateToBigPicImessage.put(newMsg.messageId, newMsg);
                imageViewModel.updateFutureImg(newMsg);
                updateToBigPic(newMsg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealOriginalFilePercentResult(OriginalFilePercentResultEvent event) {
        UcsLog.d("NewImageViewActivity", "dealOriginalFilePercentResult event:" + event);
        if (event == null) {
            return;
        }
        String sessionUri = event.getSessionUri();
        if (TextUtils.isEmpty(sessionUri)) {
            return;
        }
        String parentMsgId = event.getParentMsgId();
        // 普通消息需属于当前会话
        if (!event.isSubMsg() && !sessionUri.equals(originalRecipientUri)) {
            return;
        }
        // 子消息需属于当前合并消息
        if (event.isSubMsg() && (TextUtils.isEmpty(parentMsgId) || !parentMsgId.equals(subMsgParentMsgId))) {
            return;
        }
        ImMessage changeFileMsg;
        if (event.isSubMsg()) {
            changeFileMsg = event.getSubMessage();
        } else {
            changeFileMsg = event.getMessage();
        }
        if (changeFileMsg == null) {
            return;
        }
        int sdkMsgType = changeFileMsg.sdkMsgType;
        if (sdkMsgType == 3) {
            dealImgResult(event, changeFileMsg);
        } else if (sdkMsgType == 5) {
            dealVideoResult(event, changeFileMsg);
        }
    }


    private String subMsgParentMsgId = "";

    private void dealImgResult(OriginalFilePercentResultEvent event ,ImMessage changeFileMsg){

        int eventType = event.getEventType();
        int result = event.getResultCode();

        // Any event other than a final result (eventType 2) keeps the status at 2, downloading; a
        // final result sets 3 on success or 1 on failure, and 1 brings the download button back.
        int downLoadStatus = 2;

        if(eventType == 2 && event.isSuccess()){
            //图片 原图下载成功
            downLoadStatus = 3;
        }else if(eventType == 2 && !event.isSuccess()){
            //图片 原图下载失败
            downLoadStatus = 1;
        }
        OriginalImgDownLoadStatus status = null;

        ImMessage newMsg = null;

        if(originalImgDownLoadStatusMap != null){
            status = originalImgDownLoadStatusMap.get(changeFileMsg.messageId);

            if(status != null){
                status.status = downLoadStatus;
                originalImgDownLoadStatusMap.put(changeFileMsg.messageId, status);
                // The tracked position indexes mChatMessageList, so the entry the pager shows is
                // updated in place rather than replaced.
                newMsg = mChatMessageList.get(status.position);
            }
        }
        if(newMsg != null){
            if(eventType == 2 && event.isSuccess() ){
                newMsg.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
            }
            newMsg.originalFilePath = changeFileMsg.originalFilePath;
            newMsg.originalFilePercent = changeFileMsg.originalFilePercent;
            hasUpdateToBigPicImessage.put(newMsg.messageId, newMsg);
            imageViewModel.updateFutureImg(newMsg);
        }else{
            hasUpdateToBigPicImessage.put(changeFileMsg.messageId, changeFileMsg);
            imageViewModel.updateFutureImg(changeFileMsg);
            if(status != null){
                // With no list entry to update, the event's own message takes over the tracked
                // slot.
                mChatMessageList.set(status.position, changeFileMsg);
            }
        }

        UcsLog.d("NewImageViewActivity", " dealImagePercentResult msg.messageId =" +
                changeFileMsg.messageId + "originalFilePath=" +
                changeFileMsg.originalFilePath + "getImgOriginalDecryptUrl()=" + changeFileMsg
                .getImgOriginalDecryptUrl() + ",originalFilePercent=" +
                changeFileMsg.originalFilePercent+",originalFileSize="+changeFileMsg.originalFileSize);

        // 如果是当前页显示的图片
        if (status != null && currImMessage != null &&
                changeFileMsg.messageId.equals(currImMessage.messageId)) {
            UcsLog.d("NewImageViewActivity", " dealImagePercentResult is currImMessage =" + changeFileMsg.messageId);
            currImMessage.originalFilePercent = changeFileMsg.originalFilePercent;
            currImMessage.originalFilePath = changeFileMsg.originalFilePath;
            //更新原图进度显示元素状态
            setCurrentOriginalImageStatus(status.position,changeFileMsg);
            // 如果返回原图下载结果，更新UI
            if (eventType == 2) {

                if(event.isSuccess()){
                    currImMessage.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
                    if (mPagerAdapter != null) {
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(context, com.talletia.softda.R.string.str_download_original_finished);
                }else{
                    ToastUtil.showToast(context,
                            String.format(getString(com.talletia.softda.R.string.str_origin_pic_failed),result) );
                }
                rePostDelayed();
            }

        }

    }

    private void dealVideoResult(OriginalFilePercentResultEvent event, ImMessage changeFileMsg) {


        int eventType = event.getEventType();
        int result = event.getResultCode();

        // The list entry is updated in place so the pager shows the new state; if the id is not in
        // the list, the event's message goes to the model as it is.
        ImMessage existMsg = getExistMsg(changeFileMsg.messageId);
        if(existMsg != null){


            if(eventType == 3 && event.isSuccess()){
                existMsg.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
            }

            existMsg.originalFilePath = changeFileMsg.originalFilePath;
            existMsg.originalFilePercent = changeFileMsg.originalFilePercent;
            existMsg.audioInterval = changeFileMsg.audioInterval;
            existMsg.originalFileSize = changeFileMsg.originalFileSize;
            existMsg.originalFileStatus = changeFileMsg.originalFileStatus;
            imageViewModel.updateFutureImg(existMsg);
        }else{
            imageViewModel.updateFutureImg(changeFileMsg);
        }

        UcsLog.d("NewImageViewActivity", " dealVideoResult msg.messageId =" +
                changeFileMsg.messageId + "getImgOriginalDecryptUrl()=" + changeFileMsg
                .getImgOriginalDecryptUrl() + ",originalFilePercent=" +
                changeFileMsg.originalFilePercent+",currentVideoPlayer="+currentVideoPlayer);

        // Recorded for every video event, including messages not on screen, so the latest percent
        // per message id is kept.
        isLoadingVideoImMessage.put(changeFileMsg.messageId, changeFileMsg.originalFilePercent);

        // 如果是当前页显示的图片
        if ( currImMessage != null &&
                changeFileMsg.messageId.equals(currImMessage.messageId)) {
            UcsLog.d("NewImageViewActivity", " dealVideoResult is currImMessage =" + changeFileMsg.messageId);
            currImMessage.originalFilePercent = changeFileMsg.originalFilePercent;
            currImMessage.originalFilePath = changeFileMsg.originalFilePath;
            currImMessage.audioInterval = changeFileMsg.audioInterval;
            currImMessage.originalFileSize = changeFileMsg.originalFileSize;
            currImMessage.originalFileStatus = changeFileMsg.originalFileStatus;
            // 如果返回原文件下载结果，更新UI
            if (eventType == 3) {

                if(event.isSuccess()){
                    currImMessage.setImgOriginalDecryptUrl(changeFileMsg.getImgOriginalDecryptUrl());
                    if(currentVideoPlayer != null){
                        currentVideoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                        currentVideoPlayer.setVideoPathAndPlay(changeFileMsg.getImgOriginalDecryptUrl());
                    }
                    // Set whether or not a player is bound.
                    videoMsgIsPlaying = true;
                    if (mPagerAdapter != null) {
                        mPagerAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.showToast(context, com.talletia.softda.R.string.str_download_original_finished);
                }else{

                    if(currentVideoPlayer != null){
                        // On failure the player gets -1 instead of a percentage.
                        currentVideoPlayer.setLoadingPercent(-1);
                    }
                    ToastUtil.showToast(this, String.format(getString(com.talletia.softda.R.string.str_origin_pic_failed),result));
                }

            }else if(eventType == 1){
                if(currentVideoPlayer != null){
                    currentVideoPlayer.setLoadingPercent(currImMessage.originalFilePercent);
                }
            }


        }
    }

    /**
     * Linear scan returning the first message with this id, or null when the list is null, empty
     * or has no match. Every list entry needs a non-null messageId.
     */
    private ImMessage getExistMsg(String messageId) {
        if(mChatMessageList != null && !mChatMessageList.isEmpty()){
            for(ImMessage message: mChatMessageList){
                if(message.messageId.equals(messageId)){
                    return message;
                }
            }
        }
        return null;
    }


    private long currFileSize = 0;
    private String displayOriginImageSize(long filesize) {
        String str = getString(com.talletia.softda.R.string.str_download_origin_image);

        // A negative size leaves the label without a size; zero still shows one. With size 1536
        // the text is the label followed by "(" + FileUtil.formatFileSize(1536) + ")".
        if(filesize >= 0){
            String fileSizeStr = FileUtil.formatFileSize(filesize);
            str = str + "(" + fileSizeStr + ")";
        }
        return str;
    }

    /**
     * Every call clears isCancelPostStatusBar and only the downloading branch sets it again. A
     * status of 3 with a percent below 100 matches no branch and leaves the bar as it was.
     */
    private void updateOriginalImageStatus(ImMessage msg) {
        isCancelPostStatusBar = false;
        UcsLog.i("NewImageViewActivity", "updateOriginalImageStatus mid=" + msg.mid);
        //  初始状态，或者下载原图失败，显示下载原图按钮
        if (msg.hasOriginalImage
                && msg.originalFilePercent != 100
                && (getDownLoadStatus(msg.messageId) == 1)) {
            rlViewOriginalImage.setVisibility(View.VISIBLE);
            tvDownLoadOriginal.setText(displayOriginImageSize(msg.originalFileSize));
            btnDownLoadCancel.setVisibility(View.GONE);

            // 如果进度对话框在显示，则原图按钮是隐藏的
            if (progress != null && progress.isShowing()) {
                rlViewOriginalImage.setVisibility(View.GONE);
            } else {
                rlViewOriginalImage.setVisibility(View.VISIBLE);
            }

        }
        // 原图下载中，显示下载百分比和取消按钮
        else if (msg.hasOriginalImage
                && msg.originalFilePercent != 100
                && (getDownLoadStatus(msg.messageId) == 2)) {
            rlViewOriginalImage.setVisibility(View.VISIBLE);
            tvDownLoadOriginal.setText(msg.originalFilePercent + "%");
            btnDownLoadCancel.setVisibility(View.VISIBLE);
            isCancelPostStatusBar = true;
        }
        // 有原图且下载完成了，不显示原图按钮
        else if (msg.hasOriginalImage && msg.originalFilePercent == 100) {
            rlViewOriginalImage.setVisibility(View.GONE);
        } else if (!msg.hasOriginalImage) {
            rlViewOriginalImage.setVisibility(View.GONE);
        }
    }


    /**
     * Ids with no entry count as 1, so an image whose original was never requested shows the
     * download button.
     */
    private int getDownLoadStatus(String messageId) {
        if(originalImgDownLoadStatusMap != null && originalImgDownLoadStatusMap.containsKey(messageId)){
            return originalImgDownLoadStatusMap.get(messageId).status;
        }
        return 1;
    }

    /**
     * The click listeners are rebound before the bar is redrawn, so download and cancel act on the
     * message and position now shown.
     */
    private void setCurrentOriginalImageStatus(int position, ImMessage message) {
        UcsLog.d("NewImageViewActivity"," setCurrentOriginalImageStatus position="+ position+"message="+message.messageId);
        downLoadClickListener.setMessage(message);
        downLoadClickListener.setPosition(position);
        cancelClickListener.setMessage(message);
        cancelClickListener.setPosition(position);
        updateOriginalImageStatus(message);
    }

    /**
     * Sends operation 2 for every entry still at status 2, each with its own request id. A normal
     * chat passes the message id with the recipient uri; a merged message passes the parent id,
     * the sub-message id and the parent chat room. Statuses in the map are left unchanged.
     */
    private void cancelAllOriginalDownLoad(){
        if(!originalImgDownLoadStatusMap.isEmpty()){
            for (Map.Entry<String, OriginalImgDownLoadStatus> entry : originalImgDownLoadStatusMap.entrySet()) {
                OriginalImgDownLoadStatus value = entry.getValue();
                if(value.status == 2){
                    String uuid = StringUtils.getUniqueStrId();

                    if(!isFromCombineDetail){
                        MessageHelper.originImageTransOperate(uuid, 2, value.msgId, "", originalRecipientUri);
                    }else{
                        MessageHelper.originImageTransOperate(uuid, 2, subMsgParentMsgId, value.msgId, parentChatRoomUri);
                    }
                }
            }
        }
    }

    private int chatType = 0;
    private String chatName = "";
    /**
     * In a merged view the favorite id wins over the parent chat room; outside it the original
     * recipient is used.
     */
    public String getChatUri(){

        if (isFromCombineDetail) {
            if(isFromFavorite){
                return favoriteId;
            }else{
                return parentChatRoomUri;
            }
        } else {
            return originalRecipientUri;
        }

    }

    /**
     * A non-empty traceReqId marks an open trace, so repeated calls start only one until
     * finishTrace clears it. currImMessage must be set first.
     */
    private void startTrace() {
        if (TextUtils.isEmpty(traceReqId)) {
            traceReqId = StringUtils.getUniqueStrId();
            TraceUtil.build(traceReqId, 1001)
                    .setChatUri(getChatUri())
                    .setChatType(chatType)
                    .setChatName(chatName)
                    .setMergeMsgId(subMsgParentMsgId)
                    .setMsgId(currImMessage.messageId)
                    .start();
        }
    }

    private void finishTrace(int position, int width, int height, String path) {
        // Only the load for the current page closes the trace; loads of neighbouring pages are
        // ignored.
        if (!TextUtils.isEmpty(traceReqId) && position == currPostion) {
            TraceUtil.update(traceReqId).setImgCount("1")
                    .setGetBigPicTime(getBigPicTime)
                    .setImgFile(path)
                    .setImgSize(String.valueOf(currFileSize))
                    .setImgDm(width + " * " + height)
                    .finish();
            traceReqId = "";
        }
    }

    /**
     * Unlike startTrace, this always replaces videoTraceReqId, so an earlier video trace still
     * open is never finished.
     */
    private void startVideoTrace() {
        videoTraceReqId = StringUtils.getUniqueStrId();
        TraceUtil.build(videoTraceReqId, 1020)
                .start();
    }

    private void finishVideoTrace() {
        if (!TextUtils.isEmpty(videoTraceReqId)) {
            TraceUtil.update(videoTraceReqId)
                    .setChatUri(getChatUri())
                    .setChatType(chatType)
                    .setChatName(chatName)
                    .setMergeMsgId(subMsgParentMsgId)
                    .setMsgId(currImMessage.messageId)
                    .setVideoError(videoError)
                    .setPlayEndReason(endReason)
                    .setPlayMode(silentPlay)
                    .finish();
            // Reset so the next video trace does not carry this one's reason and error.
            endReason = "";
            videoError = "";
            videoTraceReqId = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a video message closes its trace before the default key handling runs.
        boolean backFrom = event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && currImMessage != null
                && currImMessage.messageType == 5;
        if (backFrom) {
            finishVideoTrace();
        }
        return super.onKeyDown(keyCode, event);
    }



    private EnterFavoriteMsgParam enterParam = null;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEnterFavoriteResultEvent(EnterFavoriteMsgResultEvent event){
        UcsLog.i("NewImageViewActivity", "dealEnterFavoriteResultEvent event="+event);
        // Dismissed before the checks, so the dialog closes even when the event is for another
        // favorite or this view is not showing a favorite.
        dismissProgress();
        if(!isFromFavorite || enterParam == null){
            return;
        }
        MergeFavoriteMsg newFavoriteMsg = event.getFavoriteMsg();
        if(!enterParam.favoriteId.equals(newFavoriteMsg.favoriteId)){
            return;
        }
        // Only the first message of the favorite is shown.
        if(newFavoriteMsg.msgList != null && !newFavoriteMsg.msgList.isEmpty()){
            ImMessage enterMessage = MessageHelper.changeToImMessage(newFavoriteMsg.msgList.get(0));
            if(enterMessage != null){
                enterMessage.fileState = 2;
                dealEnterResult(enterMessage);
            }
        }
    }





    /**
     * Callers must have set enterParam; its paths replace the message's own decrypted paths before
     * any file check.
     */
    public void dealEnterResult(ImMessage enterMessage){

        currImMessage = enterMessage;
        firstMsg = enterMessage;

        String enterIntentBigPath = enterParam.bigPath;
        String enterIntentOriginPath = enterParam.originPath;
        UcsLog.i("NewImageViewActivity", "dealEnterResult msg="+enterMessage.testVideoMsg());
        if(currImMessage.sdkMsgType == 3){//图片

            currImMessage.setImgBigDecryptUrl(enterIntentBigPath);
            currImMessage.setImgOriginalDecryptUrl(enterIntentOriginPath);


            // 有原文件，且下载不全
            if (!TextUtils.isEmpty(currImMessage.originalFileServerPath)) {
                if (TextUtils.isEmpty(currImMessage.getImgOriginalDecryptUrl())
                        || !(new File(currImMessage.getImgOriginalDecryptUrl()).exists())) {
                    FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, enterParam.favoriteId, 3);
                }else{
                    currImMessage.originalFilePercent = 100;
                    currImMessage.fileState = 2;
                }
            }
            if(TextUtils.isEmpty(currImMessage.getImgBigDecryptUrl())
                    || !( new File(currImMessage.getImgBigDecryptUrl()).exists())){
                FavoriteMsgHelper.downLoadFavoriteFile(currImMessage, enterParam.favoriteId, 2);
            }

            // 显示第一张
            showFirstImage();

        }else if(currImMessage.messageType == 5){//小视频

            // For video, the big path from enterParam becomes the small image url.
            currImMessage.setImgSmallDecryptUrl(enterIntentBigPath);
            currImMessage.setImgOriginalDecryptUrl(enterIntentOriginPath);
            if(!TextUtils.isEmpty(currImMessage.getImgOriginalDecryptUrl()) && (new File(currImMessage.getImgOriginalDecryptUrl()).exists()) ){
                currImMessage.originalFilePercent = 100;
                // The size is the byte length of the whole file read into memory; if the read
                // returns null the old size stays.
                byte[] b = FileUtil.readByteFile(enterIntentOriginPath);
                if(b != null){
                    currImMessage.originalFileSize = b.length;
                }
                currImMessage.fileState = 2;
            }

            // 显示第一张
            showFirstVideo();
        }
    }


    private void showProgress() {
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
    }



    private void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}

package com.talletia.softda.adapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.core.content.ContextCompat;
import com.talletia.softda.filetransport.util.FileManagerUtil;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.image.download.ImageCacheUtil;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.modules.message.event.SendFileTransOperateEvent;
import com.talletia.softda.modules.message.event.ViewPictureEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.UcsLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Adapter for the dialogue message list. The listener fields are single shared instances. Each
 * bind writes its row's event or position into them, so a listener attached to several rows
 * carries the values from the most recent bind.
 */
public class DialogueMessageAdapter extends BaseAdapter {

    private String chatUri = "";
    private int chatType;
    private String chatTag;

    /**
     * Id of the audio message currently playing. uiOfAudioType compares each bound row against it.
     */
    private String currPlayAudioMessageId;
    /**
     * Captured in uiOfAudioType when a bound row shows currPlayAudioMessageId, so it is the holder
     * that most recently displayed that message.
     */
    private ViewHolder currPlayAudioHolder;
    private Context context;
    ItemOnLongclick sendItemOnLongclick = null;
    ReceiveAudioOnclick receiveAudioOnclick = null;
    VoipCallBackOnclick receiveVoipOnclick = null;
    VideoipCallBackOnclick receiveVideoipOnclick = null;
    ItemOnclick receiveSnapChatOnclick = null;
    ItemOnLongclick receiveItemOnLongclick = null;
    ItemOnclick receiveImageOnclick = null;
    ItemOnclick sendFileOperateClick = null;
    private ImageCacheUtil.ChatImageCacheRequestListener cacheListener;

    /**
     * 阅后即焚消息显示
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param msgState:阅后即焚消息状态
     * @param leftSeconds:阅后即焚剩余时间
     * @param position:位置
     * @return 处于倒计时阅读状态时返回 true
     */
    private boolean uiChangedBySnapChatMsgState(ImMessage messageData,
                                                ViewHolder holder,
                                                int msgState,
                                                int leftSeconds,
                                                int position) {
        // Only state 1, the countdown, sets this to true. Any state not listed in the switch
        // changes no view and returns false.
        boolean hasAudioPlayingReturn = false;
        switch (msgState) {
            case 0:
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                holder.tvSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                holder.rlSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                // The event captures chatUri and this row's position at bind time, and the shared
                // listener keeps only the latest one.
                receiveSnapChatOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
                holder.tvSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                holder.rlSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                setTvSnapUnReadText(messageData.messageType);
                break;
            case 1:
                holder.tvSnapCountdown.setVisibility(View.VISIBLE);
                // Shows the remaining seconds followed by a double quote, e.g. leftSeconds 7 gives
                // 7".
                holder.tvSnapCountdown.setText(String.format("%s\"", leftSeconds));
                // The read receipt is reported only when all three receipt and type checks pass.
                // The unread count is cleared and the change event posted only if the cache call
                // returns true.
                if (messageData.isReceiptMsg() && messageData.isReceiptMsg == 1 && messageData.type == 2) {
                    if (ReceiptUtil.addMsgReceiptReportToCache(messageData.messageId, chatType, chatUri)){
                        messageData.unreadCount = 0;
                        List<ImMessage> imMessageList = new ArrayList<>();
                        imMessageList.add(messageData);
                        // Wraps the single updated message in a list for the change event.
                        EventBus.getDefault().post(new NotifyMsgDataChangeEvent(2, 1, chatUri, imMessageList, false, "DMA_2"));
                    }
                }
                hasAudioPlayingReturn = true;
                break;
            case 5:
                holder.tvSnapDestryed.setVisibility(View.VISIBLE);
                holder.tvSnapDestryed.setText(com.talletia.softda.R.string.expired);
                holder.tvSnapDestryed.setOnLongClickListener(receiveItemOnLongclick);
                break;
            case 4:
                // Same unread layout and re-receive click as state 0, with the receive-failed
                // marker shown as well.
                holder.receiveFailed.setVisibility(View.VISIBLE);
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                holder.tvSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                holder.rlSnapUnRead.setOnLongClickListener(receiveItemOnLongclick);
                receiveSnapChatOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));
                holder.tvSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                holder.rlSnapUnRead.setOnClickListener(receiveSnapChatOnclick);
                setTvSnapUnReadText(messageData.messageType);
                break;
            case 3:
                // Loading state shows the unread layout but attaches no click or long-click
                // listeners.
                holder.pbSnapLoading.setVisibility(View.VISIBLE);
                holder.rlSnapUnRead.setVisibility(View.VISIBLE);
                setTvSnapUnReadText(messageData.messageType);
                break;
            case 2:
                holder.tvSnapDestryed.setVisibility(View.VISIBLE);
                holder.tvSnapDestryed.setText(com.talletia.softda.R.string.destroyed);
                holder.tvSnapDestryed.setOnLongClickListener(receiveItemOnLongclick);
                break;
            default:
                break;
        }
        return hasAudioPlayingReturn;
    }

    /**
     * 展示不同消息的ui布局
     *
     * @param messageData:消息体
     * @param holder:viewholder
     * @param position:位置
     */
    private void uiChangedByMessageType(ImMessage messageData, ViewHolder holder, int position) {
        // Several message types share one layout method, e.g. 1, 27 and 33 all use the image
        // layout. Unlisted types fall to the unknown-message view.
        switch (messageData.messageType) {
            case 35:
                // Type 35 uses the notify layout only when chatType is 6, and the message layout
                // otherwise.
                if (chatType == 6) {
                    uiOfReservedConfNotify(2, messageData, holder);
                } else {
                    uiOfReservedConfMsg(2, messageData, holder);
                }
                break;
            case 0:
            case 8:
                uiOfTxtType(messageData, holder, position);
                break;
            case 1:
            case 27:
            case 33:
                uiOfImageType(messageData, holder, position);
                break;
            case 2:
            case 28:
                uiOfAudioType(messageData, holder);
                break;
            case 5:
                uiOfVideoMsg(messageData, holder, position);
                break;
            case 25:
                uiOfAudioRecordType(messageData, holder, position);
                break;
            case 24:
                uiOfVideoRecordType(messageData, holder, position);
                break;
            case 30:
                uiOfVideoIpRecordType(messageData, holder, position);
                break;
            case 21:
            case 22:
                holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
                break;
            case 31:
                uiOfFileMsgType(messageData, holder, position);
                break;
            case 32:
                uiOfTxtTestType(messageData, holder, position);
                break;
            case 26:
                uiOfTxtType(messageData, holder, position);
                break;
            case 34:
                uiOfReceiveCombineMsg(messageData, holder, position);
                break;
            default:
                holder.receiveUnknownMessage.setVisibility(View.VISIBLE);
                holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
                break;
        }
    }

    /**
     * 发送的文件消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfFileMsgType(ImMessage messageData, ViewHolder holder, int position) {
        UcsLog.d("DialogueMessageAdapter", "uiOfFileMsgType messageData:" + messageData.testFileMessage());
        // Type 1 takes the send-side controls and long-click listener. Every other type takes the
        // receive-side ones and never shows progress.
        if (messageData.type == 1) {
            if (holder.sending != null) {
                holder.sending.setVisibility(View.GONE);
            }

            // Must run before the fileTransStatus check below. A message with fileState 1 has its
            // fileTransStatus overwritten to 4 on this object, so it skips the paused branch and
            // reaches the failed branch.
            if(messageData.fileState == 1){
                messageData.fileTransStatus = 4;
            }

            // A paused transfer takes priority over fileState. It shows the resend icon with
            // operate code 3, while states 4, -1 and 0 show the pause icon with operate code 1.
            if (messageData.fileTransStatus == 1) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setImageResource(com.talletia.softda.R.drawable.fire_re_send_icon);
                    holder.sendFilePause.setVisibility(View.VISIBLE);
                    sendFileOperateClick.setEvent(new SendFileTransOperateEvent(chatUri, position, 3));
                    holder.sendFilePause.setOnClickListener(sendFileOperateClick);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize) + " "
                        + context.getResources().getString(com.talletia.softda.R.string.str_trt_pause));
            } else if (messageData.fileState == 4
                    || messageData.fileState == -1
                    || messageData.fileState == 0) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setImageResource(com.talletia.softda.R.drawable.sending_file_pause);
                    holder.sendFilePause.setVisibility(View.VISIBLE);
                    sendFileOperateClick.setEvent(new SendFileTransOperateEvent(chatUri, position, 1));
                    holder.sendFilePause.setOnClickListener(sendFileOperateClick);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            } else if (messageData.fileState == 2) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setVisibility(View.GONE);
                }
                if (holder.sendFailed != null) {
                    holder.sendFailed.setVisibility(View.GONE);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            } else if (messageData.fileState == 1) {
                if (holder.sendFilePause != null) {
                    holder.sendFilePause.setVisibility(View.GONE);
                }
                if (holder.sendFailed != null) {
                    holder.sendFailed.setVisibility(View.VISIBLE);
                }
                holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize)+" "+ context.getResources().getString(com.talletia.softda.R.string.str_trt_up_failed));
            }

            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
            sendItemOnLongclick.setPosition(position);
            holder.fileRLayout.setOnLongClickListener(sendItemOnLongclick);

            // A send percent of exactly 100 hides the progress bar. Any other value, including 0,
            // shows it.
            if (messageData.fileSendPercent == 100) {
                holder.fileTvProgress.setVisibility(View.INVISIBLE);
            } else {
                holder.fileTvProgress.setVisibility(View.VISIBLE);
                holder.fileTvProgress.setProgress(messageData.fileSendPercent);
            }
        } else {
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
            receiveItemOnLongclick.setPosition(position);
            holder.fileRLayout.setOnLongClickListener(receiveItemOnLongclick);
            holder.fileTvSize.setText(FileUtil.formatFileSize(messageData.fileSize));
            holder.fileTvProgress.setVisibility(View.INVISIBLE);
        }

        //避免隐藏的状态下，没有点击
        holder.fileRLayout.setVisibility(View.VISIBLE);
        holder.fileRLayout.setTag(messageData);
        initViewOnClickListener(holder.fileRLayout);

        holder.fileTvName.setVisibility(View.VISIBLE);
        holder.fileTvName.setText(messageData.fileName);
        holder.fileTvSource.setText(StringUtils.getFileSource(messageData.fileSource));

        holder.fileImgType.setVisibility(View.VISIBLE);
        holder.fileTvSize.setVisibility(View.VISIBLE);

        setFileLogo(messageData, holder);
    }

    /**
     * 设置文件的logo type
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     */
    private void setFileLogo(ImMessage messageData, ViewHolder holder) {
        int current;
        current = FileManagerUtil.getFileType(messageData.fileName);
        // File type codes 0 to 11 each pick a logo. Any other code leaves whatever image the view
        // already had.
        switch (current) {
            case 0:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_nunkown);
                break;
            case 1:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_txt);
                break;
            case 2:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_iamge);
                break;
            case 3:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_audio);
                break;
            case 4:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_video);
                break;
            case 5:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_excel);
                break;
            case 6:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_word);
                break;
            case 7:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_ppt);
                break;
            case 8:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_pdf);
                break;
            case 9:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_zip);
                break;
            case 10:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_apk);
                break;
            case 11:
                holder.fileImgType.setImageResource(com.talletia.softda.R.drawable.logo_file_directory);
                break;
            default:
                break;
        }
    }

    /**
     * 消息接受的布局
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiChangedByFileState(ImMessage messageData, ViewHolder holder, int position) {
        // Only the listed message types get file-state handling here. Text type 0, for example, is
        // not included, and unlisted types change nothing.
        if (messageData.messageType == 8
                || messageData.messageType == 26) {
            uiOfFileStateTxt(messageData, holder);
        } else if (messageData.messageType == 1
                || messageData.messageType == 27
                || messageData.messageType == 33) {
            uiOfFileStateImage(messageData, holder);
        } else if (messageData.messageType == 5) {
            uiOfFileStateReceiveVideo(messageData, holder);
        } else if (messageData.messageType == 2
                || messageData.messageType == 28) {
            uiOfFileStateAudio(messageData, holder);
        } else if(messageData.messageType == 21
            || messageData.messageType == 22){
            uiOfFileStatePub(messageData, holder, position);
        }
    }

    /**
     * 初始化图片消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfImageType(ImMessage messageData, ViewHolder holder, int position) {
        // Layouts without a receive image view are skipped entirely.
        if (holder.receiveImage == null) {
            return;
        }
        //缩略图或者原图显示
        String url = messageData.getImageShowUrl();

        holder.receiveImage.setVisibility(View.VISIBLE);
        // Type 33 is drawn with no bubble background. Resource 0 clears it.
        if (33 != messageData.messageType) {
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        } else {
            holder.chatLayout.setBackgroundResource(0);
        }

        // Click and long-click handlers are attached only once the file state is 2. Otherwise they
        // are cleared, so a recycled view does not keep a previous row's handlers.
        if (2 == messageData.fileState) {
            receiveImageOnclick.setEvent(new ViewPictureEvent(chatUri, position, chatTag));
            holder.receiveImage.setOnClickListener(receiveImageOnclick);
            holder.chatLayout.setOnClickListener(receiveImageOnclick);
            holder.receiveImage.setOnLongClickListener(receiveItemOnLongclick);
            String fileName = FileUtil.getFileName(url);
            // With no file name, the view is reset to wrap_content with no drawable, and the
            // method returns before any load or the trailing log.
            if (TextUtils.isEmpty(fileName)) {
                UcsLog.w("DialogueMessageAdapter","initReceiveItemValue fileName is empty, messageData=" + messageData);
                ViewGroup.LayoutParams layoutParams = holder.receiveImage.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(layoutParams);
                holder.receiveImage.setImageDrawable(null);
                return;
            }
            int showWidth = messageData.getImageShowWidth();
            int showHeight = messageData.getImageShowHeight();
            // Without a known display size, the current layout params are kept and the override
            // loader is used. With a size, the params are set explicitly and the plain loader is
            // used.
            if(showHeight==0 || showWidth==0){
                if(33==messageData.messageType){
                    new File(url).exists();
                }
                // A null or empty url, or one ending in "_enc", shows the placeholder and hands
                // the message to decryptImage instead of loading the file.
                if(TextUtils.isEmpty(url) || url.endsWith("_enc")){
                    holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                    MessageHelper.decryptImage(messageData,url);
                }else{
                    // The ".gif" match is case-insensitive and may occur anywhere in the url. If
                    // GifDrawable throws IOException, the view keeps its previous drawable.
                    if(url.toLowerCase().contains(".gif")){
						try {
                            UcsLog.d("DialogueMessageAdapter","gif url:" +url);
                            holder.receiveImage.setImageDrawable(new GifDrawable(url));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
					}else{
                        ImageCacheUtil.loadChatImageOverride(context, url, holder.receiveImage, cacheListener);
                    }
                }

            }else{
                // The keyed tag is set only when the file exists on disk. Otherwise it is left as
                // it was.
                if(new File(url).exists()){
                    holder.receiveImage.setTag(com.talletia.softda.R.id.dialogueReceiveItemImage, fileName);
                }
                // Sets the view to the message's display size, e.g. 240 by 320, before loading.
                ViewGroup.LayoutParams layoutParams = holder.receiveImage.getLayoutParams();
                layoutParams.width = showWidth;
                layoutParams.height = showHeight;
                holder.receiveImage.setLayoutParams(layoutParams);

                if(TextUtils.isEmpty(url) || url.endsWith("_enc")){
                    holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.pictures_no));
                    MessageHelper.decryptImage(messageData,url);
                }else{
                    if(url.toLowerCase().contains(".gif")){
					try {
                            UcsLog.d("DialogueMessageAdapter","gif url:" +url);
                            holder.receiveImage.setImageDrawable(new GifDrawable(url));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
					}else{
                        ImageCacheUtil.loadChatImage(context, url, holder.receiveImage, cacheListener);
                    }
                }
            }

            UcsLog.d("DialogueMessageAdapter","initImage receive url:" + url + " showWidth:" + showWidth + " showHeight:" + showHeight + " TAG:" + holder.receiveImage.getTag(com.talletia.softda.R.id.dialogueReceiveItemImage));
        } else {
            holder.receiveImage.setOnClickListener(null);
            holder.chatLayout.setOnClickListener(null);
            holder.receiveImage.setOnLongClickListener(null);
        }
    }

    /**
     * 语音通话记录消息
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfAudioRecordType(ImMessage messageData, ViewHolder holder, int position) {
        // Voice call record. Content is shown through getAudioMsgContentText and the listener gets
        // call type "1". The video record rows show the raw content with call type "2".
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_call));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(getAudioMsgContentText(messageData.content));
        getAudioPuppopWidth(holder, messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        // The shared call listener is refilled with this row's data on every bind.
        receiveVoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVoipOnclick.setCallType("1");
        receiveVoipOnclick.setPlay(messageData.isPlay);
        receiveVoipOnclick.setPos(position);
        receiveVoipOnclick.setMsgId(messageData.mid);
        receiveVoipOnclick.setMessageId(messageData.messageId);
        holder.chatLayout.setOnClickListener(receiveVoipOnclick);
        // The unplayed marker is shown whenever isPlay is false.
        if (!messageData.isPlay) {
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        } else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 视频通话记录消息
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfVideoRecordType(ImMessage messageData, ViewHolder holder, int position) {
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_vedio));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        receiveVoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVoipOnclick.setCallType("2");
        receiveVoipOnclick.setPlay(messageData.isPlay);
        receiveVoipOnclick.setPos(position);
        receiveVoipOnclick.setMsgId(messageData.mid);
        receiveVoipOnclick.setMessageId(messageData.messageId);
        holder.chatLayout.setOnClickListener(receiveVoipOnclick);
        if(!messageData.isPlay){
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        }else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 视频ip消息
     * @param messageData:消息体
     * @param holder:viewHolder
     * @param position:位置
     */
    private void uiOfVideoIpRecordType(ImMessage messageData, ViewHolder holder, int position) {
        holder.receiveAudio.setVisibility(View.VISIBLE);
        holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.voip_receive_vedio));
        holder.receiveAudioSize.setVisibility(View.VISIBLE);
        holder.receiveAudioSize.setText(messageData.content);
        holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);
        receiveVideoipOnclick.setUserUri(messageData.chatRoomUri);
        receiveVideoipOnclick.setCallType("2");
        receiveVideoipOnclick.setPlay(messageData.isPlay);
        receiveVideoipOnclick.setPos(position);
        receiveVideoipOnclick.setMsgId(messageData.mid);
        holder.chatLayout.setOnClickListener(receiveVideoipOnclick);
        if(!messageData.isPlay){
            holder.receiveUnPlay.setVisibility(View.VISIBLE);
        }else {
            holder.receiveUnPlay.setVisibility(View.GONE);
        }
    }

    /**
     * 语音消息布局及播放
     *
     * @param messageData:消息体
     * @param holder:viewHolder
     */
    private void uiOfAudioType(ImMessage messageData, ViewHolder holder) {
        // Audio rows are drawn only when the file state is 2. setTranslateData at the end runs
        // regardless of state.
        if (2 == messageData.fileState) {
            holder.receiveAudio.setTag(messageData.messageId);

            // messageId must be non-null here, since equals is called on it.
            if (messageData.messageId.equals(currPlayAudioMessageId)) {
                currPlayAudioHolder = holder;
            }

            holder.receiveAudio.setImageDrawable(ContextCompat.getDrawable(context, com.talletia.softda.R.drawable.audio_play_left_03));
            holder.receiveAudio.setVisibility(View.VISIBLE);
            holder.chatLayout.setBackgroundResource(com.talletia.softda.R.drawable.msg_white);

            // With empty content, no duration is shown and no click listener is attached. The
            // unplayed marker is also left untouched.
            if (!TextUtils.isEmpty(messageData.content)) {
                holder.receiveAudioSize.setVisibility(View.VISIBLE);
                // Content is the duration text, e.g. "12" is displayed as 12".
                holder.receiveAudioSize.setText(messageData.content + "\"");
                receiveAudioOnclick.setImMessage(messageData);
                getAudioPuppopWidth(holder, messageData.content);
                holder.chatLayout.setOnClickListener(receiveAudioOnclick);
                if (!messageData.isPlay) {
                    holder.receiveUnPlay.setVisibility(View.VISIBLE);
                } else {
                    holder.receiveUnPlay.setVisibility(View.GONE);
                }
            }
        }

        setTranslateData(holder, messageData);
    }

}

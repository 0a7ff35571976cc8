package com.talletia.softda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ConfMsgContent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.ContentForShow;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

/**
 * This adapter binds chat messages to recycled view holders. Each method here sets visibility
 * explicitly because a holder may still carry the state of the message it showed before.
 */
public class DialogueMessageAdapter extends BaseAdapter {

    private Context context;
    private int chatType;
    private boolean isShowCheckbox = false;

    ItemOnLongclick sendItemOnLongclick = null;
    ItemOnLongclick receiveItemOnLongclick = null;

    /**
     * UI显示合并转发消息-- 信息接收消息框
     */
    private void uiOfReceiveCombineMsg(ImMessage message, ViewHolder viewHolder, int position) {
        // fileState 0 shows the receiving placeholder and 1 shows the failed placeholder. Only
        // state 2 fills in the card title and summaries; any other state changes nothing here.
        if (message.fileState == 0) {
            viewHolder.receivingImage.setVisibility(View.VISIBLE);
            if (viewHolder.receiveImage != null) {
                ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.receiveImage.setLayoutParams(params);
                viewHolder.receiveImage.setVisibility(View.VISIBLE);
                viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
            }
        } else if (1 == message.fileState) {
            if (viewHolder.receiveImage != null) {
                ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.receiveImage.setLayoutParams(params);
                viewHolder.receiveImage.setVisibility(View.VISIBLE);
                viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receive_large_failed));
            }
            viewHolder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            UcsLog.i("DialogueMessageAdapter", "uiofCombineMsg msgid=" + message.messageId);
            viewHolder.combineMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.combineMsgLayout.setOnLongClickListener(receiveItemOnLongclick);
            viewHolder.combineMsgTip.setText(R.string.str_combine_msg_tip);
            ContentForShow contentForShow = message.contentForShowObject;
            if (contentForShow == null) {
                UcsLog.i("DialogueMessageAdapter", "uiofCombineMsg contentForShow is null");
                // This parse result is only used for this bind and is not stored back on the
                // message, so each bind of an unparsed message parses again.
                contentForShow = JniNative.jniParseContentForShow(message.contentForShow, 30);
            }

            //显示标题和摘要
            viewHolder.combineMsgTitle.setText(contentForShow.title);
            // All four summary lines are made visible first because an earlier bind of this
            // recycled holder may have hidden some. The size branches then hide the unused ones:
            // one to three entries show that many lines, and four or more show only the first
            // four.
            viewHolder.combineMsgContent1.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent2.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent3.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent4.setVisibility(View.VISIBLE);
            // When the summary list is null, the method returns with only the title set.
            if (contentForShow.summaryList == null) {
                UcsLog.d("DialogueMessageAdapter", "uiOfSendCombineMsg contentForShow.summaryList is null ");
                return;
            }
            int size = contentForShow.summaryList.size();
            if (size == 1) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setVisibility(View.GONE);
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 2) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 3) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size >= 4) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setText(FaceParser.getInstance().faceDescParse(contentForShow.summaryList.get(3), context));
            }
        }
    }

    /**
     * 发送合并转发消息
     */
    private void uiOfSendCombineMsg(ImMessage messageData, ViewHolder viewHolder, int position) {
        // The background, listener and tip are set before parsing, so the card frame still shows
        // when the parse yields null.
        viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        viewHolder.combineMsgLayout.setVisibility(View.VISIBLE);
        // The shared send listener is handed this row's position and the checkbox mode before it
        // is attached to the card.
        sendItemOnLongclick.setIsShowBox(isShowCheckbox);
        sendItemOnLongclick.setPosition(position);
        viewHolder.combineMsgLayout.setOnLongClickListener(sendItemOnLongclick);
        viewHolder.combineMsgTip.setText(R.string.str_combine_msg_tip);
        //未解析时重新解析并保存
        if (messageData.contentForShowObject == null) {
            // The parsed result is stored on the message, so later binds of the same message skip
            // the native parse.
            messageData.contentForShowObject = JniNative.jniParseContentForShow(messageData.contentForShow, 30);
        }
        // When parsing returns null, the title and summary lines are left untouched and only a log
        // line is written.
        if (messageData.contentForShowObject != null) {
            //显示标题和摘要
            viewHolder.combineMsgTitle.setText(messageData.contentForShowObject.title);
            int size = messageData.contentForShowObject.summaryList.size();

            // All four lines are shown before the size check for the same reason as on the receive
            // side. One to three summaries show that many lines, and four or more show the first
            // four.
            viewHolder.combineMsgContent1.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent2.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent3.setVisibility(View.VISIBLE);
            viewHolder.combineMsgContent4.setVisibility(View.VISIBLE);
            if (size == 1) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setVisibility(View.GONE);
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 2) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setVisibility(View.GONE);
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size == 3) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setVisibility(View.GONE);
            } else if (size >= 4) {
                viewHolder.combineMsgContent1.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(0), context));
                viewHolder.combineMsgContent2.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(1), context));
                viewHolder.combineMsgContent3.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(2), context));
                viewHolder.combineMsgContent4.setText(FaceParser.getInstance().faceDescParse(messageData.contentForShowObject.summaryList.get(3), context));
            }
        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfSendCombineMsg messageData.contentForShowObject is null");
        }
    }


    /**
     * 预约会议消息
     */

    private void uiOfReservedConfMsg(int msgType, ImMessage message, ViewHolder viewHolder) {
        // The bubble background and the sending or receiving indicators are set first, whether or
        // not the conference content is present.
        uiOfFileStateConf(msgType, message, viewHolder);
        ConfMsgContent confMsgContent = message.getConfMsgContent();
        if (confMsgContent != null) {
            viewHolder.rlReservedConf.setVisibility(View.VISIBLE);
            // msgType 1 takes the send-side long-click listener and msgType 2 the receive-side
            // one. Any other value attaches none.
            if (msgType == 1) {
                viewHolder.rlReservedConf.setOnLongClickListener(sendItemOnLongclick);
            } else if (msgType == 2) {
                viewHolder.rlReservedConf.setOnLongClickListener(receiveItemOnLongclick);
            }
            // String.valueOf turns a null conference name into the text "null" instead of failing
            // inside the format call.
            String conformTypeDesc = context.getString(R.string.ucsp_invites_join_conf, String.valueOf(confMsgContent.getConfName()));
            viewHolder.tvMeetingTitle.setText(conformTypeDesc);
        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfReservedConfMsg confMsgContent is null");
        }

    }

    /**
     * 群组会议通知
     */
    private void uiOfReservedConfNotify(int msgType, ImMessage message, ViewHolder viewHolder) {
        // On the receive side the sender's portrait, name and number are hidden, since the card
        // shows the creator's portrait itself.
        if (msgType == 2) {
            if (viewHolder.receivePortrait != null) {
                viewHolder.receivePortrait.setVisibility(View.GONE);
            }
            if (viewHolder.nameText != null) {
                viewHolder.nameText.setVisibility(View.GONE);
            }
            if (viewHolder.nameNumber != null) {
                viewHolder.nameNumber.setVisibility(View.GONE);
            }
        }
        // In checkbox mode a tip is shown saying this message cannot be favourited or forwarded.
        if (isShowCheckbox) {
            viewHolder.tvIsForward.setVisibility(View.VISIBLE);
            viewHolder.tvIsForward.setText(R.string.str_not_allowed_favorite_forward_tips);
        } else {
            //还原默认设置
            viewHolder.tvIsForward.setVisibility(View.GONE);
        }


        uiOfFileStateConf(msgType, message, viewHolder);

        // The holder is recycled, so every optional row is hidden and every text colour is reset
        // to the default first. The status switch below then only turns on what the current status
        // needs, and nothing from a previously bound message stays visible or grey.
        viewHolder.tvMeetingMoreTimeNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingStartNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingCancelNotify.setVisibility(View.GONE);

        viewHolder.rlMeetingNotStartNotify.setVisibility(View.GONE);
        viewHolder.rlMeetingEndedNotify.setVisibility(View.GONE);

        viewHolder.rlMeetingBottomNotify.setVisibility(View.GONE);

        viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));
        viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.watermark_text_color));

        ConfMsgContent confMsgContent = message.getConfMsgContent();

        if (confMsgContent != null) {
            int confType = confMsgContent.getConfMsgType();
            viewHolder.rlReservedConfNotify.setVisibility(View.VISIBLE);
            if (msgType == 1) {
                viewHolder.rlReservedConfNotify.setOnLongClickListener(sendItemOnLongclick);
            } else if (msgType == 2) {
                viewHolder.rlReservedConfNotify.setOnLongClickListener(receiveItemOnLongclick);
            }
            viewHolder.tvMeetingTitleNotify.setText(confMsgContent.getConfName());
            viewHolder.tvMeetingTimeNotify.setText(confMsgContent.getShowUiTime(context));
            // The extra-time row stays hidden from the reset above unless there is text for it.
            if (!TextUtils.isEmpty(confMsgContent.getShowUiMoreTime())) {
                viewHolder.tvMeetingMoreTimeNotify.setVisibility(View.VISIBLE);
                viewHolder.tvMeetingMoreTimeNotify.setText(confMsgContent.getShowUiMoreTime());
            }
            viewHolder.tvMeetingIdNotify.setText(confMsgContent.getConfNum());
            viewHolder.tvMeetingParticipantsNotify.setText(confMsgContent.getShowUiMembers());
            viewHolder.tvMeetingTopNotify.setText(confMsgContent.getShowUiTitle());
            PortraitUtil.fillIcenterPortrait(context, confMsgContent.getCreator(),
                    viewHolder.ivMeetingHeaderNotify);

            // confStatus 1 is pending and shows the not-started row unless confType is 3. Status 2
            // is in progress. Status 3 is cancelled: the text turns grey, and the cancel row
            // appears only when confType is 2. Status 4 is ended: grey text plus the ended row.
            // Any other value keeps the defaults set above.
            switch (message.confStatus) {
                case 1:
                    //待开始
                    if (!(confType == 3)) {
                        viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                        viewHolder.rlMeetingNotStartNotify.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    //进行中
                    viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    viewHolder.rlMeetingStartNotify.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //被取消：文字变灰
                    viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    if (confType == 2) {
                        viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                        viewHolder.rlMeetingCancelNotify.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    //已结束：文字变灰，显示会议已结束
                    viewHolder.tvMeetingTitleNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingMoreTimeNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingIdNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.tvMeetingParticipantsNotify.setTextColor(context.getResources().getColor(R.color.color_999999));
                    viewHolder.rlMeetingEndedNotify.setVisibility(View.VISIBLE);

                    viewHolder.rlMeetingBottomNotify.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        } else {
            UcsLog.d("DialogueMessageAdapter", "uiOfReservedConfMsg confMsgContent is null");
        }

    }

    /**
     * 预约会议的文件状态消息
     */
    private void uiOfFileStateConf(int msgType, ImMessage message, ViewHolder viewHolder) {
        if (msgType == 1) {
            // chatType 6 uses the reserved-conference selector background, and every other chat
            // type uses the plain white bubble.
            if (chatType == 6) {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_reserved_conf_msg_selector);
            } else {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            }
            // The sending placeholder is shown only for state 0, and only when both views exist in
            // this layout.
            if (message.fileState == 0 && viewHolder.sendImage != null && viewHolder.sending != null) {
                viewHolder.sending.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewHolder.sendImage.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.sendImage.setLayoutParams(params);
                viewHolder.sendImage.setVisibility(View.VISIBLE);
                viewHolder.sendImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
            }
        } else {
            if (chatType == 6) {
                // This cast requires chatLayout to sit inside a LinearLayout, or it throws
                // ClassCastException. The margins are 12dp and 15dp converted to pixels and
                // truncated to int; at density 2.0 that gives 24 px left and 30 px right.
                LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) viewHolder.chatLayout.getLayoutParams();
                DisplayMetrics metrics = viewHolder.chatLayout.getResources().getDisplayMetrics();
                relParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
                relParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
                viewHolder.chatLayout.setLayoutParams(relParams);
                viewHolder.chatLayout.setBackgroundResource(R.drawable.bg_chatting_reserved_conf_msg_selector);
            } else {
                viewHolder.chatLayout.setBackgroundResource(R.drawable.msg_white);
            }
            // Only state 0 (receiving) and state 1 (failed) change the indicators. Each is applied
            // only when the views it needs exist in this layout.
            if (message.fileState == 0) {
                if (viewHolder.receiveImage != null && viewHolder.receivingImage != null) {
                    viewHolder.receivingImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.receiveImage.setLayoutParams(params);
                    viewHolder.receiveImage.setVisibility(View.VISIBLE);
                    viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receiving_large_msg));
                }
            } else if (1 == message.fileState) {
                if (null != viewHolder.receiveFailed && null != viewHolder.receiveImage) {
                    ViewGroup.LayoutParams params = viewHolder.receiveImage.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    viewHolder.receiveImage.setLayoutParams(params);
                    viewHolder.receiveImage.setVisibility(View.VISIBLE);
                    viewHolder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msg_receive_large_failed));
                    viewHolder.receiveFailed.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 处理视频消息的文件状态
     */

    private void uiOfFileStateSendVideo(ImMessage message, ViewHolder viewHolder) {
        // The method returns without changes when the holder or any of the five video views is
        // missing, so layouts without the video views can pass through here.
        if (viewHolder == null) {
            return;
        }
        if (viewHolder.rlVideoLoadingPercent == null ||
                viewHolder.tvVideoLoadingPercent == null ||
                viewHolder.cpProgressVideo == null
                || viewHolder.ivVideoPlay == null
                || viewHolder.compressVideoProgress == null)
            return;
        // Only msgDirection 0 and 2 are handled. Direction 0 shows a percentage ring, direction 2
        // shows the plain sending indicator, and other directions leave the views as they are.
        if (message.msgDirection == 0) {
            if (null != viewHolder.rlImageSendinglayout) {
                viewHolder.rlImageSendinglayout.setVisibility(View.GONE);
            }
            // States that are not listed leave every video view as the previous bind left it.
            switch (message.fileState) {
                // States -1, 0 and 4 all count as in progress. For example, a fileSendingPercent
                // of 37 shows "37%" and sets the ring to 37.
                case -1:
                case 0:
                case 4: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setText(String.valueOf(message.fileSendingPercent) + "%");
                    viewHolder.cpProgressVideo.setVisibility(View.VISIBLE);
                    viewHolder.cpProgressVideo.setCurrent(message.fileSendingPercent);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                // INVISIBLE keeps the space of the percent text and ring inside the visible
                // loading area, unlike GONE.
                case 9: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.VISIBLE);
                    viewHolder.tvVideoLoadingPercent.setVisibility(View.INVISIBLE);
                    viewHolder.cpProgressVideo.setVisibility(View.INVISIBLE);
                }
                break;
                // State 10 shows the compression progress view together with the failed marker and
                // the play icon.
                case 10: {
                    if (viewHolder.compressVideoProgress != null) {
                        viewHolder.compressVideoProgress.setVisibility(View.VISIBLE);
                    }
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
            }
        } else if (message.msgDirection == 2) {
            // On this direction the play icon only appears once the transfer has finished, which
            // is state 2.
            switch (message.fileState) {
                case -1:
                case 0:
                case 4: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.VISIBLE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
                case 1: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.GONE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    viewHolder.rlVideoLoadingPercent.setVisibility(View.GONE);
                    viewHolder.ivVideoPlay.setVisibility(View.VISIBLE);
                    viewHolder.sending.setVisibility(View.GONE);
                    viewHolder.sendFailed.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}

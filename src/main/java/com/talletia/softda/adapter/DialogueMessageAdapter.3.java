package com.talletia.softda.adapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.recallmsg.RecallManager;
import com.talletia.softda.modules.message.event.ReEditEvent;
import com.talletia.softda.modules.message.event.RemoveForwardMsgSelectedEvent;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.widget.CircleImageView;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import pl.droidsonroids.gif.GifImageView;

/**
 * List adapter for a dialogue's message rows. Row widgets are cached in a ViewHolder, so every
 * bind has to reset the visibility and state it changes, or a reused row keeps the previous
 * message's look.
 */
public class DialogueMessageAdapter extends BaseAdapter
{
    private Context context;

    // 是否显示选择框
    private boolean isShowCheckbox = false;
    /**
     * Holder that setSendViewTag and setReceiveViewTag act on. Those methods do nothing while it
     * is null.
     */
    ViewHolder viewHolder = null;
    /**
     * One listener instance. Each bind that shows the re-edit button stores its message here with
     * setMessage.
     */
    ReEditOnclick reEditOnclick = null;

    //是否可以重编辑
    private boolean isEnableReedit = true;
    private int chatType;
    /**
     * Ids of the messages ticked for forwarding. It is read only when isShowCheckbox is true, and
     * tip rows remove their own id from it.
     */
    private List<String> mSelectedIdList;

    /**
     * 重编撤回文本
     */
    private class ReEditOnclick implements View.OnClickListener
    {
        ImMessage message;

        public void setMessage(ImMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // Reads the message stored by the last setMessage call, not the row that was clicked.
            String content = RecallManager.getInstance().getRecallMsgContent(message);
            EventBus.getDefault().post(new ReEditEvent(content));
        }

    }

    /**
     * 接收条目view初始化
     */
    private ViewHolder initReceiveViewHolder(int position, View convertView, ImMessage im) {
        ViewHolder holder = new ViewHolder();
        holder.chatLayout = (LinearLayout) convertView
                .findViewById(R.id.dialogueReceiveMessageLinearLayout);
        holder.receiveUnReadTipsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chating_unReadTips);
        holder.receiveTimeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chating_date);
        holder.receiveTime = (TextView) convertView.findViewById(R.id.dialogueReceiveItemTime);
        holder.receivePortrait = (ImageView) convertView.findViewById(R.id.dialogueReceiveItemPortrait);
        holder.receiveMessage = (TextView) convertView.findViewById(R.id.dialogueReceiveItemMessage);
        holder.receiveUnknownMessage = (TextView) convertView.findViewById(R.id.dialogueReceiveItemUnknownMessage);
        holder.receiveImage = (GifImageView) convertView.findViewById(R.id.dialogueReceiveItemImage);
        holder.receiveImageSize = (TextView) convertView.findViewById(R.id.dialogueReceiveItemImageSize);
        holder.receiveAudio = (ImageView) convertView.findViewById(R.id.dialogueReceiveItemAudio);
        holder.receiveAudioSize = (TextView) convertView.findViewById(R.id.dialogueReceiveItemAudioSize);
        holder.receivingImage = (ProgressBar) convertView.findViewById(R.id.dialogueReceivingImage);
        holder.nameText = (TextView) convertView.findViewById(R.id.dialogueRecvName);
        holder.nameNumber = (TextView) convertView.findViewById(R.id.dialogueRecvNumber);
        holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check);
        holder.msgRight = (LinearLayout) convertView.findViewById(R.id.ll_msg_right);
        // 链接
        holder.receiveLinkLinearLayout = (LinearLayout) convertView.findViewById(R.id.dialogueReceiveLinkLinearLayout);
        holder.receiveLinkTopMessage = (TextView) convertView
                .findViewById(R.id.dialogueReceiveLinkTopMessage);
        holder.receiveLinkBottomMessage = (TextView) convertView
                .findViewById(R.id.dialogueReceiveLinkBottomMessage);
        holder.receiveLinkLeftImage = (ImageView) convertView.findViewById(R.id.dialogueReceiveLinkLeftImage);
        holder.receiveLinkImageTip = (ImageView) convertView.findViewById(R.id.dialogueLink_image_tip);
        holder.receiveLinkBottomTip = (TextView) convertView
                .findViewById(R.id.dialogueLink_bottom_tip);
        // 分享消息
        holder.dialogueReceiveShareLayout = (RelativeLayout) convertView
                .findViewById(R.id.dialogueReceiveShareLayout);
        holder.dialogueReceiveShareTitle = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareTitle);
        holder.dialogueReceiveShareImage = (ImageView) convertView
                .findViewById(R.id.dialogueReceiveShareImage);
        holder.dialogueReceiveShareCapacity = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareCapacity);
        holder.dialogueReceiveShareSummary = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareSummary);
        holder.dialogueReceiveShareComefrom = (TextView) convertView
                .findViewById(R.id.dialogueReceiveShareComefrom);
        // 接收失败 接收停止
        holder.receiveFailed = (ImageView) convertView.findViewById(R.id.dialogueReceiveFailed);
        holder.receiveStop = (ImageView) convertView.findViewById(R.id.dialogueReceiveStop);
        holder.receiveUnPlay = (ImageView) convertView.findViewById(R.id.dialogueReceiveUnPlay);
        holder.tvSnapCountdown = (TextView) convertView.findViewById(R.id.tv_countdown);
        holder.tvSnapDestryed = (TextView) convertView.findViewById(R.id.tv_snap_chat_delete_msg);
        holder.tvSnapUnRead = (TextView) convertView.findViewById(R.id.tv_snap_chat_unread_msg);
        holder.rlSnapUnRead = (RelativeLayout) convertView.findViewById(R.id.rl_snap_chat_unread_msg);
        holder.pbSnapLoading = (ProgressBar) convertView.findViewById(R.id.tv_snap_chat_receiving);
        // 名片
        holder.receiveLayoutNameCard = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveNameCardLayout);
        holder.receiveTvNameCardName = (TextView) convertView.findViewById(R.id.dialogueReceiveNameCardName);
        holder.receiveTvNameCardFrom = (TextView) convertView.findViewById(R.id.dialogueNameCardFrom);
        holder.receiveImageNameCardHead = (CircleImageView) convertView.findViewById(R.id.dialogueReceiveNameCardHead);
        holder.receiveTvNameCardTitle = (TextView) convertView.findViewById(R.id.dialogueReceiveNameCardTitle);
        holder.receiveTvNameCardDes = (TextView) convertView.findViewById(R.id.receiveNameCardDes);
        // 工作分享
        holder.workShareLayout = (LinearLayout) convertView
                .findViewById(R.id.work_share_layout);
        holder.workShareTitle = (TextView) convertView
                .findViewById(R.id.work_share_title);
        holder.workShareContent = (TextView) convertView
                .findViewById(R.id.work_share_content);
        holder.workShareTip = (TextView) convertView
                .findViewById(R.id.work_share_tip);
        holder.workShareImage = (ImageView) convertView
                .findViewById(R.id.work_share_image);
        holder.workShareImageRight = (ImageView) convertView
                .findViewById(R.id.work_share_image_right);
        holder.workShareImageTip = (ImageView) convertView
                .findViewById(R.id.work_share_image_tip);
        holder.workShareItemList = (LinearLayout) convertView
                .findViewById(R.id.work_share_item_list);
        holder.workShareBtnList = (LinearLayout) convertView
                .findViewById(R.id.work_share_btns_list);
        // Work-share views start hidden. Only a bind for that message type should show them.
        holder.workShareLayout.setVisibility(View.GONE);
        holder.workShareImage.setVisibility(View.GONE);
        holder.workShareImageRight.setVisibility(View.GONE);

        // 接收文件
        holder.fileRLayout = (RelativeLayout) convertView
                .findViewById(R.id.dialogueRevFileRelativeLayout);
        holder.fileImgType = (ImageView) convertView
                .findViewById(R.id.dialogueRevFileImage);
        holder.fileTvName = (TextView) convertView
                .findViewById(R.id.dialogueRevFileName);
        holder.fileTvSize = (TextView) convertView
                .findViewById(R.id.dialogueRevFileSize);
        holder.fileTvSource = (TextView) convertView.findViewById(R.id.tv_file_source);
        holder.fileTvProgress = (ProgressBar) convertView
                .findViewById(R.id.dialogueRevProgress);

        // 字体大小
        if (MainService.fontSizeDp < 14) {
            MainService.fontSizeDp = 16;
        }
        // After the reset above this is always true. Secondary text is scaled from the base size,
        // e.g. 16 gives 12sp for names and 14sp for the link's bottom line.
        if (MainService.fontSizeDp >= 14) {
            holder.receiveMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveUnknownMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveAudioSize.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.nameNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.receiveLinkTopMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            holder.receiveLinkBottomMessage
                    .setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            MainService.fontSizeDp - 2);
            holder.receiveTvNameCardName.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            // At the default size 16 the name-card source line is fixed at 12sp. At any other size
            // it uses the full base size.
            if (MainService.fontSizeDp == 16) {
                holder.receiveTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        12);
            } else {
                holder.receiveTvNameCardFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                        MainService.fontSizeDp);
            }
            holder.receiveTvNameCardTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            holder.receiveTvNameCardDes.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
        }
        //合并转发
        holder.combineMsgLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveCombineMsg);
        holder.combineMsgTitle = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgTitle);
        holder.combineMsgContent1 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_1);
        holder.combineMsgContent2 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_2);
        holder.combineMsgContent3 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_3);
        holder.combineMsgContent4 = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgContent_4);
        holder.combineMsgTip = (TextView) convertView.findViewById(R.id.dialogueReceiveCombineMsgTip);


        holder.tvIsForward = (TextView) convertView.findViewById(R.id.tv_isForward_receive);
        holder.rlVideoLayout = (RelativeLayout) convertView.findViewById(R.id.dialogueReceiveVideoLayout);
        holder.ivVideoSmallImage = (ImageView) convertView.findViewById(R.id.iv_dialogue_receive_video_small_image);
        holder.ivVideoPlay = (ImageView) convertView.findViewById(R.id.iv_dialogue_receive_video_play);
        holder.tvVideoSize = (TextView) convertView.findViewById(R.id.dialogue_receive_video_size);
        holder.tvVideoTime = (TextView) convertView.findViewById(R.id.dialogue_receive_video_time);
        holder.rlVideoLoadingPercent = (RelativeLayout) convertView.findViewById(R.id.rl_receive_video_loading_layout);
        // These helpers reuse the convertView lookups. They must run after the fields above
        // because they also set visibility and listeners.
        initReservedConfMsgWidget(holder, convertView);
        initReservedConfNotifyWidget(holder, convertView);
        initReceiveTranslateWidget(holder, convertView);
        return holder;

    }

    /**
     * 提示条目内容设置
     */
    private void initTipItemValue(final int position, ViewHolder holder, ImMessage message) {
        if (holder == null || message == null) {
            return;
        }
        // The tip layout must contain these views. If any is missing, the row is left as it was.
        if (isTipViewHolderHasNullItem(holder)) {
            return;
        }
        //判断特定音频ITEM宽度
        removeSpecialAudioWidth(holder);
        holder.sendMessage.setText(message.content);
        RecallManager recallInstance = RecallManager.getInstance();
        // Re-edit is offered only when RecallManager still holds the message and re-editing is
        // enabled for this adapter.
        boolean isRecalling = recallInstance.containMsg(message) && isEnableReedit();
        int type = recallInstance.getRecallMsgType(message.messageId);
        // Only recall types 1 and 24 can be edited, and only for message.type 1.
        boolean isEditAble = isRecalling && (type == 1 || type == 24);
        if (message.type == 1 && isEditAble) {
            if (holder.reEdit != null) {
                holder.reEdit.setVisibility(View.VISIBLE);
                if (this.chatType == 1) {
                    holder.reEdit.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.transparent_background));
                    if (holder.chatroomRemindLayout != null) {
                        holder.chatroomRemindLayout.setBackgroundColor(
                                ContextCompat.getColor(context, R.color.transparent_background));
                    }
                }
                // Without a listener the button is shown but does nothing on click.
                if (this.reEditOnclick != null) {
                    this.reEditOnclick.setMessage(message);
                    holder.reEdit.setOnClickListener(this.reEditOnclick);
                }
            }
        } else {
            // Hidden explicitly so a recycled row does not keep a previous message's button.
            if (holder.reEdit != null) {
                holder.reEdit.setVisibility(View.GONE);
            }
        }
        // tmIsShow decides per message whether the time header appears above it.
        if (message.tmIsShow) {
            holder.sendTimeLayout.setVisibility(View.VISIBLE);
            holder.sendTime.setVisibility(View.VISIBLE);
            holder.sendTime.setText(DateFormatUtil.formatDate(message.getShowTime()));
            // For chatType 1 the time has a transparent background and uses the tip colour.
            if (this.chatType == 1) {
                holder.sendTime.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
                holder.sendTime.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.transparent_background));
            }
        } else {
            holder.sendTimeLayout.setVisibility(View.GONE);
            holder.sendTime.setVisibility(View.GONE);
        }
        // Tip rows are never selectable. The checkbox is hidden, disabled and unticked, and
        // long-press is turned off.
        holder.mCheckBox.setVisibility(View.GONE);
        holder.sendMessage.setLongClickable(false);
        holder.mCheckBox.setEnabled(false);
        holder.mCheckBox.setChecked(false);
        if (this.chatType == 1) {
            holder.sendMessage.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
            holder.sendMessage.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.transparent_background));
            if (holder.chatroomRemindLayout != null) {
                holder.chatroomRemindLayout.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.transparent));
            }
        }
        // If multi-select is on and this tip was selected, other listeners are told through the
        // event and the id is then dropped from the local list.
        if (isShowCheckbox && mSelectedIdList.contains(message.messageId)) {
            EventBus.getDefault().post(new RemoveForwardMsgSelectedEvent(message.messageId));
            // 提示消息不可转发，从选中列表中删除
            removeSelectedMessageId(message.messageId);
        }
    }

    /**
     * 发送条目翻译控件初始化
     */
    private void initSendTranslateWidget(ViewHolder holder, View convertView) {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueSendItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueSendItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llSendMessageTranslateFinish);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbSendItemTranslate);
        holder.tvFinished = (TextView) convertView.findViewById(R.id.tv_finished);
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }

    /**
     * 接收条目翻译控件初始化
     */
    private void initReceiveTranslateWidget(ViewHolder holder, View convertView) {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueReceiveItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueReceiveItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llDialogueReceiveItemTranslateFinish);
        holder.rlCenterItem = (RelativeLayout) convertView.findViewById(R.id.rl_center_item);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbReceiveItemTranslate);
        holder.checkSeizeAseat = (CheckBox) convertView.findViewById(R.id.iv_check_seize_a_seat);
        holder.tvFinished = (TextView) convertView.findViewById(R.id.tv_finished);
        holder.checkSeizeAseat.setVisibility(View.GONE);
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }

    /**
     * 消息中预约会议初始化
     */
    private void initReservedConfMsgWidget(ViewHolder holder, View convertView) {
        holder.rlReservedConf = (RelativeLayout) convertView.findViewById(R.id.rl_reserved_conf);
        holder.tvMeetingTitle = (TextView) convertView.findViewById(R.id.tv_meeting_title);
        initViewOnClickListener(holder.rlReservedConf);

    }

    /**
     * 通知中预约会议初始化
     */
    private void initReservedConfNotifyWidget(ViewHolder holder, View convertView) {
        holder.rlReservedConfNotify = (RelativeLayout) convertView.findViewById(R.id.rl_reserved_conf_notify);
        holder.tvMeetingTopNotify = (TextView) convertView.findViewById(R.id.tv_meeting_top_notify);
        holder.tvMeetingTitleNotify = (TextView) convertView.findViewById(R.id.tv_meeting_title_notify);
        holder.tvMeetingTimeNotify = (TextView) convertView.findViewById(R.id.tv_meeting_time_notify);
        holder.tvMeetingMoreTimeNotify = (TextView) convertView.findViewById(R.id.tv_meeting_more_time_notify);
        holder.tvMeetingIdNotify = (TextView) convertView.findViewById(R.id.tv_meeting_id_notify);
        holder.tvMeetingParticipantsNotify = (TextView) convertView.findViewById(R.id.tv_meeting_participants_notify);
        holder.rlMeetingStartNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_start);
        holder.rlMeetingCancelNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_cancel);
        holder.rlMeetingNotStartNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_no_start);
        holder.rlMeetingEndedNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_end);
        holder.rlMeetingBottomNotify = (RelativeLayout) convertView.findViewById(R.id.rl_meeting_bottom_notify);
        holder.ivMeetingHeaderNotify = (ImageView) convertView.findViewById(R.id.iv_meeting_header_notify);
        initViewOnClickListener(holder.rlReservedConfNotify);
        initViewOnClickListener(holder.rlMeetingStartNotify);

    }

    /**
     * Attaches the message to every clickable view of a sent row so that click handlers can find
     * it. The portrait uses the message_of_this_head key so any other tag on it is kept.
     */
    private void setSendViewTag(ImMessage message) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.rlReservedConf.setTag(message);
        viewHolder.rlReservedConfNotify.setTag(message);
        viewHolder.rlMeetingStartNotify.setTag(message);
        viewHolder.sendPortrait.setTag(R.id.message_of_this_head, message);
    }

    /**
     * Receive-side version of setSendViewTag. It tags the receive portrait instead of the send
     * one.
     */
    private void setReceiveViewTag(ImMessage message) {
        if (viewHolder == null) {
            return;
        }
        viewHolder.rlReservedConf.setTag(message);
        viewHolder.rlReservedConfNotify.setTag(message);
        viewHolder.rlMeetingStartNotify.setTag(message);
        viewHolder.receivePortrait.setTag(R.id.message_of_this_head, message);
    }

    // 提示条目所需的控件是否有缺失
    private boolean isTipViewHolderHasNullItem(ViewHolder holder) {
        return holder.sendMessage == null || holder.sendTimeLayout == null ||
                holder.sendTime == null || holder.mCheckBox == null;
    }
}

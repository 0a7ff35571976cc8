package com.talletia.softda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.recallmsg.RecallManager;
import com.talletia.softda.modules.message.event.AudioPlayEvent;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.modules.message.event.MsgOnLongClickEvent;
import com.talletia.softda.modules.message.event.ReEditEvent;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.R.ViewId;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * Adapter for the message list of a dialogue: builds and rebinds tip, send and
 * receive item views and keeps their click and touch handlers as view tags.
 */
public class DialogueMessageAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;

    private Context context;

    private List<ImMessage> messageList;

    private int chatType;

    private Bitmap defaultAPPBitMap;

    /**
     * Holder of the most recently bound row. Reassigned on every getView call.
     */
    ViewHolder viewHolder = null;

    /**
     * The listener fields below are overwritten on every getView call to refer to the handlers of
     * the row being bound. They are not per-row state; each row's own copies live in its view
     * tags.
     */
    ItemOnclick sendImageOnclick = null;

    SendAudioOnclick sendAudioOnclick = null;

    VoipCallBackOnclick sendVoipOnclick = null;

    VideoipCallBackOnclick sendVideoipOnclick = null;

    ItemOnLongclick sendItemOnLongclick = null;

    ReceiveAudioOnclick receiveAudioOnclick = null;

    VoipCallBackOnclick receiveVoipOnclick = null;

    VideoipCallBackOnclick receiveVideoipOnclick = null;

    ItemOnclick receiveFailOnclick = null;

    ItemOnclick receiveSnapChatOnclick = null;

    ItemOnLongclick receiveItemOnLongclick = null;

    ItemOnclick receiveImageOnclick = null;

    ItemOnclick receiveLinkUrlOnclick = null;

    ItemOnclick sendLinkUrlOnclick = null;

    ItemOnclick sendReceiptMsgOnclick = null;

    ReEditOnclick reEditOnclick = null;

    ItemOnclick sendFailedOnclick = null;

    ItemOnclick sendFileOperateClick = null;

    TextContentOnTouch sendTextContentOnTouch = null;

    TextContentOnTouch receiveTextContentOnTouch = null;

    ItemOnLongclick tipItemOnLongclick;

    ConvertViewItemOnclick fileTransferStopOnclick = null;

    ConvertViewItemOnclick sendWorkShareOnclick = null;

    ConvertViewItemOnclick sendCombineMsgOnclick = null;

    ConvertViewItemOnclick sendNameCardOnclick = null;

    VideoOnClick sendVideoMsgOnClick = null;

    ConvertViewItemOnclick receiveWorkShareOnclick = null;

    ConvertViewItemOnclick receiveCombineMsgOnclick = null;

    ConvertViewItemOnclick receiveNameCardOnclick = null;

    ItemOnLongclick translateMsgOnLongClick;

    ItemOnLongclick translateContentMsgOnLongClick;

    VideoOnClick receiveVideoMsgOnClick = null;

    private class TextContentOnTouch implements View.OnTouchListener
    {
        int position;

        public void setPosition(int data)
        {
            this.position = data;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Forwards the touch with this row's position, so the position must be updated
            // whenever the view is rebound.
            return gd.onTouchEvent(event, position);
        }
    }

    /**
     * Posts whatever event was last set. The same instance is reused across rebinds, so the event
     * must be set on each bind.
     */
    private class ItemOnclick implements View.OnClickListener
    {
        BaseMsgEvent event;

        public void setEvent(BaseMsgEvent e)
        {
            this.event = e;
        }

        @Override
        public void onClick(View view)
        {
            EventBus.getDefault().post(event);
        }
    }

    private class ItemOnLongclick implements View.OnLongClickListener
    {
        int position;

        boolean isShowCheckbox;

        public void setPosition(int data)
        {
            this.position = data;
        }

        public void setIsShowBox(boolean isShowBox)
        {
            this.isShowCheckbox = isShowBox;
        }

        /**
         * Always consumes the long click, even when checkboxes are shown and no event is posted.
         * This stops any click handler from firing after a long press.
         */
        @Override
        public boolean onLongClick(View v)
        {
            if (!isShowCheckbox)
            {
                MsgOnLongClickEvent event = new MsgOnLongClickEvent(chatUri, position, v);
                EventBus.getDefault().post(event);
            }
            return true;
        }
    }

    /**
     * Posts the recalled message's content for re-editing, looked up when the user clicks rather
     * than when the row is bound.
     */
    private class ReEditOnclick implements View.OnClickListener
    {
        ImMessage message;

        public void setMessage(ImMessage obj)
        {
            this.message = obj;
        }

        @Override
        public void onClick(View view)
        {
            ReEditEvent event = new ReEditEvent(RecallManager.getInstance().getRecallMsgContent(message));
            EventBus.getDefault().post(event);
        }
    }

    private class VideoOnClick implements View.OnClickListener
    {
        private int position;

        public int getPosition()
        {
            return position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public VideoOnClick(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View view)
        {
            ConvertViewItemOnclickEvent event = new ConvertViewItemOnclickEvent(chatTag, 160647, position);
            EventBus.getDefault().post(event);
        }
    }

    private class SendAudioOnclick implements View.OnClickListener
    {
        private ImMessage imMessage;

        public void setImMessage(ImMessage imm)
        {
            imMessage = imm;
        }

        @Override
        public void onClick(View v) {
            UcsLog.d("DialogueMessageAdapter", "SendAudioOnclick :" + imMessage);
            AudioPlayEvent event = new AudioPlayEvent(imMessage, false, chatTag);
            EventBus.getDefault().post(event);
            // Recorded after posting, so the event is already posted before the current message is
            // changed.
            currPlayAudioMessage = imMessage;
        }
    }

    /**
     * Same behaviour as the send handler. It is a separate type so that the receive branch's cast
     * matches the tag it stored.
     */
    private class ReceiveAudioOnclick extends SendAudioOnclick
    {
    }

    /**
     * length 0 sets both background and text color, and length 1 only the text color. Any other
     * length leaves the view unchanged. An unknown status falls back to the blue style, the same
     * as 0.
     */
    private void setButtonStatus(TextView textView, int status, int length) {
        if (length == 0)
        {
            switch (status)
            {
                case 0:
                default:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_blue));
                    textView.setTextColor(context.getResources().getColor(R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_red));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_green));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_green));
                    break;
                case 3:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_orange));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setBackground(context.getResources().getDrawable(R.drawable.bg_button_shape_darkgray));
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_gray));
                    break;
            }
        }
        else if (length == 1)
        {
            switch (status)
            {
                case 0:
                default:
                    textView.setTextColor(context.getResources().getColor(R.color.font_main_color_light));
                    break;
                case 1:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_red));
                    break;
                case 2:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_green));
                    break;
                case 3:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_orange));
                    break;
                case 4:
                    textView.setTextColor(context.getResources().getColor(R.color.font_btn_gray));
                    break;
            }
        }
    }

    /**
     * A new params object is returned on each call, so buttons never share margins. There is only
     * a right-hand margin of 10dp.
     */
    private LinearLayout.LayoutParams generateBtnLp() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(10.0F), 0);
        return layoutParams;
    }

    private void setVideoLayoutParam(ViewHolder viewHolder, int mWidth, int mHeight)
    {
        ViewGroup.LayoutParams layoutParams = viewHolder.rlVideoLayout.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        viewHolder.rlVideoLayout.setLayoutParams(layoutParams);

        layoutParams = viewHolder.ivVideoSmallImage.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        viewHolder.ivVideoSmallImage.setLayoutParams(layoutParams);


        // The loading overlay is resized only while visible. A hidden overlay keeps its old size
        // until it is shown and resized on a later call.
        if(viewHolder.rlVideoLoadingPercent.getVisibility() == View.VISIBLE)
        {
            layoutParams =viewHolder.rlVideoLoadingPercent.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            viewHolder.rlVideoLoadingPercent.setLayoutParams(layoutParams);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder flashMsgHolder = null;
        View chatItem = convertView;

        ImMessage message;
        try
        {
            // A null entry or a stale position gives a blank placeholder View instead of a crash.
            // The placeholder carries no ViewHolder tag, so it is rebuilt on the next bind.
            message = messageList.get(position);
            if (message == null)
            {
                UcsLog.e("DialogueMessageAdapter", "getView messageData is null.");
                return new View(context);
            }
            else
            {
                // The first row always gets tmIsShow set. The flag is never cleared here, so it
                // stays set even if that message later moves from position 0.
                if (position == 0 && !message.tmIsShow)
                {
                    message.tmIsShow = true;
                }
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            UcsLog.e("DialogueMessageAdapter", "getView:IndexOutOfBoundsException:" + e.getMessage());
            return new View(context);
        }

        int msgType = message.type;
        // 撤回的消息按提示类消息显示
        if (3 == message.fileState)
        {
            msgType = 0;
            if(message.type == 1)
            {
                message.content = context.getString(R.string.recall_send_tips);
            }else
            {
                message.content = context.getString(R.string.recall_receive_tips,message.displayName);
            }
        }

        boolean isNewViewHolder = false;
        if (chatItem != null)
        {
            Object tag = chatItem.getTag();
            if (tag != null && tag instanceof ViewHolder)
            {
                flashMsgHolder = (ViewHolder) tag;
                // A recycled view is reused only when its holder was built for the same msgType.
                // itemViewType is only ever set to 0, 1 or 2, so an unknown type always takes the
                // new-holder path and ends in the blank View below.
                if (msgType == flashMsgHolder.itemViewType)
                {
                    // 类型相同，复用原来的view，不再新创建
                }
                else
                {
                    isNewViewHolder = true;
                }
            }
            else
            {
                isNewViewHolder = true;
            }
        }
        else
        {
            isNewViewHolder = true;
        }

        int adapter_position = ViewId.adapter_position;

        // Each handler is stored as a tag on the row, keyed by the id of the child view it belongs
        // to. The reuse branch reads them back with the same keys and casts them, so any key
        // changed here must change there too, or the cast fails or returns null.
        if (isNewViewHolder)
        {
            UcsLog.d("DialogueMessageAdapter",
                    "getView msgId=" + message.messageId + ",type=" + msgType + ",msgSdkType=" + message.sdkMsgType);
            switch (msgType)
            {
                case 0:
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_chatroom_msg, parent, false);
                    flashMsgHolder = initTipsViewHolder(position, chatItem, message);
                    tipItemOnLongclick = new ItemOnLongclick();
                    reEditOnclick = new ReEditOnclick();
                    chatItem.setTag(flashMsgHolder.sendMessage.getId(), tipItemOnLongclick);
                    chatItem.setTag(flashMsgHolder.reEdit.getId(), reEditOnclick);
                    flashMsgHolder.itemViewType = msgType;
                    chatItem.setTag(flashMsgHolder);
                    break;

                case 1:
                    // 发送消息
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_send, parent, false);
                    flashMsgHolder = initSendViewHolder(position, chatItem, message);
                    sendItemOnLongclick = new ItemOnLongclick();
                    chatItem.setTag(flashMsgHolder.chatLayout.getId(), sendItemOnLongclick);
                    sendImageOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendImage.getId(), sendImageOnclick);
                    sendAudioOnclick = new SendAudioOnclick();
                    chatItem.setTag(flashMsgHolder.sendAudio.getId(), sendAudioOnclick);
                    sendVoipOnclick = new VoipCallBackOnclick();
                    chatItem.setTag(flashMsgHolder.sendAudioSize.getId(), sendVoipOnclick);
                    sendVideoipOnclick = new VideoipCallBackOnclick();
                    chatItem.setTag(ViewId.videoCallbackOnclick, sendVideoipOnclick);
                    sendFailedOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendFailed.getId(), sendFailedOnclick);
                    sendFileOperateClick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendFilePause.getId(), sendFileOperateClick);
                    sendTextContentOnTouch = new TextContentOnTouch();
                    chatItem.setTag(flashMsgHolder.sendImageSize.getId(), sendTextContentOnTouch);
                    sendLinkUrlOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.sendLinkLinearLayout.getId(), sendLinkUrlOnclick);
                    sendReceiptMsgOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.tvReceipt.getId(), sendReceiptMsgOnclick);

                    // 公共处理的，声明在上面，初始化放这里
                    fileTransferStopOnclick = new ConvertViewItemOnclick(160618, chatItem, adapter_position);
                    flashMsgHolder.itemViewType = msgType;
                    initChatItemOnTouchListener(flashMsgHolder.sendPortrait);
                    sendWorkShareOnclick = new ConvertViewItemOnclick(160643, chatItem, adapter_position);
                    flashMsgHolder.workShareLayout.setOnClickListener(sendWorkShareOnclick);
                    sendCombineMsgOnclick = new ConvertViewItemOnclick(160642,chatItem, adapter_position);
                    flashMsgHolder.combineMsgLayout.setOnClickListener(sendCombineMsgOnclick);
                    sendNameCardOnclick = new ConvertViewItemOnclick(160646,
                            chatItem, adapter_position);
                    flashMsgHolder.sendLayoutNameCard.setOnClickListener(sendNameCardOnclick);
                    // The position passed here is refreshed with setPosition when the view is
                    // reused.
                    sendVideoMsgOnClick = new VideoOnClick(position);
                    flashMsgHolder.rlVideoLayout.setOnClickListener(sendVideoMsgOnClick);
                    chatItem.setTag(flashMsgHolder.rlVideoLayout.getId(), sendVideoMsgOnClick);


                    translateMsgOnLongClick = new ItemOnLongclick();
                    translateMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.rlTranslateLayout.getId(),translateMsgOnLongClick);

                    translateContentMsgOnLongClick = new ItemOnLongclick();
                    translateContentMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.tvTranslateContent.getId(), translateContentMsgOnLongClick);
                    chatItem.setTag(flashMsgHolder);
                    break;

                case 2:
                    // 接收消息
                    chatItem = mInflater.inflate(R.layout.dialogue_list_item_receive, parent, false);
                    flashMsgHolder = initReceiveViewHolder(position, chatItem, message);
                    receiveAudioOnclick = new ReceiveAudioOnclick();
                    chatItem.setTag(flashMsgHolder.receiveAudio.getId(), receiveAudioOnclick);
                    receiveVoipOnclick = new VoipCallBackOnclick();
                    chatItem.setTag(flashMsgHolder.receiveAudioSize.getId(), receiveVoipOnclick);
                    receiveVideoipOnclick = new VideoipCallBackOnclick();
                    chatItem.setTag(ViewId.videoCallbackOnclick, receiveVideoipOnclick);
                    receiveFailOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveFailed.getId(), receiveFailOnclick);
                    receiveSnapChatOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.tvSnapUnRead.getId(), receiveSnapChatOnclick);
                    receiveItemOnLongclick = new ItemOnLongclick();
                    chatItem.setTag(flashMsgHolder.chatLayout.getId(), receiveItemOnLongclick);
                    receiveImageOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveImage.getId(), receiveImageOnclick);
                    receiveLinkUrlOnclick = new ItemOnclick();
                    chatItem.setTag(flashMsgHolder.receiveLinkLinearLayout.getId(), receiveLinkUrlOnclick);
                    receiveTextContentOnTouch = new TextContentOnTouch();
                    chatItem.setTag(flashMsgHolder.receivingImage.getId(), receiveTextContentOnTouch);

                    // 公共处理的，声明在上面，初始化放这里
                    fileTransferStopOnclick = new ConvertViewItemOnclick(160618, chatItem, adapter_position);
                    flashMsgHolder.itemViewType = msgType;
                    initChatItemOnTouchListener(flashMsgHolder.receivePortrait);
                    receiveWorkShareOnclick = new ConvertViewItemOnclick(160643, chatItem, adapter_position);
                    flashMsgHolder.workShareLayout.setOnClickListener(receiveWorkShareOnclick);
                    receiveCombineMsgOnclick = new ConvertViewItemOnclick(160642,chatItem, adapter_position);
                    flashMsgHolder.combineMsgLayout.setOnClickListener(receiveCombineMsgOnclick);
                    receiveNameCardOnclick = new ConvertViewItemOnclick(160646,
                            chatItem, adapter_position);
                    flashMsgHolder.receiveLayoutNameCard.setOnClickListener(receiveNameCardOnclick);
                    receiveVideoMsgOnClick = new VideoOnClick(position);
                    flashMsgHolder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
                    chatItem.setTag(flashMsgHolder.rlVideoLayout.getId(), receiveVideoMsgOnClick);


                    translateMsgOnLongClick = new ItemOnLongclick();
                    translateMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.rlTranslateLayout.getId(), translateMsgOnLongClick);

                    translateContentMsgOnLongClick = new ItemOnLongclick();
                    translateContentMsgOnLongClick.setPosition(position);
                    chatItem.setTag(flashMsgHolder.tvTranslateContent.getId(), translateContentMsgOnLongClick);
                    chatItem.setTag(flashMsgHolder);
                    break;

                default:
                    break;
            }
        }
        else
        {
            // 可以拿到ViewHolder 及时更新ViewHolder
            switch (msgType)
            {
                // Reuse branch: the row's own handlers are fetched back so the adapter fields
                // point at them. Position-carrying handlers get the new position, because the
                // recycled view may now show a different message.
                case 0:
                    tipItemOnLongclick =
                            (ItemOnLongclick) chatItem.getTag(flashMsgHolder.sendMessage.getId());
                    reEditOnclick = (ReEditOnclick) chatItem.getTag(flashMsgHolder.reEdit.getId());
                    flashMsgHolder.reEdit.setVisibility(View.GONE);// 隐藏重新编辑
                    break;

                case 1:
                    // 发送消息
                    sendItemOnLongclick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.chatLayout.getId());
                    sendImageOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendImage.getId());
                    sendAudioOnclick = (SendAudioOnclick) chatItem.getTag(flashMsgHolder.sendAudio.getId());
                    sendVoipOnclick = (VoipCallBackOnclick) chatItem.getTag(flashMsgHolder.sendAudioSize.getId());
                    sendVideoipOnclick = (VideoipCallBackOnclick) chatItem.getTag(ViewId.videoCallbackOnclick);
                    sendFailedOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendFailed.getId());
                    sendFileOperateClick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendFilePause.getId());
                    sendTextContentOnTouch = (TextContentOnTouch) chatItem.getTag(flashMsgHolder.sendImageSize.getId());
                    sendLinkUrlOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.sendLinkLinearLayout.getId());
                    sendReceiptMsgOnclick = (ItemOnclick)chatItem.getTag(flashMsgHolder.tvReceipt.getId());

                    sendVideoMsgOnClick = (VideoOnClick) chatItem.getTag(flashMsgHolder.rlVideoLayout.getId());
                    sendVideoMsgOnClick.setPosition(position);


                    translateMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.rlTranslateLayout.getId());
                    translateMsgOnLongClick.setPosition(position);

                    translateContentMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.tvTranslateContent.getId());
                    translateContentMsgOnLongClick.setPosition(position);
                    break;
                case 2:
                    // 接收消息
                    receiveAudioOnclick = (ReceiveAudioOnclick) chatItem.getTag(flashMsgHolder.receiveAudio.getId());
                    receiveVoipOnclick = (VoipCallBackOnclick) chatItem.getTag(flashMsgHolder.receiveAudioSize.getId());
                    receiveVideoipOnclick = (VideoipCallBackOnclick) chatItem.getTag(ViewId.videoCallbackOnclick);
                    receiveFailOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveFailed.getId());
                    receiveSnapChatOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.tvSnapUnRead.getId());
                    receiveItemOnLongclick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.chatLayout.getId());
                    receiveImageOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveImage.getId());
                    receiveLinkUrlOnclick = (ItemOnclick) chatItem.getTag(flashMsgHolder.receiveLinkLinearLayout.getId());
                    receiveTextContentOnTouch = (TextContentOnTouch) chatItem.getTag(flashMsgHolder.receivingImage.getId());

                    receiveVideoMsgOnClick =(VideoOnClick) chatItem.getTag(flashMsgHolder.rlVideoLayout.getId());
                    receiveVideoMsgOnClick.setPosition(position);

                    translateMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.rlTranslateLayout.getId());
                    translateMsgOnLongClick.setPosition(position);

                    translateContentMsgOnLongClick = (ItemOnLongclick) chatItem.getTag(flashMsgHolder.tvTranslateContent.getId());
                    translateContentMsgOnLongClick.setPosition(position);
                    break;
            }


        }

        // Stays null only for a new holder of an unknown msgType. That row gets an untagged blank
        // View, which is never reused, because it has no ViewHolder tag.
        viewHolder = flashMsgHolder;
        if (viewHolder == null)
        {
            return new View(context);
        }

        if (chatItem != null)
        {
            // The row's current position is rewritten under this key on every bind.
            // ConvertViewItemOnclick handlers are given the row view and this key rather than a
            // fixed position.
            chatItem.setTag(adapter_position, Integer.valueOf(position));
        }
        boolean isShowName = false;
        // Sender names are shown on received rows only when chatType is 1.
        if(chatType == 1)
        {
            isShowName = true;
        }
        if (msgType == 0)
        {
            initTipItemValue(position, flashMsgHolder, message);
        }
        else if (msgType == 1)
        {
            // The listener fields were just pointed at this row's handlers, so these calls act on
            // this row.
            setSendViewTag(message);
            initSendItemValue(position, flashMsgHolder, message);
        }
        else if (msgType == 2)
        {
            setReceiveViewTag(message);
            initReceiveItemValue(position, flashMsgHolder, message, isShowName);
        }
        return chatItem;
    }

    /**
     * Decoded once on first use and then cached for the adapter's lifetime.
     */
    private Bitmap getdefaultAPPBitMap()
    {
        if (defaultAPPBitMap == null)
        {
            defaultAPPBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_unknown_doc_type);
        }
        return defaultAPPBitMap;
    }
}

package com.talletia.softda.adapter;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.ReReceiveMsgEvent;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.avatar.PortraitUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogueMessageAdapter extends BaseAdapter {
    private int firstUnreadMsgRowId;
    private Context context;
    private int chatType;// 群聊、个人、公众号、M3 等
    private String chatUri = "";
    private List<String> mSelectedIdList;
    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
    private ChatTopMsg flashMsg; //闪烁消息
    private ViewHolder flashMsgHolder;// 闪烁消息
    ItemOnLongclick translateContentMsgOnLongClick;
    ItemOnLongclick translateMsgOnLongClick;
    private boolean isShowCheckbox = false;
    private boolean isSafeMode = false;
    ItemOnclick receiveFailOnclick = null;
    ItemOnLongclick receiveItemOnLongclick = null;

    /**
     * translateStatus 0 or 2 hides the translate area, 1 shows only the progress bar, and 3 shows
     * the result. Any other value leaves the translate views as the recycled holder had them. A
     * holder without rlTranslateLayout is skipped entirely.
     */
    private void setTranslateData(ViewHolder viewHolder, ImMessage im) {
        if (viewHolder.rlTranslateLayout == null) {
            return;
        }
        if (im.translateStatus == 0 || im.translateStatus == 2) {//未翻译或者翻译被拦截，不显示翻译布局
            viewHolder.rlTranslateLayout.setVisibility(View.GONE);
            viewHolder.tvTranslateContent.setText("");
        } else if (im.translateStatus == 1) {//正在翻译状态-只显示进度条
            viewHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            viewHolder.rlTranslateLayout.setOnLongClickListener(null);
            viewHolder.tvTranslateContent.setVisibility(View.GONE);
            viewHolder.pbItemTranslate.setVisibility(View.VISIBLE);
            // Message types 2 and 28 size the popup from the audio content, and all other types
            // size it from the text.
            if (im.messageType == 2 || im.messageType == 28) {
                getAudioPuppopWidth(viewHolder, im.content);
            } else {
                getTextPopupWidth(viewHolder, im.content);
            }

            viewHolder.llTranslateFinish.setVisibility(View.GONE);
        } else if (im.translateStatus == 3) {//翻译完成,显示翻译布局-进度条消失，显示结果
            viewHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            // On the receive layout, a finished translation resets rlCenterItem to wrap content.
            // On the send layout, the translate layout itself is reset instead.
            if (viewHolder.rlCenterItem != null && viewHolder.rlTranslateLayout.getId() == R.id.rlDialogueReceiveItemTranslate) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlCenterItem.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.rlCenterItem.setLayoutParams(layoutParams);
            }
            if (viewHolder.rlTranslateLayout.getId() == R.id.rlDialogueSendItemTranslate) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParams);
            }
            // Long clicks on the translation are removed while checkboxes show, and they are
            // restored on the next bind once checkbox mode is off.
            if (isShowCheckbox) {
                viewHolder.rlTranslateLayout.setOnLongClickListener(null);
                viewHolder.tvTranslateContent.setOnLongClickListener(null);
            } else {
                viewHolder.tvTranslateContent.setOnLongClickListener(translateContentMsgOnLongClick);
                viewHolder.rlTranslateLayout.setOnLongClickListener(translateMsgOnLongClick);
            }
            viewHolder.pbItemTranslate.setVisibility(View.GONE);
            viewHolder.tvTranslateContent.setVisibility(View.VISIBLE);
            viewHolder.llTranslateFinish.setVisibility(View.VISIBLE);
            // Type 2 never shows the finished row, even though it was just made visible above.
            if (im.messageType == 2) {
                viewHolder.llTranslateFinish.setVisibility(View.GONE);
            } else {
                viewHolder.llTranslateFinish.setVisibility(View.VISIBLE);
                viewHolder.tvFinished.setText(R.string.str_translate_complete);
            }

            // The spans must be on the view before identifyLinks runs, because the URL spans are
            // then read back from the view's text. After changeLink has run for every URL, the
            // builder is set again so that the view shows style. All URLs of one message share the
            // same listPoint.
            SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context, im.translateContent, new String[]{" "});
            viewHolder.tvTranslateContent.setText(style);
            LinkUtils.identifyLinks(viewHolder.tvTranslateContent);//识别短信号、群组

            CharSequence text = viewHolder.tvTranslateContent.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                ArrayList<RecordUrlStartAndEnd> listPoint = new ArrayList<RecordUrlStartAndEnd>();
                for (URLSpan url : urls) {
                    LinkMessage linkMessage = new LinkMessage();
                    linkMessage.url = url;
                    linkMessage.style = style;
                    linkMessage.sp = sp;
                    linkMessage.context = context;
                    linkMessage.chatUri = chatUri;
                    linkMessage.urlPointList = listPoint;
                    linkMessage.imMessage = im;
                    linkMessage.isCollect = false;
                    linkMessage.batchDeleteStateListener = batchDeleteStateListener;
                    LinkUtils.changeLink(linkMessage);
                }
                viewHolder.tvTranslateContent.setText(style);
                viewHolder.tvTranslateContent.setMovementMethod(LinkMovementClickMethod.getInstance());
            }
        }

        // When the translation is visible on a type 2 message, checkSeizeAseat keeps its space
        // (INVISIBLE) in checkbox mode and is removed (GONE) otherwise.
        if (im.type == 2 && viewHolder.rlTranslateLayout.getVisibility() == View.VISIBLE && viewHolder.checkSeizeAseat != null) {
            if (isShowCheckbox) {
                viewHolder.checkSeizeAseat.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.checkSeizeAseat.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when the holder is null or any of the listed send views is missing. It returns
     * false only when every one of them is present.
     */
    private boolean isSendViewHolderHasNullItem(ViewHolder viewHolder) {
        if (viewHolder == null)
            return true;
        if (viewHolder.sendMessage != null && viewHolder.sendLinkBottomMessage != null
                && viewHolder.sendImage != null && viewHolder.sendAudioSize != null
                && viewHolder.sendAudio != null && viewHolder.sending != null
                && viewHolder.sendLinkTopMessage != null && viewHolder.sendFailed != null
                && viewHolder.tvSnapCountdown != null && viewHolder.tvSnapDestryed != null
                && viewHolder.tvReceipt != null
                && viewHolder.fileRLayout != null && viewHolder.fileTvProgress != null
                && viewHolder.fileTvName != null
                && viewHolder.fileImgType != null && viewHolder.fileTvSize != null
                && viewHolder.chatLayout != null
                && viewHolder.sendLinkLinearLayout != null && viewHolder.sendLayoutNameCard != null
                && viewHolder.dialogueSendShareLayout != null
                && viewHolder.mCheckBox != null && viewHolder.sendTime != null
                && viewHolder.sendPortrait != null
                && viewHolder.sendTvNameCardName != null && viewHolder.sendTvNameCardTitle != null
                && viewHolder.sendImageNameCardHead != null && viewHolder.dialogueSendShareTitle != null
                && viewHolder.dialogueSendShareCapacity != null && viewHolder.dialogueSendShareSummary != null
                && viewHolder.dialogueSendShareComefrom != null && viewHolder.dialogueSendShareImage != null
                && viewHolder.sendTimeLayout != null && viewHolder.combineMsgLayout != null) {
            return false;
        }
        return true;
    }

    private void initReceiveItemValue(int position, ViewHolder viewHolder, ImMessage im,
                                      boolean hasAvatar) {
        if (viewHolder == null || im == null) {
            return;
        }
        removeSpecialAudioWidth(viewHolder);
        // This writes back to the shared MainService.fontSizeDp, so any size below 14 becomes 16
        // for every later row, and the branch below then always runs. For example, a stored 12
        // becomes 16, which gives names 12sp, the link bottom line 14sp and the body 16sp.
        if (MainService.fontSizeDp < 14) {
            MainService.fontSizeDp = 16;
        }
        if (MainService.fontSizeDp >= 14) {
            viewHolder.receiveMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
            viewHolder.receiveAudioSize.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, MainService.fontSizeDp);
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            viewHolder.nameNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);

            viewHolder.receiveLinkTopMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);
            viewHolder.receiveLinkBottomMessage.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 2);

            viewHolder.receiveTvNameCardName.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp);

            // At the default 16, the name card source line uses a fixed 12sp. At other sizes it
            // matches the body size.
            if (MainService.fontSizeDp == 16) {
                viewHolder.receiveTvNameCardFrom.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        12.0F);
            } else {
                viewHolder.receiveTvNameCardFrom.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        MainService.fontSizeDp);
            }

            viewHolder.receiveTvNameCardTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
            viewHolder.receiveTvNameCardDes.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    MainService.fontSizeDp - 4);
        }

        // The holder is recycled, so every optional receive view is hidden and its text and
        // listeners are cleared before the per-type binding shows what this message needs.
        viewHolder.receiveMessage.setVisibility(View.GONE);
        viewHolder.receiveUnknownMessage.setVisibility(View.GONE);
        viewHolder.receiveImageSize.setVisibility(View.GONE);
        viewHolder.receivingImage.setVisibility(View.GONE);
        viewHolder.receiveAudio.setVisibility(View.GONE);
        viewHolder.receiveAudioSize.setVisibility(View.GONE);
        viewHolder.receiveImage.setVisibility(View.GONE);
        viewHolder.receiveFailed.setVisibility(View.GONE);
        viewHolder.receiveStop.setVisibility(View.GONE);
        viewHolder.receiveUnPlay.setVisibility(View.GONE);
        viewHolder.receiveLinkLinearLayout.setVisibility(View.GONE);
        viewHolder.receiveLayoutNameCard.setVisibility(View.GONE);
        viewHolder.dialogueReceiveShareLayout.setVisibility(View.GONE);
        viewHolder.tvSnapCountdown.setVisibility(View.GONE);
        viewHolder.tvSnapDestryed.setVisibility(View.GONE);
        viewHolder.rlSnapUnRead.setVisibility(View.GONE);
        viewHolder.pbSnapLoading.setVisibility(View.GONE);

        viewHolder.fileRLayout.setVisibility(View.GONE);
        viewHolder.fileTvProgress.setVisibility(View.INVISIBLE);
        viewHolder.fileTvName.setVisibility(View.GONE);
        viewHolder.fileImgType.setVisibility(View.GONE);
        viewHolder.fileTvSize.setVisibility(View.GONE);

        viewHolder.workShareLayout.setVisibility(View.GONE);
        viewHolder.combineMsgLayout.setVisibility(View.GONE);

        viewHolder.rlVideoLayout.setVisibility(View.GONE);
        viewHolder.rlReservedConf.setVisibility(View.GONE);
        viewHolder.rlReservedConfNotify.setVisibility(View.GONE);

        viewHolder.tvSnapDestryed.setOnLongClickListener(null);
        viewHolder.rlSnapUnRead.setOnLongClickListener(null);
        viewHolder.rlSnapUnRead.setOnClickListener(null);
        viewHolder.tvSnapUnRead.setOnLongClickListener(null);
        viewHolder.tvSnapUnRead.setOnClickListener(null);

        viewHolder.chatLayout.setVisibility(View.GONE);

        // 处理复用项未完全处理干净的问题
        viewHolder.tvSnapUnRead.setText("");
        viewHolder.tvSnapDestryed.setText("");
        viewHolder.fileTvSize.setText("");
        viewHolder.fileTvName.setText("");
        viewHolder.receiveTvNameCardDes.setText("");

        viewHolder.rlTranslateLayout.setVisibility(View.GONE);
        viewHolder.tvTranslateContent.setText("");

        // This remembers the holder currently showing the flash message and copies its direction.
        // im.messageId must be non-null here, because equals is called on it.
        if (flashMsg != null && im.messageId.equals(flashMsg.msgId)) {
            flashMsgHolder = viewHolder;
            flashMsg.msgDirection = im.msgDirection;
        }

        if (viewHolder != null) {
            if (isShowCheckbox) {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                // In checkbox mode, the right spacing and the translate end margin shrink from
                // 46dp to 18dp to leave room for the checkbox. The branch below restores 46dp.
                viewHolder.msgRight.setMinimumWidth(DisplayUtil.dip2px(18));
                RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams)viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParamsRight.setMarginEnd(DisplayUtil.dip2px(18));
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParamsRight);
                viewHolder.mCheckBox.setEnabled(true);
                boolean isChecked = mSelectedIdList.contains(im.messageId);
                viewHolder.mCheckBox.setChecked(isChecked);
                // The first matching test wins, so the order of these getLongMenuShow bit tests
                // (2, 0x40, 0x1000, 4) decides which notice shows when several bits are clear.
                // When no test matches, the notice is hidden.
                if ((im.getLongMenuShow() & 2) == 0 && (im.getLongMenuShow() & 0x40) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    if (im.messageType == 31) {
                        viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward_collect);
                    } else {
                        viewHolder.tvIsForward.setText(R.string.str_not_allowed_forward);
                    }
                } else if ((im.getLongMenuShow() & 2) == 0 && (im.getLongMenuShow() & 0x40) != 0){
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_single_forward);
                } else if ((im.getLongMenuShow() & 0x1000) == 0 && (im.getLongMenuShow() & 0x40) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_merge_forward_merge_collect);
                } else if ((im.getLongMenuShow() & 0x1000) == 0 && (im.getLongMenuShow() & 4) == 0) {
                    viewHolder.tvIsForward.setVisibility(View.VISIBLE);
                    viewHolder.tvIsForward.setText(R.string.str_not_allow_collect);
                } else {
                    viewHolder.tvIsForward.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvIsForward.setVisibility(View.GONE);
                viewHolder.mCheckBox.setChecked(false);
                viewHolder.mCheckBox.setVisibility(View.GONE);
                viewHolder.msgRight.setMinimumWidth(DisplayUtil.dip2px(46));
                RelativeLayout.LayoutParams layoutParamsRight = (RelativeLayout.LayoutParams) viewHolder.rlTranslateLayout.getLayoutParams();
                layoutParamsRight.setMarginEnd(DisplayUtil.dip2px(46));
                viewHolder.rlTranslateLayout.setLayoutParams(layoutParamsRight);
            }
        }

        // A firstUnreadMsgRowId of 0 means no unread marker. Otherwise the marker shows only on
        // the row whose mid matches it.
        if (firstUnreadMsgRowId != 0 && firstUnreadMsgRowId == im.mid) {
            viewHolder.receiveUnReadTipsLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.receiveUnReadTipsLayout.setVisibility(View.GONE);
        }

        if (im.tmIsShow) {
            viewHolder.receiveTimeLayout.setVisibility(View.VISIBLE);
            viewHolder.receiveTime.setVisibility(View.VISIBLE);
            viewHolder.receiveTime.setText(com.talletia.softda.util.DateFormatUtil.formatDate(im.getShowTime()));
        } else {
            viewHolder.receiveTimeLayout.setVisibility(View.GONE);
            viewHolder.receiveTime.setVisibility(View.GONE);
        }

        viewHolder.receivePortrait.setVisibility(View.VISIBLE);

        // Chat types other than 1, 0 and 6 leave nameText and nameNumber as the recycled holder
        // had them.
        if (chatType == 1) {
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(im.displayName);
            if (StringUtils.isIEpms()) {
                viewHolder.nameText.setText(im.displayName + GroupModuleNameUtil.getAccount(im.senderUri));
            }
            viewHolder.nameNumber.setVisibility(View.GONE);
            viewHolder.receiveTime.setTextColor(ContextCompat.getColor(context, R.color.tip_font_color));
            viewHolder.receiveTime.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent_background));
        } else if (chatType == 0) {
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.nameNumber.setVisibility(View.GONE);
        } else if (chatType == 6) {
            // 公众号聊天，好友昵称应该为公众号的发送者昵称，暂且这样显示
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(im.displayName);
            viewHolder.nameNumber.setVisibility(View.GONE);
        }

        // The touch listeners and auto-link mask are cleared here, before the type-specific
        // binding sets its own.
        viewHolder.chatLayout.setOnTouchListener(null);
        viewHolder.receiveMessage.setOnTouchListener(null);
        viewHolder.receiveMessage.setAutoLinkMask(0);
        viewHolder.chatLayout.setOnLongClickListener(receiveItemOnLongclick);

        viewHolder.receiveLayoutNameCard.setOnLongClickListener(receiveItemOnLongclick);
        viewHolder.receiveImage.setOnLongClickListener(null);
        viewHolder.receiveImage.setOnClickListener(null);
        viewHolder.chatLayout.setOnClickListener(null);

        // Safe mode always shows the default head and skips both the account logo and the portrait
        // lookup.
        if (isSafeMode) {
            viewHolder.receivePortrait.setImageDrawable(context.getDrawable(R.drawable.ico_msg_user_head));
        } else if (chatType == 6) {
            // A logo carried in the message takes precedence over the locally cached account logo
            // path.
            if (!TextUtils.isEmpty(im.senderLogo)) {
                // 收到消息中含有公众号头像，使用消息中的公众号头像
                PortraitUtil.fillBusinessAccountLogo(context, im.senderLogo, viewHolder.receivePortrait, true);
            }else {
                // 收到消息中不含有公众号头像，则尝试使用本地缓存的公众号头像
                String filepath = PsModuleDatacache.getBusinessAccountLogoPath(im.senderUri);
                PortraitUtil.fillBusinessAccountLogo(context, filepath, viewHolder.receivePortrait, true);
            }
        } else {
            PortraitUtil.fillIcenterPortrait(context, im.senderUri, viewHolder.receivePortrait);
        }

        // receiveFailOnclick and receiveItemOnLongclick are single adapter-wide instances and must
        // be non-null before a receive row is bound. Each bind overwrites their event and position
        // with this row's values.
        viewHolder.receiveFailed.setOnClickListener(receiveFailOnclick);
        receiveFailOnclick.setEvent(new ReReceiveMsgEvent(chatUri, position));

        receiveItemOnLongclick.setPosition(position);
        receiveItemOnLongclick.setIsShowBox(isShowCheckbox);

        // Non-snap messages keep stateFlag true. When the snap-chat handler returns false, the
        // normal type and file binding is skipped and chatLayout stays GONE from the reset above.
        int state = 0;
        int timeLeft = 0;
        boolean stateFlag = true;
        if (im.isSnapChatMsg()) {
            state = getSnapChatMsgState(im);
            timeLeft = getTimeLeft(im);
            stateFlag = uiChangedBySnapChatMsgState(im, viewHolder, state, timeLeft, position);
        }

        if (stateFlag) {
            viewHolder.chatLayout.setVisibility(View.VISIBLE);
            uiChangedByMessageType(im, viewHolder, position);
            uiChangedByFileState(im, viewHolder, position);
        }

        // A receipt report is queued only for fileState 2 receipt messages of types 0, 1, 8 or 33.
        // The change event is posted only when the cache add returns true, so a message whose
        // report is already cached does not post again. unreadCount is zeroed on the same object
        // that is posted.
        if (im.fileState == 2 && im.isReceiptMsg() && im.isReceiptMsg == 1) {
            int msgType = im.messageType;
            if (msgType == 0 || msgType == 1 || msgType == 8 || msgType == 33) {
                if (ReceiptUtil.addMsgReceiptReportToCache(im.messageId, chatType, chatUri)) {
                    List<ImMessage> list = new ArrayList<>();
                    im.unreadCount = 0;
                    list.add(im);
                    EventBus.getDefault().post(new NotifyMsgDataChangeEvent(2, 1, chatUri, list, false, "DMA_1"));
                }
            }
        }
    }

    /**
     * Returns 0 when there is no cached snap copy or its countdown has not started (calculated
     * time below 0).
     */
    private int getTimeLeft(ImMessage im) {
        ImMessage messageOfState5 = ImUtil.getSnapChatMessage(im.messageId);
        if (messageOfState5 != null && messageOfState5.snapChatCalculatedTime >= 0) {
            return messageOfState5.getTimeLeft();
        }
        return 0;
    }

    /**
     * Maps fileState to the snap-chat UI state. For fileState 2, it returns 0 when the cached copy
     * has no countdown yet (calculated time below 0), 1 while time is left, and 2 otherwise or
     * when there is no cached copy. The other mappings are 5 to 2, 0 to 3, -1 to 0, 1 to 4 and 6
     * to 5. Any other fileState gives 0.
     */
    private int getSnapChatMsgState(ImMessage im) {
        if (im.fileState == 2) {
            ImMessage messageOfState5 = ImUtil.getSnapChatMessage(im.messageId);
            if (messageOfState5 != null) {
                if (messageOfState5.snapChatCalculatedTime < 0) {
                    return 0;
                }
                if (messageOfState5.getTimeLeft() > 0) {
                    // While the countdown runs, this replaces the bound message's content with the
                    // cached copy's content, so the caller's ImMessage is changed as a side
                    // effect.
                    im.content = messageOfState5.content;
                    return 1;
                }
            }
            return 2;
        } else if (im.fileState == 5) {
            return 2;
        } else if (im.fileState == 0) {
            return 3;
        } else if (im.fileState == -1) {
            return 0;
        } else if (im.fileState == 1) {
            return 4;
        } else if (im.fileState == 6) {
            return 5;
        }
        return 0;
    }
}

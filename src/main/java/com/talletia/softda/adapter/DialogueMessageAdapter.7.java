package com.talletia.softda.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import androidx.core.content.ContextCompat;
import com.talletia.jos.tech.android.pluginsdk.ui.AvatarUtil;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.OpenUrlEvent;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.avatar.PortraitUtil;
import java.util.ArrayList;

/**
 * Adapter for received messages in a dialogue. Row views are reused between positions, so each
 * uiOf method sets the visibility and listeners of every view it touches. Otherwise state left by
 * an earlier message would still show.
 */
public class DialogueMessageAdapter extends BaseAdapter {
    private Context context;
    private String chatUri = "";

    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;

    /**
     * 接收长按监听器
     */
    ItemOnLongclick receiveItemOnLongclick = null;

    /**
     * 接收图片监听器
     */
    ItemOnclick receiveImageOnclick = null;

    /**
     * 链接消息监听器
     */
    ItemOnclick receiveLinkUrlOnclick = null;

    /**
     * 接收文本内容监听器
     */
    TextContentOnTouch receiveTextContentOnTouch = null;

    /**
     * 接收视频信息监听器
     */
    VideoOnClick receiveVideoMsgOnClick = null;

    /**
     * 显示文本类型的信息
     *
     * @param imMessage
     * @param holder
     */
    private void uiOfTxtType(ImMessage imMessage, ViewHolder holder, int position) {
        // 显示文本与设置背景
        holder.receiveMessage.setVisibility(View.VISIBLE);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        //---------------------------------------------------------------------------
        // 添加监听器
        receiveTextContentOnTouch.setPosition(position);
        holder.chatLayout.setOnTouchListener(receiveTextContentOnTouch);
        // Clears a click listener that a reused row may still carry from a link or video message.
        holder.chatLayout.setOnClickListener(null);
        String content = imMessage.content;
        // A group notice is shown with the "at all" text in front of its content.
        if (imMessage.isGroupNotice) {
            content = context.getString(R.string.str_at_all) + imMessage.content;
        }
        // Smileys are turned into spans first. Links are then found on the text the view now
        // holds, so link detection runs over the smiley-parsed content.
        SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context, content, new String[]{" "});
        holder.receiveMessage.setText(style);
        // 识别链接
        LinkUtils.identifyLinks(holder.receiveMessage);
        //----------------------------------------------------------------------------
        CharSequence text = holder.receiveMessage.getText();
        // Link handling and the long-click, touch and movement setup apply only when the view's
        // text is Spannable. Otherwise none of them are set here.
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            int end = sp.length();
            URLSpan[] container = sp.getSpans(0, end, URLSpan.class);
            // A single list is shared by every link of this message, so changeLink sees the ranges
            // recorded for earlier links.
            ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
            for (URLSpan span : container) {
                LinkMessage link = new LinkMessage();
                link.url = span;
                // Every link gets the same builder, and changeLink works on it. The builder is
                // therefore set on the view again once all links are handled.
                link.style = style;
                link.sp = sp;
                link.context = context;
                link.chatUri = chatUri;
                link.urlPointList = urlPointList;
                link.imMessage = imMessage;
                link.isCollect = false;
                link.batchDeleteStateListener = batchDeleteStateListener;
                LinkUtils.changeLink(link);
            }

            // Re-sets the builder so changes made by changeLink to style become visible.
            holder.receiveMessage.setText(style);
            holder.receiveMessage.setOnLongClickListener(receiveItemOnLongclick);
            // 负责识别点击链接事件与长按事件
            holder.receiveMessage.setOnTouchListener(receiveTextContentOnTouch);
            // The movement method makes the URL spans respond to taps.
            holder.receiveMessage.setMovementMethod(LinkMovementClickMethod.getInstance());
        }
        // Translation data is applied after the message text has been set.
        setTranslateData(holder, imMessage);
    }

    /**
     * 文本类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfTxtTestType(ImMessage message, ViewHolder holder, int position) {
        holder.receiveMessage.setVisibility(View.VISIBLE);
        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
        //---------------------------------------------------------------------------
        // 添加监听器
        receiveTextContentOnTouch.setPosition(position);
        holder.chatLayout.setOnTouchListener(receiveTextContentOnTouch);
        holder.chatLayout.setOnClickListener(null);
        // Test message content is shown as is, with no smiley or link parsing.
        holder.receiveMessage.setText(message.getTestMessageContent());
        holder.receiveMessage.setOnLongClickListener(receiveItemOnLongclick);
        holder.receiveMessage.setOnTouchListener(receiveTextContentOnTouch);
        holder.receiveMessage.setMovementMethod(LinkMovementClickMethod.getInstance());

    }

    /**
     * 文本类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateTxt(ImMessage message, ViewHolder holder) {
        // A layout without the image view leaves every view of this row untouched.
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // fileState is 0 while loading, 1 on failure and 2 when done. Here -1 is not treated as
        // loading, and any other value changes nothing.
        if (message.fileState == 0) {
            holder.receivingImage.setVisibility(View.VISIBLE);
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
        } else if (1 == message.fileState) {
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            // Wrap content lets the placeholder drawable show at its own size, not at a size left
            // on the view by an earlier bind.
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            holder.receiveMessage.setVisibility(View.VISIBLE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
        }
    }


    /**
     * 图像类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateImage(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // For images, -1 is handled the same as 0, as loading.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.pictures_no));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            // The image is clickable only once loaded. Loading and failed states drop any listener
            // a reused row kept.
            holder.receiveImage.setOnClickListener(null);
        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.pictures_no));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setOnClickListener(null);
        } else if (2 == message.fileState) {
            /**加载完成**/
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            // The loaded branch does not reset the layout params, so the image keeps the size it
            // is given elsewhere.
            holder.receiveImage.setOnClickListener(receiveImageOnclick);
        }

    }

    /**
     * 视频类型来消息
     * @param message
     * @param holder
     */
    private void uiOfFileStateReceiveVideo(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // Loading and failed video show the same fixed-size frame. Only the loaded state attaches
        // the click listener to the video layout.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            // The play icon stays hidden while loading and is shown for failed and loaded videos.
            holder.ivVideoPlay.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.rlVideoLayout.setOnClickListener(null);
            // Width and height are given in dp and converted for the screen density.
            setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105f), DisplayUtil.dip2px(context, 178f));
            holder.chatLayout.setOnClickListener(null);
        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.rlVideoLayout.setOnClickListener(null);
            setVideoLayoutParam(holder, DisplayUtil.dip2px(context, 105f), DisplayUtil.dip2px(context, 178f));
            holder.chatLayout.setOnClickListener(null);
        } else if (2 == message.fileState) {
            // 加载完成
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.rlVideoLayout.setVisibility(View.VISIBLE);
            holder.ivVideoPlay.setVisibility(View.VISIBLE);
            // chatLayout's click listener is not reset in this branch, so it keeps whatever was
            // set before.
            holder.rlVideoLayout.setOnClickListener(receiveVideoMsgOnClick);
        }
    }


    /**
     * 声音类型来消息
     *
     * @param message
     * @param holder
     */
    private void uiOfFileStateAudio(ImMessage message, ViewHolder holder) {
        if (holder.receiveImage == null) {
            // 没有图片控件时不处理
            return;
        }
        // For audio, -1 is treated as loading like 0.
        if (message.fileState == 0 || -1 == message.fileState) {
            // 正在加载
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receiving_large_msg));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.chatLayout.setOnClickListener(null);

        } else if (1 == message.fileState) {
            // 加载失败
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.VISIBLE);
            holder.receivingImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.receiveImage.setLayoutParams(lp);
            holder.receiveImage.setVisibility(View.VISIBLE);
            holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            holder.receiveImageSize.setVisibility(View.GONE);
            holder.receiveAudio.setVisibility(View.GONE);
            holder.receiveAudioSize.setVisibility(View.GONE);
            holder.chatLayout.setOnClickListener(null);
        } else if (2 == message.fileState) {
            holder.receiveMessage.setVisibility(View.GONE);
            holder.receiveFailed.setVisibility(View.GONE);
            holder.receivingImage.setVisibility(View.GONE);
            holder.receiveImage.setVisibility(View.GONE);
            holder.receiveImageSize.setVisibility(View.GONE);
            // The audio view and its size are visible only once loading has finished.
            holder.receiveAudio.setVisibility(View.VISIBLE);
            holder.receiveAudioSize.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 多图文来消息
     *
     * @param message
     * @param holder
     * @param position
     */
    private void uiOfFileStatePub(ImMessage message, ViewHolder holder, int position) {
        // Unlike the other uiOfFileState methods, this one does not return when the image view is
        // missing. Only the image steps are skipped, and -1 is not handled.
        if (message.fileState == 0) {
            // 正在加载
            holder.receivingImage.setVisibility(View.VISIBLE);
            if (holder.receiveImage != null) {
                ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(lp);
                holder.receiveImage.setVisibility(View.VISIBLE);
                holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receiving_large_msg));
            }
        } else if (1 == message.fileState) {
            // 加载失败
            if (holder.receiveImage != null) {
                ViewGroup.LayoutParams lp = holder.receiveImage.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.receiveImage.setLayoutParams(lp);
                holder.receiveImage.setVisibility(View.VISIBLE);
                holder.receiveImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.msg_receive_large_failed));
            }

            // The failed marker is shown even when there is no image view.
            holder.receiveFailed.setVisibility(View.VISIBLE);
        } else if (2 == message.fileState) {
            /**多图文加载完成**/
            LinkMessageContent linkMsg = message.getLinkMessageContent();
            if (null != linkMsg) {
                // The open-url event carries this row's chat and position. It is stored on the
                // shared listener before any branch attaches it.
                receiveLinkUrlOnclick.setEvent(new OpenUrlEvent(chatUri, position));
                holder.receiveLinkLinearLayout.setVisibility(View.VISIBLE);
                // A name-card message id, or the pubAccId checked here, goes to the personal card
                // branch further down. Everything else is dispatched by app type or message type.
                if (!ImUtil.isNameCardMsgId(message.messageId) && !"moa_sasac_cardMessage".equals(linkMsg.getPubAccId())) {
                    // 公众号
                    if (1003 == linkMsg.getAppType()) {
                        String title = linkMsg.getPubAccName();
                        // The English account name is used only when Chinese names are not chosen
                        // and an English name exists.
                        if (!MainService.isShowCNNameByLocaleAndVersionType() && !TextUtils.isEmpty(linkMsg.getPubAccNameEn())) {
                            title = linkMsg.getPubAccNameEn();
                        }
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                        // A public account card has no "from" line. It is hidden because a reused
                        // personal card may have shown one.
                        holder.receiveTvNameCardFrom.setVisibility(View.GONE);
                        holder.receiveTvNameCardName.setText(title);
                        holder.receiveTvNameCardTitle.setText(R.string.pubacc_card_title);
                        String accountId = linkMsg.getPubAccId();
                        String url = PsModuleDatacache.getPubAccountLogo(accountId);
                        PortraitUtil.fillIcenterPubAccountPortrait(context, accountId, url, holder.receiveImageNameCardHead);
                    } else if (ImUtil.isShareDocumentMsgId(message.messageId) || 1001 == linkMsg.getAppType()) {
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);

                        holder.dialogueReceiveShareTitle.setText(linkMsg.getTitle());
                        // Capacity is cleared so a reused row shows no value left from another
                        // message.
                        holder.dialogueReceiveShareCapacity.setText("");
                        holder.dialogueReceiveShareSummary.setText(linkMsg.getSummary());
                        holder.dialogueReceiveShareComefrom.setText(linkMsg.getSrcShareName());

                        String imgUrl = linkMsg.getImgUrl();
                        AvatarUtil.loadImageViewDrawable(holder.dialogueReceiveShareImage, imgUrl, getdefaultAPPBitMap());
                    } else if (ImUtil.isPCShareDocumentMsgId(message.messageId) || 1002 == linkMsg.getAppType()) {
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.VISIBLE);
                        holder.dialogueReceiveShareTitle.setText(linkMsg.getTitle());
                        holder.dialogueReceiveShareCapacity.setText("");
                        holder.dialogueReceiveShareSummary.setText(linkMsg.getSummary());
                        holder.dialogueReceiveShareComefrom.setText(linkMsg.getSrcShareName());
                        holder.dialogueReceiveShareImage.setImageBitmap(getFileIconBitmap(linkMsg));
                    } else if(20 == message.sdkMsgType){
                        // The background is reset here because uiOfWorkShareMsg draws inside
                        // chatLayout.
                        holder.chatLayout.setBackgroundResource(R.drawable.msg_white);
                        holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                        holder.receiveLayoutNameCard.setVisibility(View.GONE);
                        holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                        uiOfWorkShareMsg(message, holder, position);
                    } else {
                        boolean languageType = MainService.isShowCNNameByLocaleAndVersionType();
                        //----------------------------------------------
                        holder.chatLayout.setOnClickListener(receiveLinkUrlOnclick);
                        holder.receiveLinkTopMessage.setText(linkMsg.getTitle());
                        if (!TextUtils.isEmpty(linkMsg.getSummary())) {
                            holder.receiveLinkBottomMessage.setText(linkMsg.getSummary());
                        }
                        String imgUrl = linkMsg.getImgUrl();
                        AvatarUtil.loadImageViewDrawable(holder.receiveLinkLeftImage, imgUrl, getdefaultLinkBitMap());

                        // Reserve3 holds the URL of the small tip image.
                        String tipImgUrl = linkMsg.getReserve3();
                        AvatarUtil.loadImageViewDrawable(holder.receiveLinkImageTip, tipImgUrl, getdefaultLinkBitMap());
                        // 中文显示Reserve1内容，否则显示Reserve2
                        String topContent = languageType ? linkMsg.getReserve1() : linkMsg.getReserve2();

                        if (!TextUtils.isEmpty(topContent)) {
                            holder.receiveLinkBottomTip.setText(topContent);
                        }
                    }
                } else {
                    boolean isChinese = MainService.isShowCNNameByLocaleAndVersionType();
                    // The card's source name comes from the Chinese or English title, following
                    // the same language check as above.
                    String comeFrom = isChinese?linkMsg.getTitle():linkMsg.getTitleEn();
                    // A null content gives an empty account uri.
                    String uri =  linkMsg.getContent() != null ? GroupModuleNameUtil.getAccount(linkMsg.getContent()) : "";
                    String name = MessageHelper.getShowName(comeFrom, uri);
                    String content = linkMsg.getContent();
                    // The name parsed from content replaces the title-based name unless content is
                    // empty or this is a supplier build.
                    if (!TextUtils.isEmpty(content) && !StringUtils.isSupplier()) {
                        name = MessageHelper.getShowName(GroupModuleNameUtil.getName(content), uri);
                    }
                    String topContent = "";
                    // Channel and supplier builds never show the department line.
                    if (!StringUtils.isChannel() && !StringUtils.isSupplier()) {
                        topContent = isChinese?linkMsg.getDeptName():linkMsg.getDeptNameEn();
                    }
                    // The "from" line is hidden when there is no department, so a reused row does
                    // not show an old one.
                    if(!TextUtils.isEmpty(topContent)){
                        holder.receiveTvNameCardFrom.setVisibility(View.VISIBLE);
                        holder.receiveTvNameCardFrom.setText(topContent);
                    }else{
                        holder.receiveTvNameCardFrom.setVisibility(View.GONE);
                    }
                    holder.receiveLinkLinearLayout.setVisibility(View.GONE);
                    holder.dialogueReceiveShareLayout.setVisibility(View.GONE);
                    holder.receiveLayoutNameCard.setVisibility(View.VISIBLE);
                    holder.receiveTvNameCardName.setText(name);
                    holder.receiveTvNameCardTitle.setText(R.string.per_card);
                    String url = "";
                    // The portrait URL is empty when the message carries no card.
                    if (message.card != null) {
                        url = message.card.cardRosterURI;
                    }
                    PortraitUtil.fillIcenterPortrait(context, url, holder.receiveImageNameCardHead);
                }
            }
        }
    }
}

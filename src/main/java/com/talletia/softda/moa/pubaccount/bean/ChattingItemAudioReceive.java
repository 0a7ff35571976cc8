/*
 * Builds and fills the chat-list row for a received public-account audio message. getView inflates
 * the receive layout, or reuses a passed-in view whose holder has the same message type and source
 * type. It caches the widgets in a ChattingItemAudioHolder and stores the three listeners as view
 * tags keyed by widget ids. bindViewData casts its holder to ChattingItemAudioHolder, so it
 * expects one like those getView attaches. It resets every content widget, then picks the loading,
 * reload or playable display from two file status fields. Finally it points the reload, long-press
 * and play listeners at the current message and fills the translation area.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemAudioHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.widget.AudioOnClick;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.moa.pubaccount.widget.ReloadClickListener;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号  音频消息  接收方
 *
 */
public class ChattingItemAudioReceive extends BaseChattingItem {
    private final static String TAG = "ChattingItemAudioReceive";
    /**
     * These start as the constructor's listeners, but getView replaces them with the ones tagged
     * on a reused view; bindViewData then points whichever instances are current at the new
     * message.
     */
    AudioOnClick audioOnClick;
    PubAccMsgLongClickListener longClickListener;
    ReloadClickListener reloadClickListener;
    /**
     * Set by bindViewData to the audio icon of the last bound row and returned by getAudioIcon; it
     * stays null until a bind reaches the play-wiring step.
     */
    ImageView view;
    /**
     * Holds the first public-account entry of the most recently bound message.
     */
    PubAccountMsg pubAccountMsg;
    /**
     * Used by setTranslateData for smiley parsing and as the context given to each LinkMessage.
     */
    Context context;
    /**
     * Instantiates a new chatting item audio receive.
     *
     * @param context           the context
     * @param audioOnClick      the audio click listener
     * @param longClickListener the long click listener
     * @param reloadClickListener the reload click listener
     */
    public ChattingItemAudioReceive(Context context, AudioOnClick audioOnClick,
        PubAccMsgLongClickListener longClickListener, ReloadClickListener reloadClickListener) {
        // 消息类型 5（音频），来源类型 2（接收）
        super(5, 2);
        this.audioOnClick = audioOnClick;
        this.longClickListener = longClickListener;
        this.reloadClickListener = reloadClickListener;
        this.context = context;
    }
    
    @Override
    public View getView(LayoutInflater paramLayoutInflater, View view) {
        // A new view is assumed unless the reuse check below matches both type fields.
        boolean isNewView = true;
        if (null != view) {
            // 根据现有数据和需要生成的数据进行比较，决定是否要重新创建新的项目复用view。
            ChattingItemHolder chattingItemHolder = (ChattingItemHolder) view.getTag();
            // Both fields must match; for example, a row whose holder has type 5 but a source
            // other than 2 is re-inflated instead of reused.
            if (chattingItemHolder.msgType == this.msgType
                && chattingItemHolder.sourceType == this.sourceType) {
                isNewView = false;
                ChattingItemAudioHolder chattingItemAudioHolder = (ChattingItemAudioHolder) chattingItemHolder;
                // The listeners are looked up with the same widget ids that served as keys when
                // this view was first inflated, so the reused row keeps the listener instances it
                // was built with.
                audioOnClick = (AudioOnClick) view.getTag(chattingItemAudioHolder.tvSize.getId());
                longClickListener = (PubAccMsgLongClickListener) view.getTag(chattingItemAudioHolder.rlAudio.getId());
                reloadClickListener = (ReloadClickListener) view.getTag(chattingItemAudioHolder.ivAudioReload.getId());

            }
        }
        if (isNewView) {
            // 重新生成项目view.
            view = paramLayoutInflater.inflate(R.layout.pub_acc_msg_item_audio_receive, null);
            ChattingItemAudioHolder chattingItemAudioHolder =
                new ChattingItemAudioHolder(this.msgType, this.sourceType);
            chattingItemAudioHolder.chattingTimeTV = (TextView) view.findViewById(R.id.tv_time);
            chattingItemAudioHolder.chattingAvatarIV =
                (ImageView) view.findViewById(R.id.iv_avatar);
            chattingItemAudioHolder.tvSize = (TextView) view.findViewById(R.id.tv_audio_size);
            chattingItemAudioHolder.tvTitle = (TextView) view.findViewById(R.id.tv_audio_title);
            chattingItemAudioHolder.ivAudioIcon =
                (ImageView) view.findViewById(R.id.iv_audio_icon);
            chattingItemAudioHolder.pbAudioRecieving =
                (ProgressBar) view.findViewById(R.id.pb_audio_recieving);
            chattingItemAudioHolder.ivAudioReload =
                (ImageView) view.findViewById(R.id.iv_reload);
            chattingItemAudioHolder.ivAudioUnplay =
                (ImageView) view.findViewById(R.id.iv_unplay_state);
            chattingItemAudioHolder.rlAudio = (RelativeLayout) view.findViewById(R.id.rl_audio);
            // Each listener is stored under a child widget's id as the key, which lets a later
            // reuse of this view recover it.
            view.setTag(chattingItemAudioHolder.tvSize.getId(), audioOnClick);
            view.setTag(chattingItemAudioHolder.ivAudioReload.getId(), reloadClickListener);
            view.setTag(chattingItemAudioHolder.rlAudio.getId(), longClickListener);
            /**
             * 翻译widget初始化为隐藏状态
             */
            initReceiveTranslateWidget(chattingItemAudioHolder, view);
            // The holder becomes the plain tag, which the reuse check reads back on the next
            // getView call.
            view.setTag(chattingItemAudioHolder);
        }
        return view;
    }

    @Override
    public void bindViewData(ChattingItemHolder chattingItemHolder, int position, ChattingUI ui,
        ImMessage imMessage, boolean isShowTime) {
        UcsLog.d(TAG, "bindViewData position[" + position + "] msg[" + imMessage + "] isShowTime["
                + isShowTime + "]");
        // A null message returns before any widget is touched, so the row keeps whatever the
        // previous bind showed.
        if (null == imMessage) {
            return;
        }

        try {
            // 时间处理
            ChattingItemAudioHolder chattingItemAudioHolder =
                (ChattingItemAudioHolder) chattingItemHolder;
            if (isShowTime) {
                chattingItemAudioHolder.chattingTimeTV.setVisibility(View.VISIBLE);
                chattingItemAudioHolder.chattingTimeTV.setText(DateFormatUtil
                    .formatDate(imMessage.getShowTime()));
            } else {
                chattingItemAudioHolder.chattingTimeTV.setVisibility(View.GONE);
            }

            List<PubAccountMsg> pubAccountMsgArrayList =
                imMessage.getPubAccountMsgArrayList();
            // With no entries, only the time label has been updated; the content widgets keep
            // their previous state.
            if(null == pubAccountMsgArrayList || pubAccountMsgArrayList.isEmpty())
            {
                return;
            }
            
            // Only the first entry is displayed; further entries in the list are ignored.
            PubAccountMsg pubAccountMsg = pubAccountMsgArrayList.get(0);
            if (pubAccountMsg == null) {
                return;
            }
            
            this.pubAccountMsg = pubAccountMsg;
            UcsLog.d(TAG, "bindViewData pubAccountMsg=" + pubAccountMsg);
            // 图像处理
            PortraitUtil.fillIcenterPubAccountPortrait(ui, pubAccountMsg.pubAccId,
                        PsModuleDatacache.getPubAccountLogo(pubAccountMsg.pubAccId),
            chattingItemAudioHolder.chattingAvatarIV);
            
            // 内容处理
            chattingItemAudioHolder.ivAudioReload.setVisibility(View.GONE);
            // Rows are reused, so every content widget is hidden and cleared, and the row's click
            // listener removed, before the status branch shows only what fits this message.
            chattingItemAudioHolder.tvSize.setText("");
            chattingItemAudioHolder.tvSize.setVisibility(View.GONE);
            chattingItemAudioHolder.tvTitle.setText("");
            chattingItemAudioHolder.tvTitle.setVisibility(View.GONE);
            chattingItemAudioHolder.ivAudioIcon.setVisibility(View.GONE);
            chattingItemAudioHolder.pbAudioRecieving.setVisibility(View.GONE);
            chattingItemAudioHolder.ivAudioReload.setVisibility(View.GONE);
            chattingItemAudioHolder.ivAudioUnplay.setVisibility(View.GONE);
            chattingItemAudioHolder.rlAudio.setOnClickListener(null);

            // The first match wins. Any 0 or -1 in either field shows progress; otherwise a 1 in
            // either shows reload; only both equal to 2 show the content. For example, fileState 2
            // with pubAccRealFileStatus 1 shows reload. A pair such as 2 and 3 matches no branch
            // and leaves everything hidden.
            if (imMessage.fileState == 0 || imMessage.fileState == -1
                || imMessage.pubAccRealFileStatus == 0
                || imMessage.pubAccRealFileStatus == -1) {
                // 状态为 0、-1 时显示加载进度
                chattingItemAudioHolder.pbAudioRecieving.setVisibility(View.VISIBLE);
            } else if (imMessage.fileState == 1 || imMessage.pubAccRealFileStatus == 1) {
                //加载失败状态下 为1
                chattingItemAudioHolder.ivAudioReload.setVisibility(View.VISIBLE);
            } else if(imMessage.fileState == 2 && imMessage.pubAccRealFileStatus == 2){
                //加载成功状态下 为2
                chattingItemAudioHolder.pbAudioRecieving.setVisibility(View.GONE);
                chattingItemAudioHolder.tvSize.setVisibility(View.VISIBLE);
                chattingItemAudioHolder.tvSize.setText(imMessage.contentForShow);
                if (imMessage.pubAccRealFileStatus == 2) {
                    // The decrypted URL is preferred, with filePath as the fallback; a path ending
                    // in "enc" is passed to the message helper for decryption.
                    String mediaPath = imMessage.getImgBigDecryptUrl();
                    if (TextUtils.isEmpty(mediaPath)) {
                        mediaPath = imMessage.filePath;
                    }
                    if(!TextUtils.isEmpty(mediaPath) && mediaPath.endsWith("enc")){
                        MessageHelper.decryptPubAccMsg(imMessage,mediaPath);
                    }
                }
                chattingItemAudioHolder.ivAudioIcon.setVisibility(View.VISIBLE);
                chattingItemAudioHolder.tvTitle.setText(pubAccountMsg.title);
                chattingItemAudioHolder.tvTitle.setVisibility(View.VISIBLE);
                // The unplayed marker stays visible until the message's isPlay flag is true.
                if (imMessage.isPlay == false) {
                    chattingItemAudioHolder.ivAudioUnplay.setVisibility(View.VISIBLE);
                } else {
                    chattingItemAudioHolder.ivAudioUnplay.setVisibility(View.GONE);
                }
            }
            
            // 失败重新加载  
            reloadClickListener.setPubAccMsg(imMessage);
            // The reload listener is attached in every state, but the reload icon is visible only
            // in the failed branch.
            chattingItemAudioHolder.ivAudioReload.setOnClickListener(reloadClickListener);
            
            // 长按点击响应
            longClickListener.setMessage(imMessage);
            chattingItemAudioHolder.rlAudio.setOnLongClickListener(longClickListener);
            // The row is marked with index 0, matching the single entry taken from the list above.
            chattingItemAudioHolder.rlAudio.setTag(R.id.pubAcc_msg_index, 0);

            // 播放音频
            audioOnClick.setChatTag(ui.chatTag);
            audioOnClick.setPubAccMsg(imMessage);
            chattingItemAudioHolder.rlAudio.setOnClickListener(audioOnClick);
            // The icon is tagged with the message id and kept in the view field exposed by
            // getAudioIcon.
            chattingItemAudioHolder.ivAudioIcon.setTag(imMessage.messageId);
            view = chattingItemAudioHolder.ivAudioIcon;
            
            // 音视频消息的翻译
            setTranslateData(chattingItemAudioHolder, imMessage);
        } catch (Exception e) {
            // Any exception is only logged, so the row can be left partly bound.
            UcsLog.d(TAG, "bindViewData exception["+e.toString()+"]");
            e.printStackTrace();
        }
    }
    
    /**
    * 初始化接收消息显示的翻译布局
    */
    private void initReceiveTranslateWidget(ChattingItemAudioHolder chattingItemAudioHolder, View view)
    {
        // The translation widgets are looked up once per inflated view and then reused by
        // setTranslateData on every bind.
        chattingItemAudioHolder.rlTranslateLayout = (RelativeLayout) view.findViewById(R.id.rlDialogueReceiveItemTranslate);
        chattingItemAudioHolder.tvTranslateContent =(TextView) view.findViewById(R.id.tvDialogueReceiveItemTranslateContent);
        chattingItemAudioHolder.llTranslateFinish =(LinearLayout) view.findViewById(R.id.llDialogueReceiveItemTranslateFinish);
        chattingItemAudioHolder.pbItemTranslate = (ProgressBar)view.findViewById(R.id.pbReceiveItemTranslate);

        // 初始值 设置翻译布局为隐藏状态
        chattingItemAudioHolder.rlTranslateLayout.setVisibility(View.GONE);
        // The translation area stays hidden until setTranslateData sees a status that shows it.
        chattingItemAudioHolder.rlTranslateLayout.setVisibility(View.GONE);
    }
    
    
    
    /**
     *
     * 设置翻译的状态
     * @param chattingItemAudioHolder
     * @param imMessage
     */
    private void setTranslateData(ChattingItemAudioHolder chattingItemAudioHolder, ImMessage imMessage)
    {
        // The finish area is hidden and both translation widgets are marked with index 0 on every
        // bind, before the status is checked.
        chattingItemAudioHolder.llTranslateFinish.setVisibility(View.GONE);
        chattingItemAudioHolder.rlTranslateLayout.setTag(R.id.pubAcc_msg_index, 0);
        chattingItemAudioHolder.tvTranslateContent.setTag(R.id.pubAcc_msg_index, 0);
        // Statuses 0, 2 and 4 hide the area, 1 shows progress and 3 shows the text. Any other
        // value changes no visibility here, so the translation area keeps its state from the
        // previous bind.
        if (imMessage.translateStatus == 0
            || imMessage.translateStatus == 2
            || imMessage.translateStatus == 4) {
            //未翻译  或者 翻译请求超时/失败,则不显示翻译内容
            chattingItemAudioHolder.rlTranslateLayout.setVisibility(View.GONE);
            chattingItemAudioHolder.tvTranslateContent.setText("");
        } else if (imMessage.translateStatus == 1) {
            // 翻译中：显示进度，不显示翻译内容
            chattingItemAudioHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            // Long-press is removed while a translation is in progress, so the progress area has
            // no long-press action.
            chattingItemAudioHolder.rlTranslateLayout.setOnLongClickListener(null);
            chattingItemAudioHolder.tvTranslateContent.setVisibility(View.GONE);
            chattingItemAudioHolder.pbItemTranslate.setVisibility(View.VISIBLE);
        } else if (imMessage.translateStatus == 3) {
            chattingItemAudioHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
            chattingItemAudioHolder.rlTranslateLayout.setOnLongClickListener(longClickListener);

            // 显示翻译内容,切隐藏圆圈
            chattingItemAudioHolder.pbItemTranslate.setVisibility(View.GONE);
            chattingItemAudioHolder.tvTranslateContent.setVisibility(View.VISIBLE);
            // The translated text is turned into a span builder with smiley images, using a single
            // space as the separator argument.
            SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context, imMessage.translateContent, new String[]{" "});
            chattingItemAudioHolder.tvTranslateContent.setText(style);
            chattingItemAudioHolder.tvTranslateContent.setOnLongClickListener(longClickListener);
            LinkUtils.identifyLinks(chattingItemAudioHolder.tvTranslateContent);
            CharSequence text = chattingItemAudioHolder.tvTranslateContent.getText();
            // This block runs only when link detection left a Spannable. Each URLSpan is handed to
            // LinkUtils.changeLink together with the shared style builder and one shared
            // urlPointList. The text is then set again from that same builder, and a link movement
            // method is installed so the spans can be tapped.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<RecordUrlStartAndEnd>();
                for (URLSpan url : urls) {
                    LinkMessage mLinkMessage = new LinkMessage();
                    mLinkMessage.url = url;
                    mLinkMessage.style = style;
                    mLinkMessage.sp = sp;
                    mLinkMessage.context = context;
                    mLinkMessage.chatUri = null;
                    mLinkMessage.urlPointList = urlPointList;
                    mLinkMessage.imMessage = imMessage;
                    mLinkMessage.isCollect = false;
                    LinkUtils.changeLink(mLinkMessage);
                }
                chattingItemAudioHolder.tvTranslateContent.setText(style);
                chattingItemAudioHolder.tvTranslateContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }
    
    /**
     * Returns the icon from the last row this instance bound, or null if no bind has reached that
     * step.
     */
    public ImageView getAudioIcon() {
        return view;
    }
}

/*
 * Renders a sent public-account text message into a list row, showing the current account's
 * avatar, a resend button and a sending progress bar. getView reuses a recycled row only when its
 * holder matches this item's type pair. It stores the long-click and resend listeners as view tags
 * keyed by the ids of the message text and the resend icon, so a reused row hands both back.
 * bindViewData fills in the time, avatar and body, wires the listeners to the message and holder,
 * sets the send indicators from fileState and ends with setTranslateData. The body comes from the
 * message's own content, not from an account message list.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemTextHolder;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.moa.pubaccount.widget.ReSendClickListener;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 文本消息，发送方消息
 */
public class ChattingItemTextSend extends BaseChattingItem
{
    private static final String TAG = "ChattingItemTextSend";

    private PubAccMsgLongClickListener myLongClickListener;

    /**
     * Context given at construction. It is used for the avatar and, in setTranslateData, for
     * emoticon parsing, while the body parsing in bindViewData uses its ChattingUI parameter of
     * the same name.
     */
    private Context context;
    
    /**
     * Resend listener; in getView it is replaced by the one stored on a reused row.
     */
    private ReSendClickListener reSendClickListener;
    
    /**
     * Same anchor-tag test as the receive item: find() succeeds if "<a", some characters, ">",
     * some characters and "</a>" appear in that order anywhere in the content.
     */
    private static final Pattern PATTERN = Pattern.compile("<a.+>.+</a>");
    
    public ChattingItemTextSend(
            Context paramContext,PubAccMsgLongClickListener myClickListener,ReSendClickListener reSendClickListener)
    {
        // Same first value as the receive item but a different second one, so getView never reuses
        // a received row for a sent message.
        super(3, 1);
        context = paramContext;
        this.myLongClickListener = myClickListener;
        this.reSendClickListener = reSendClickListener;
    }

    /* (non-Javadoc)
     * @see com.talletia.softda.moa.pubaccount.bean.BaseChattingItem#getView(android.view.LayoutInflater, android.view.View)
     */
    @Override
    public View getView(LayoutInflater layoutInflater, View convertView)
    {
        boolean needInflate = true;
        
        if (convertView != null)
        {
            // The cast assumes every view passed in carries a ChattingItemHolder as its plain tag;
            // a type mismatch falls through to inflating a new layout.
            ChattingItemHolder holder = (ChattingItemHolder) convertView.getTag();
            if (holder.msgType == msgType && holder.sourceType == sourceType)
            {
                ChattingItemTextHolder mHolder = (ChattingItemTextHolder) holder;
                // Both listeners are taken back from the reused row, replacing the constructor's,
                // so bindViewData sets up the listener objects tied to this view.
                myLongClickListener = (PubAccMsgLongClickListener) convertView.getTag(mHolder.tvMsg.getId());
                reSendClickListener = (ReSendClickListener) convertView.getTag(mHolder.ivResend.getId());
                needInflate = false;
            }
        }
        
        if(needInflate)
        {
            convertView = layoutInflater.inflate(R.layout.pub_acc_msg_item_text_send, null);
            ChattingItemTextHolder holder = new ChattingItemTextHolder(msgType, sourceType);
            holder.chattingTimeTV = (TextView) convertView.findViewById(R.id.tv_time);
            holder.chattingAvatarIV = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.ivResend = (ImageView) convertView.findViewById(R.id.iv_resend);
            holder.pbSending = (ProgressBar) convertView.findViewById(R.id.pb_sending);
            // Each listener is stored under the id of the view it serves, which is how the reuse
            // path above finds it again.
            convertView.setTag(holder.tvMsg.getId(), myLongClickListener);
            convertView.setTag(holder.ivResend.getId(), reSendClickListener);
            initSendTranslateWidget(holder,convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }
    
    /**
     * 初始化发送消息的翻译view
     * @param holder 控件载体
     * @param convertView view
     */
    private void initSendTranslateWidget(ChattingItemTextHolder holder,  View convertView)
    {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueSendItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueSendItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llSendMessageTranslateFinish);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbSendItemTranslate);
        // The translation area starts hidden; setTranslateData sets its visibility on every bind.
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }

    /* (non-Javadoc)
     * @see com.talletia.softda.moa.pubaccount.bean.BaseChattingItem#bindViewData(com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder, int, com.talletia.softda.moa.pubaccount.activity.ChattingUI, com.talletia.softda.im.bean.ImMessage, boolean)
     */
    @Override
    public void bindViewData(ChattingItemHolder holder, int position, ChattingUI context, ImMessage msg,
			boolean showDate) {
    	UcsLog.d(TAG, "bindViewData position[" + position + "] msg[" + msg + "] isShowTime[" + showDate + "]");
		try {
			ChattingItemTextHolder mHolder = (ChattingItemTextHolder) holder;
			if (showDate) {
				mHolder.chattingTimeTV.setVisibility(View.VISIBLE);
				mHolder.chattingTimeTV.setText(DateFormatUtil.formatDate(msg.getShowTime()));
			} else {
				mHolder.chattingTimeTV.setVisibility(View.GONE);
			}

			// Sent rows show the signed-in account's portrait, loaded through the context passed
			// at construction.
			PortraitUtil.fillIcenterPortrait(this.context, MainService.getCurrentAccount(),
					mHolder.chattingAvatarIV);

			// Anchor-tag content is shown as compact HTML with the auto-link mask cleared, so the
			// TextView does not add its own links on top of the anchors. Unlike the receive item,
			// the parsed URLSpans are kept as they are.
			if (PATTERN.matcher(msg.content).find()) {
				mHolder.tvMsg.setAutoLinkMask(0);
				mHolder.tvMsg.setText(Html.fromHtml(msg.content, Html.FROM_HTML_MODE_COMPACT));
				mHolder.tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(
						context,
						msg.content,
						new String[] {" "});
				mHolder.tvMsg.setText(style);
				// Links are detected on the view. Each URLSpan read back from its text then goes
				// through LinkUtils.changeLink against style, with all links sharing one
				// urlPointList. style is set again so the view shows the changed builder.
				LinkUtils.identifyLinks(mHolder.tvMsg);

				CharSequence text = mHolder.tvMsg.getText();
				if (text instanceof Spannable) {
					Spannable span = (Spannable) text;
					URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
					ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<RecordUrlStartAndEnd>();
					for (final URLSpan url : urls) {
						LinkMessage linkMessage = new LinkMessage();
						linkMessage.url = url;
						linkMessage.style = style;
						linkMessage.sp = span;
						linkMessage.context = context;
						linkMessage.chatUri = null;
						linkMessage.urlPointList = urlPointList;
						linkMessage.imMessage = msg;
						linkMessage.isCollect = false;
						LinkUtils.changeLink(linkMessage);
					}
					mHolder.tvMsg.setText(style);
					mHolder.tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
				}

			}

			// Index 0 is stored under pubAcc_msg_index, the same value setTranslateData puts on
			// the translation views.
			mHolder.tvMsg.setTag(R.id.pubAcc_msg_index, 0);

			// The listeners get this message, and the resend listener also gets the holder, on
			// every bind, because a recycled row keeps the listener objects from its first build.
			myLongClickListener.setMessage(msg);
			mHolder.tvMsg.setOnLongClickListener(myLongClickListener);

			reSendClickListener.setItemHolder(mHolder);
			reSendClickListener.setMessage(msg);
			mHolder.ivResend.setOnClickListener(reSendClickListener);

			// This replaces whichever movement method a branch above installed, so taps on links
			// in the body end up handled by LinkMovementClickMethod.
			mHolder.tvMsg.setMovementMethod(LinkMovementClickMethod.getInstance());

			// A fileState other than 4, 2 or 1 leaves the resend icon and progress bar as an
			// earlier bind left them.
			if (msg.fileState == 4) {//发送中，显示发送中控件
				mHolder.ivResend.setVisibility(View.GONE);
				mHolder.pbSending.setVisibility(View.VISIBLE);
			} else if (msg.fileState == 2) {//发送成功状态，重发按钮、发送中控件全部消失
				mHolder.ivResend.setVisibility(View.GONE);
				mHolder.pbSending.setVisibility(View.GONE);
			} else if (msg.fileState == 1) {//发送失败状态，停止发送中控件，重发按钮显示
				mHolder.ivResend.setVisibility(View.VISIBLE);
				mHolder.pbSending.setVisibility(View.GONE);
			}

			//设置消息翻译界面
			setTranslateData(mHolder, msg);

		} catch (Exception e) {
			// Any failure during binding is logged and swallowed, so a row can be left partly
			// bound instead of crashing the list.
			UcsLog.d(TAG, "bindViewData exception[" + e.toString() + "]");
			e.printStackTrace();
		}
	}

    /**
     * 根据消息翻译状态，显示消息翻译
     */
	private void setTranslateData(ChattingItemTextHolder mHolder, ImMessage msg) {
		// Status handling matches the receive item: 0, 2 and 4 hide the area and clear it, 1 shows
		// only the progress bar with no long-click, and 3 shows the translated text with emoticons
		// and rewritten links. Other values change nothing.
		mHolder.rlTranslateLayout.setTag(R.id.pubAcc_msg_index, 0);
		mHolder.tvTranslateContent.setTag(R.id.pubAcc_msg_index, 0);

		if (msg.translateStatus == 0
				|| msg.translateStatus == 2
				|| msg.translateStatus == 4) {
			mHolder.rlTranslateLayout.setVisibility(View.GONE);
			mHolder.tvTranslateContent.setText("");
		} else if (msg.translateStatus == 1) {
			mHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
			mHolder.rlTranslateLayout.setOnLongClickListener(null);
			mHolder.tvTranslateContent.setVisibility(View.GONE);
			mHolder.pbItemTranslate.setVisibility(View.VISIBLE);
			mHolder.llTranslateFinish.setVisibility(View.GONE);
		} else if (msg.translateStatus == 3) {
			mHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
			mHolder.rlTranslateLayout.setOnLongClickListener(myLongClickListener);
			mHolder.pbItemTranslate.setVisibility(View.GONE);
			mHolder.tvTranslateContent.setVisibility(View.VISIBLE);
			mHolder.llTranslateFinish.setVisibility(View.VISIBLE);

			// Emoticon parsing here uses the context field set in the constructor, since this
			// method has no context parameter.
			SpannableStringBuilder translateSpan = FaceParser.getInstance().identifySmileySpans(
					context, msg.translateContent, new String[] {" "});
			mHolder.tvTranslateContent.setText(translateSpan);
			mHolder.tvTranslateContent.setOnLongClickListener(myLongClickListener);

			//翻译内容识别链接
			LinkUtils.identifyLinks(mHolder.tvTranslateContent);
			// Links are detected on the translation view and read back from it. Each URLSpan goes
			// through changeLink against translateSpan with its own urlPointList, and
			// translateSpan is then set again as the shown text.
			CharSequence text = mHolder.tvTranslateContent.getText();
			if (text instanceof Spannable) {
				Spannable span = (Spannable) text;
				URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
				ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
				for (final URLSpan url : urls) {
					LinkMessage linkMessage = new LinkMessage();
					linkMessage.url = url;
					linkMessage.style = translateSpan;
					linkMessage.sp = span;
					linkMessage.context = context;
					linkMessage.chatUri = null;
					linkMessage.urlPointList = urlPointList;
					linkMessage.imMessage = msg;
					linkMessage.isCollect = false;
					LinkUtils.changeLink(linkMessage);
				}
				mHolder.tvTranslateContent.setText(translateSpan);
				mHolder.tvTranslateContent.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}

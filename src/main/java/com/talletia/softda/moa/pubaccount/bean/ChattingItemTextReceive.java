/*
 * Renders a received public-account text message into a list row. A recycled row is reused when
 * its holder matches this item's type pair; otherwise the receive layout is inflated. getView
 * builds or reuses the view and stores the long-click listener as a tag keyed by the message
 * TextView's id, so a reused row returns the listener it was built with. bindViewData then fills
 * in the time, the account avatar and the body, which is either HTML with anchor tags or plain
 * text with emoticons and detected links. It ends with setTranslateData, which shows the
 * translation area according to the message's translate status. getView must run before
 * bindViewData, because binding casts the holder and uses the views getView found.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemTextHolder;
import com.talletia.softda.moa.pubaccount.widget.MyURLSpan;
import com.talletia.softda.moa.pubaccount.widget.PubAccMsgLongClickListener;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.LinkMovementClickMethod;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 文本类消息
 * 接收方显示消息
 */
public class ChattingItemTextReceive extends BaseChattingItem
{
    private static final String TAG = "ChattingItemTextReceive";

    /**
     * Long-click listener for the message text and the translation area. In getView it is replaced
     * by the one stored on a reused row, so bindViewData sets up whichever listener that row
     * carries.
     */
    PubAccMsgLongClickListener myLongClickListener;
    
    private int mFlag;

    /**
     * Matches "<a", one or more characters, ">", one or more characters and "</a>" in that order.
     * find() is used, so content such as "see <a href=x>here</a> now" matches in the middle and is
     * parsed as HTML instead of as emoticon text.
     */
    private static final Pattern PATTERN = Pattern.compile("<a.+>.+</a>");

    public ChattingItemTextReceive(int flag, PubAccMsgLongClickListener myClickListener)
    {
        // The two values go to the base class, and getView compares the inherited msgType and
        // sourceType with a recycled holder's. The send item passes a different second value, so
        // sent and received rows are not reused for each other.
        super(3, 2);
        mFlag = flag;
        myLongClickListener = myClickListener;
    }

    /* (non-Javadoc)
     * @see com.talletia.softda.moa.pubaccount.bean.BaseChattingItem#getView(android.view.LayoutInflater, android.view.View)
     */
    @Override
    public View getView(LayoutInflater layoutInflater, View convertView)
    {
        boolean needInflate = true;
        
        // A recycled view is reused only if its holder was built for the same type pair. The cast
        // assumes every view passed in carries a ChattingItemHolder as its plain tag.
        if (convertView != null)
        {
            ChattingItemHolder holder = (ChattingItemHolder) convertView.getTag();
            if (holder.msgType == msgType && holder.sourceType == sourceType)
            {
                // Takes back the listener stored on the row when it was built, replacing the one
                // given to the constructor, so bindViewData configures the listener tied to this
                // view.
                myLongClickListener = (PubAccMsgLongClickListener) convertView.getTag(((ChattingItemTextHolder) holder).tvMsg.getId());
                needInflate = false;
            }
        }
        
        if(needInflate)
        {
            convertView = layoutInflater.inflate(R.layout.pub_acc_msg_item_text_receive, null);
            ChattingItemTextHolder holder = new ChattingItemTextHolder(msgType, sourceType);
            holder.chattingTimeTV = (TextView) convertView.findViewById(R.id.tv_time);
            holder.chattingAvatarIV = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            // Stores the listener under the message TextView's id so a later reuse of this row can
            // fetch it back; the holder itself goes into the plain tag afterwards.
            convertView.setTag(holder.tvMsg.getId(), myLongClickListener);
            // Finds the translation views and starts with the translation area hidden;
            // setTranslateData decides their visibility on every bind.
            initReceiveTranslateWidget(holder,convertView);
            convertView.setTag(holder);
        }
        return convertView;
    }
    
    /**
     * 初始化接收方消息翻译view
     * @param holder 控件的载体
     * @param convertView  view
     */
    private void initReceiveTranslateWidget(ChattingItemTextHolder holder,  View convertView)
    {
        holder.rlTranslateLayout = (RelativeLayout) convertView.findViewById(R.id.rlDialogueReceiveItemTranslate);
        holder.tvTranslateContent = (TextView) convertView.findViewById(R.id.tvDialogueReceiveItemTranslateContent);
        holder.llTranslateFinish = (LinearLayout) convertView.findViewById(R.id.llDialogueReceiveItemTranslateFinish);
        holder.pbItemTranslate = (ProgressBar) convertView.findViewById(R.id.pbReceiveItemTranslate);
        holder.rlTranslateLayout.setVisibility(View.GONE);
        holder.rlTranslateLayout.setVisibility(View.GONE);
    }

    /* (non-Javadoc)
     * @see com.talletia.softda.moa.pubaccount.bean.BaseChattingItem#bindViewData(com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder, int, com.talletia.softda.moa.pubaccount.activity.ChattingUI, com.talletia.softda.im.bean.ImMessage, boolean)
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void bindViewData(ChattingItemHolder holder, int position, ChattingUI context, ImMessage msg,
			boolean showDate) {
    	UcsLog.d(TAG, "bindViewData position[" + position + "] msg[" + msg + "] isShowTime[" + showDate + "]");
    	try {
    		// The cast holds because getView only returns rows whose holder is a
    		// ChattingItemTextHolder for this type pair.
    		ChattingItemTextHolder mHolder = (ChattingItemTextHolder) holder;

    		if (showDate) {
    			mHolder.chattingTimeTV.setVisibility(View.VISIBLE);
    			mHolder.chattingTimeTV.setText(DateFormatUtil.formatDate(msg.getShowTime()));
    		} else {
    			mHolder.chattingTimeTV.setVisibility(View.GONE);
    		}

    		// Only the first account message is displayed. A null or empty list, or a null first
    		// entry, returns here, leaving the avatar, body and translation views with whatever a
    		// previous bind put in them.
    		List<PubAccountMsg> accountMsgs = (List<PubAccountMsg>) msg
        			.getPubAccountMsgArrayList();

        	if (null == accountMsgs || accountMsgs.isEmpty()) { return; }

    		PubAccountMsg pubAccountMsg = accountMsgs.get(0);
    		if (null == pubAccountMsg) {
    			return;
    		}

    		// The avatar is filled from that first entry's public account id together with the
    		// logo cached for that id.
    		PortraitUtil.fillIcenterPubAccountPortrait(context, pubAccountMsg.pubAccId,
    			PsModuleDatacache.getPubAccountLogo(pubAccountMsg.pubAccId), mHolder.chattingAvatarIV);

    		// For anchor-tag content, each URLSpan from the compact HTML parse is swapped for a
    		// MyURLSpan over the same range. The new span is placed before the old one is removed,
    		// because its start and end are read from the old span.
    		if (PATTERN.matcher(pubAccountMsg.content).find()) {
    			Spanned span = Html.fromHtml(pubAccountMsg.content, Html.FROM_HTML_MODE_COMPACT);
    			// If the parsed result is not Spannable, the text view keeps its previous text.
    			if (span instanceof Spannable) {
    				SpannableStringBuilder style = new SpannableStringBuilder(span);
    				URLSpan[] urls = style.getSpans(0, span.length(), URLSpan.class);
    				for (final URLSpan url : urls) {
    					style.setSpan(new MyURLSpan(context, url.getURL(), null), style.getSpanStart(url),
								style.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    					style.removeSpan(url);
    				}
    				mHolder.tvMsg.setText(style);
    				mHolder.tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
    			}
    		} else {
    			// For plain content, emoticons are turned into spans first. identifyLinks then
    			// works on the text view, so the link spans are read back from the view's text and
    			// not from style.
    			SpannableStringBuilder style = FaceParser.getInstance().identifySmileySpans(context,
    				pubAccountMsg.content,
						new String[] {" "});//解析表情
				mHolder.tvMsg.setText(style);
				LinkUtils.identifyLinks(mHolder.tvMsg);//识别链接
				// Each URLSpan found is passed to LinkUtils.changeLink with style as the target
				// builder. All links of this message share one urlPointList. Setting style again
				// afterwards makes the view show the builder that changeLink worked on.
				CharSequence text = mHolder.tvMsg.getText();
				if (text instanceof Spannable) {
					Spannable span = (Spannable) text;
					URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
					ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<RecordUrlStartAndEnd>();
					for (final URLSpan url : urls)
					{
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

    		// The listener is told which message it acts for on every bind, because the same
    		// listener object stays with a recycled row.
    		myLongClickListener.setMessage(msg);
    		// Index 0 is stored under pubAcc_msg_index; setTranslateData puts the same value on
    		// the translation views.
    		mHolder.tvMsg.setTag(R.id.pubAcc_msg_index, 0);
    		mHolder.tvMsg.setOnLongClickListener(myLongClickListener);
    		// This replaces whichever movement method a branch above installed, so taps on links
    		// in the body end up handled by LinkMovementClickMethod.
    		mHolder.tvMsg.setMovementMethod(LinkMovementClickMethod.getInstance());

    		setTranslateData(context,mHolder, msg);
    	}
		catch (Exception e)
		{
			// Any failure during binding is logged and swallowed, so a row can be left partly
			// bound instead of crashing the list.
			UcsLog.d(TAG, "bindViewData exception[" + e.toString() + "]");
			e.printStackTrace();
		}
    }

    /**
     * 根据是否翻译，显示消息翻译控件
     */
    private void setTranslateData(Context context,ChattingItemTextHolder mHolder,ImMessage msg)
    {
        mHolder.rlTranslateLayout.setTag(R.id.pubAcc_msg_index, 0);
        mHolder.tvTranslateContent.setTag(R.id.pubAcc_msg_index, 0);
    	// Statuses 0, 2 and 4 hide the area and clear its text; status 1 shows only the progress
    	// bar; status 3 shows the translated text and the finish row. Any other value leaves the
    	// views as an earlier bind left them.
    	if (msg.translateStatus == 0
				|| msg.translateStatus == 2
				|| msg.translateStatus == 4)
		{
        	mHolder.rlTranslateLayout.setVisibility(View.GONE);
        	mHolder.tvTranslateContent.setText("");
		}
		else if (msg.translateStatus == 1)
		{
			mHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
			// While the progress bar shows, the area has no long-click; the listener is attached
			// only in status 3.
			mHolder.rlTranslateLayout.setOnLongClickListener(null);
			mHolder.tvTranslateContent.setVisibility(View.GONE);
			mHolder.pbItemTranslate.setVisibility(View.VISIBLE);
			mHolder.llTranslateFinish.setVisibility(View.GONE);
		}
		else if (msg.translateStatus == 3)
		{
			mHolder.rlTranslateLayout.setVisibility(View.VISIBLE);
			mHolder.rlTranslateLayout.setOnLongClickListener(myLongClickListener);
			mHolder.pbItemTranslate.setVisibility(View.GONE);
			mHolder.tvTranslateContent.setVisibility(View.VISIBLE);
			mHolder.llTranslateFinish.setVisibility(View.VISIBLE);

			// The translation gets the same emoticon parsing and link rewriting as the plain body,
			// with translateSpan as the target builder and its own urlPointList.
			SpannableStringBuilder translateSpan = FaceParser.getInstance().identifySmileySpans(
					context, msg.translateContent, new String[]{" "});
			mHolder.tvTranslateContent.setText(translateSpan);
			mHolder.tvTranslateContent.setOnLongClickListener(myLongClickListener);

			//翻译内容识别链接
			LinkUtils.identifyLinks(mHolder.tvTranslateContent);
			CharSequence text = mHolder.tvTranslateContent.getText();
			if (text instanceof Spannable) {
				Spannable span = (Spannable) text;
				URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
				ArrayList<RecordUrlStartAndEnd> urlPointList = new ArrayList<>();
				for (final URLSpan url : urls)
				{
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

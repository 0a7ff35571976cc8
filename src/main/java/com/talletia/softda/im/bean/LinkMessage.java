/*
 * Holder with public fields for a chat message whose text contains links: the message, the
 * recorded URL start and end positions, the span, the styled text, the chat URI, a collect flag
 * and a batch-delete listener. It has no behavior of its own.
 */
package com.talletia.softda.im.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.RecordUrlStartAndEnd;

import java.util.ArrayList;

public class LinkMessage {
    public ArrayList<RecordUrlStartAndEnd> urlPointList;
    public ImMessage imMessage;
    public URLSpan url;
    public Spannable sp;
    public boolean isCollect = false;
    public Context context;
    public SpannableStringBuilder style;
    public String chatUri;
    public LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;

}

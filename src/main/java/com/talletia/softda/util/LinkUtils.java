/*
 * Turns plain text in a TextView into tappable links by running Linkify with four patterns: email,
 * https URL, http URL or bare domain or IPv4 address, and digit runs as phone numbers. It also
 * rewrites spans. limitLinklLength puts a SpannedString of a URLSpan's target over that span's
 * range. changeLink replaces a found link with a MyURLSpan carrying the chat's data and records
 * its range. recordUrlCanLink later tests a range against those recorded ranges.
 */
package com.talletia.softda.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.talletia.softda.im.bean.LinkMessage;
import com.talletia.softda.moa.pubaccount.widget.MyURLSpan;

import java.util.List;
import java.util.regex.Pattern;

public class LinkUtils {
  // URL正则表达式
  public static void identifyLinks(TextView textView) {

    
      final Pattern ipRegex = Pattern.compile("(([hH][tT]{2}[pP]://|[wW]{3}\\.)?(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP]://)?[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)");
      final Pattern httpsIpRegex = Pattern.compile("(([hH][tT]{2}[pP][sS]://)(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)|(([hH][tT]{2}[pP][sS]://)[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)");

      final Pattern emailRegex = Pattern.compile("([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)(\\.[a-zA-Z]{1,})");

    // Five to twenty digits, optionally followed by "*" and up to six digits. For example,
    // "12345*67" matches, but "1234" is too short.
    final Pattern phoneRegex = Pattern.compile("\\d{5,20}(\\*\\d{1,6})?");

    Linkify.addLinks(textView, emailRegex, "mailto:");
    Linkify.addLinks(textView, httpsIpRegex, "https://");
    Linkify.addLinks(textView, ipRegex, "http://");
    Linkify.addLinks(textView, phoneRegex, "tel:");
    
  }

 
  /**
   * Offsets are read from s after the span is removed from ssb, so s must still carry the span at
   * that point. The new SpannedString covers exactly the old link's range.
   */
  public static void limitLinklLength(URLSpan span, SpannableStringBuilder ssb, Spannable s) {
    SpannedString link;
    String url = span.getURL();
      link = new SpannedString(url);

    ssb.removeSpan(span);
    ssb.setSpan(link, s.getSpanStart(span), s.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  public interface OnBatchDeleteStateListener {
    boolean getBatchDeleteState();
  }
  
    /** The link found in the row's text becomes the chat's touchable span over the same words in style, and its place is kept. */
    public static void changeLink(LinkMessage msg){
        // Offsets come from msg.sp but the new span goes on msg.style, so both texts must share
        // the same character positions for the link to land on the same words.
        int start = msg.sp.getSpanStart(msg.url);
        int end = msg.sp.getSpanEnd(msg.url);
        MyURLSpan span = new MyURLSpan(msg.context, msg.url.getURL(), msg.chatUri);
        span.setImMessage(msg.imMessage);
        span.setIsCollect(msg.isCollect);
        span.setBatchDeleteStateListener(msg.batchDeleteStateListener);
        msg.style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The recorded range is what recordUrlCanLink checks against later.
        msg.urlPointList.add(new RecordUrlStartAndEnd(start, end));
    }
    
    /*** 
     * 根据超链的开始和结束索引判断是否为合法链接:在录音转文字存在
     * @param recordUrlStartAndEnds
     * @param start
     * @param end
     */
    public static boolean recordUrlCanLink(List<RecordUrlStartAndEnd> recordUrlStartAndEnds, int start,
            int end)
    {
        for (RecordUrlStartAndEnd recordUrlStartAndEnd : recordUrlStartAndEnds) {
            // The overlap test is inclusive at both ends. For a recorded range [3,8], a query of
            // start 8, end 10 passes because 8>=8 and 3<=10. An empty list returns false.
            if(recordUrlStartAndEnd.getEnd() >= start && recordUrlStartAndEnd.getStart() <= end){
                return true;
            }
        }

        return false;
    }
}

/*
 * Turns plain text into clickable text for a TextView. match runs three regex scanners over one
 * Spannable: HTTPS URLs first, then HTTP-style URLs and bare hosts, then long digit runs. Each
 * scanner sets a span at every hit through addLinks, which reports whether anything matched, so
 * match can choose between the spanned text with link movement and the plain string. URL spans
 * open their target through a routed URL service; number spans open a dialog offering dial, copy
 * or join meeting.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.links;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.router.urltransit.UrlTransitInterface;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseAppActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalLinkfyUtils {
    /**
     * Five to twenty digits, optionally followed by a star and one to six digits, so
     * "0123456789*42" matches as a whole while "1234" does not match.
     */
    static final String EXPRESSION_NUMBER = "[0-9]{5,20}(\\*[0-9]{1,6})?";
    static final String TAG = "LinkUtils";

    public static final String NET_PATTERN_HTTP = "(([hH][tT]{2}[pP]://|[wW]{3}\\.)?"
            + "(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?"
            + "(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)"
            + "|(([hH][tT]{2}[pP]://)?"
            + "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}"
            + "(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";

    public static final String NET_PATTERN_HTTPS = "(([hH][tT]{2}[pP][sS]://)"
            + "(([-A-Za-z0-9_]+\\.)+[a-zA-Z]{2,})(:[0-9]{1,5})?"
            + "(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)"
            + "|(([hH][tT]{2}[pP][sS]://)"
            + "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}"
            + "(:[0-9]{1,5})?(/[-A-Za-z0-9+&#/%?=~_!:,\\.;@()]*)?)";
    static final String STR_TEL_TO  = "tel:";

    /**
     * match supplies a Matcher over the whole text; addLinks then calls onMatch with each hit's
     * text and bounds so the implementation can set its own span.
     */
    static interface SpanMatcher {
        Matcher match(Spannable s);
        void onMatch(String matcher, int start, int end, Spannable s);
    }

    public static void match(Activity context, TextView tv, String str) {
        LogTools.d(TAG, "match: %s",str);

        SpannableString ss = SpannableString.valueOf(str);

        // Matchers run in this order: HTTPS, then HTTP, then numbers. Each one scans the whole
        // original text.
        boolean result = addLinks(ss, new HttpsUrlSpanMatcher(context),
                new HttpUrlSpanMatcher(context), new NumberSpanMatcher(context));
        // With no hit, the original string is set and no movement method is installed, so the view
        // keeps its default touch handling.
        if (result) {
            tv.setText(ss);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv.setText(str);
        }
    }

    /**
     * Runs the matchers in argument order on the same Spannable, so spans from every matcher pile
     * up there; returns true if any matcher reported at least one hit, and false for no hits or no
     * matchers.
     */
    final static boolean addLinks(Spannable text, SpanMatcher... matchers) {

        boolean haveLinks = false;

        for (SpanMatcher matcher : matchers) {

            Matcher m = matcher.match(text);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                String matcherStr = m.group(0);
                LogTools.d(TAG, "makeUrl: %s",matcherStr);

                matcher.onMatch(matcherStr, start, end, text);
                haveLinks = true;
            }

        }

        return haveLinks;
    }

    /**
     * Marks phone-like digit runs; its spans open the operation dialog rather than a URL.
     */
    static class NumberSpanMatcher implements SpanMatcher {
        Pattern pattern = Pattern.compile(EXPRESSION_NUMBER, Pattern.CASE_INSENSITIVE);
        Activity context;

        public NumberSpanMatcher(Activity context) {
            this.context = context;
        }

        @Override
        public Matcher match(Spannable s) {
            return pattern.matcher(s);
        }

        @Override
        public void onMatch(String matchStr, int start, int end, Spannable s) {

            String finalNumber = matchStr;
            // Final copy captured by the anonymous span below.
            final String fn = finalNumber;

            // Anonymous MyURLSpan keeps the blue, non-underlined look but replaces the routed URL
            // open with the dialog.
            s.setSpan(new MyURLSpan(context, matchStr) {
                @Override
                public void onClick(View view) {
                    showOpDialog(context, view, fn);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    /**
     * Shows a dialog titled with the matched number. Each item's position in items is the which
     * value the switch handles, so reordering one needs the other changed too. The dialog is
     * registered with the host when it is a BaseAppActivity.
     */
    private static void showOpDialog(Context context, View view, final String data) {
        final String[] items = new String[]{
                context.getString(R.string.calendar_text_call),
                context.getString(R.string.calendar_text_copy),
                context.getString(R.string.calendar_event_join)
        };

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(data)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0: {/* 拨打电话 */
                                Uri uri = Uri.parse(STR_TEL_TO + data);
                                // ACTION_DIAL opens the dialer with the number filled in; it does
                                // not place the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                context.startActivity(intent);
                            }
                            break;
                            case 1: {/* 复制 */
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // If the clipboard service is unavailable, nothing is copied and
                                // no toast is shown.
                                if (clipboardManager != null) {
                                    ClipData mClipData = ClipData.newPlainText(null, data);
                                    clipboardManager.setPrimaryClip(mClipData);
                                    MyToast.show(context, R.string.calendar_text_copied);
                                }
                            }
                                break;
                            case 2: {/* 加入会议 */
                                RichMeetingUtil.joinConference(context, data);
                            }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();

        if (context instanceof BaseAppActivity) {
            (( BaseAppActivity) context).addDialog(dialog);
        }

    }

    static class HttpUrlSpanMatcher implements SpanMatcher {
        Pattern netPatternHttp = Pattern.compile(NET_PATTERN_HTTP);
        Activity context;

        public HttpUrlSpanMatcher(Activity context) {
            this.context = context;
        }

        @Override
        public Matcher match(Spannable s) {
            return netPatternHttp.matcher(s);
        }

        @Override
        public void onMatch(String matcherStr, int start, int end, Spannable s) {
            Uri uri = Uri.parse(matcherStr);
            String matchStr = matcherStr;
            if (TextUtils.isEmpty(uri.getScheme()) || !"http".equalsIgnoreCase(uri.getScheme())) {
                matchStr = "http://" + matcherStr;
            }

            s.setSpan(MyURLSpan.url(context, matchStr), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    static class HttpsUrlSpanMatcher implements SpanMatcher {
        Pattern netPatternHttps = Pattern.compile(NET_PATTERN_HTTPS);
        Activity context;

        public HttpsUrlSpanMatcher(Activity context) {
            this.context = context;
        }

        @Override
        public Matcher match(Spannable s) {
            return netPatternHttps.matcher(s);
        }


        @Override
        public void onMatch(String matcherStr, int start, int end, Spannable s) {

            Uri uri = Uri.parse(matcherStr);
            String matchStr = matcherStr;
            if (TextUtils.isEmpty(uri.getScheme())) {
                matchStr = "https://" + matcherStr;
            }

            s.setSpan(MyURLSpan.url(context, matchStr), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static class MyURLSpan extends ClickableSpan {

        public String mUrl;

        public Activity mContext;

        MyURLSpan(Activity context, String url) {
            mUrl = url;
            this.mContext = context;
        }

        public static ClickableSpan url(Activity context, String url) {

            return new MyURLSpan(context, url);
        }

        /**
         * Draws link text in blue, without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Looks up the URL transit service by its router path; when no service is resolved,
            // the click does nothing.
            UrlTransitInterface service = (UrlTransitInterface) ARouter.getInstance()
                    .build("/cn_com_talletia_url_transit/urltransitService").navigation();
            if (service != null) {
                service.openUrl(mContext, mUrl);
            }
        }

    }

}

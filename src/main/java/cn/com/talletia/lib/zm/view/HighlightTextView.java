/*
 * A TextView that colours every case-insensitive occurrence of a stored key in the text passed to
 * setContentText. The key must be set before setContentText, because changing it does not redraw
 * text already shown. A null or empty text clears the view, and a null or empty key shows the text
 * uncoloured.
 */
package cn.com.talletia.lib.zm.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.com.talletia.lib.zm.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可以高亮显示内容的TextView
 *
 */
public class HighlightTextView extends AppCompatTextView{

    private String mHighlightKey = "";

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHighlightKey(String key) {
        this.mHighlightKey = key;
    }
    public final void setContentText(String orgString) {
        if (TextUtils.isEmpty(orgString)) {
            setText("");
        } else if (TextUtils.isEmpty(mHighlightKey)) {
            setText(orgString);
        } else {

            Spannable spannable = new SpannableString(orgString);
            // Matching is case-insensitive and runs on the original text itself, so match offsets
            // always fit it.
            // 关键字按字面匹配，不作为正则表达式
            Pattern p = Pattern.compile(Pattern.quote(mHighlightKey), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher m = p.matcher(orgString);
            // find() resumes after each match, so matches never overlap: key "aa" colours 0–2 and
            // 2–4 in "aaaa", but only 0–2 in "aaa". Each match gets its own span, and the colour
            // resource is resolved each time.
            while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.search_contact_highlight_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(spannable);
        }
    }
}

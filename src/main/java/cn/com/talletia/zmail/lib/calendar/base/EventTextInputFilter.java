/*
 * An InputFilter that removes from each edit every character matched by PATTERN_INPUT_TEXT_INVALID
 * and shows a toast whenever anything was removed. getValidInput does the removal and is also
 * usable on its own. setInputFilter installs the filter on an EditText.
 */
package cn.com.talletia.zmail.lib.calendar.base;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventTextInputFilter implements InputFilter {
     /**
      * Matches supplementary characters whose high surrogate is D83C or D83D, and the range 2600
      * to 27FF.
      */
     static final String PATTERN_INPUT_TEXT_INVALID="[\uD83C\uDC00-\uD83C\uDFFF]"
            + "|[\uD83D\uDC00-\uD83D\uDFFF]"
            +"|[\u2600-\u27ff]";
     static final String TAG="EventTextFilter";
     /**
      * Compiled once and shared by every filter instance and by getValidInput.
      */
     static Pattern pattern = Pattern.compile(
            PATTERN_INPUT_TEXT_INVALID,
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells the framework to keep the original input unchanged.
        if (source==null){
            return null;
        }
        String validInput = getValidInput(source.toString());
        // The toast appears whenever something typed is stripped, including in mixed text; text
        // cleaned for display (ZMailCalendarUtil.getEffective) shows none.
        if (validInput.length() != source.length()) {
            MyToast.show(ContextProviderKt.context(), R.string.ns_text_digit);
        }
        LogTools.d(TAG, " filter(%s): %s(%d, %d), %s(%d, %d)", validInput, source, start, end, dest, dstart, dend);
        // Spans are kept only when nothing was removed, because removal would shift their offsets.
        // The spans of source between start and end are copied to offset 0 of the new text.
        if (source instanceof Spanned && validInput.length() == source.length()){
            SpannableString subject=new SpannableString(validInput);
            TextUtils.copySpansFrom((Spanned) source,start,end,null,subject,0);
            return subject;
        }else {
            return validInput;
        }
    }

    /**
     * Deletes every match instead of replacing it, so "ab☀c" (☀ is U+2600) becomes "abc".
     */
    public  static  String getValidInput(CharSequence charSequence){
        final Matcher m = pattern.matcher(charSequence);
        return m.replaceAll("");
    }

    /**
     * 给EditText 设置过滤器
     * @param editText
     */
    public  static void setInputFilter(EditText editText){
        // Replaces the whole filter array, so any filters already set on the EditText, such as a
        // length limit, are dropped.
        editText.setFilters(new InputFilter[]{new EventTextInputFilter()});
    }

}

/*
 * A SpannableString with a chainable setSpanPart that applies several span objects to one range in
 * one call.
 */
package com.talletia.softda.widget.textselecthelper.spanbuilder;

import android.text.SpannableString;
import android.text.Spanned;

public class SpanBuilder extends SpannableString {

    public SpanBuilder(CharSequence source) {
        super(source);
    }

    public SpanBuilder() {
        super("");
    }

    public SpanBuilder setSpanPart(int start, int end, Object... what) {
        // A range where start equals end is still accepted, and null entries in what are skipped
        // one by one rather than aborting the call.
        if (start > end || what == null || what.length == 0) {
            return this;
        }
        for (Object item : what) {
            if (null != item) {
                super.setSpan(item, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

}

package com.talletia.softda.widget.textselecthelper.spanbuilder;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * Styled text built part by part: builder(base).text(part).newSpanPart(start, end, spans).build()
 * appends each part to base (keeping the spans of both), and newSpanPart puts spans over a range of
 * the part appended last.
 */
public class Spans extends SpannableStringBuilder {

    public static Builder builder() {
        return new Builder(null);
    }

    public static Builder builder(CharSequence base) {
        return new Builder(base);
    }

    public static class Builder {
        private final Spans spans = new Spans();
        private int partStart;

        private Builder(CharSequence base) {
            if (base != null) {
                spans.append(base);
            }
            partStart = spans.length();
        }

        public Builder text(CharSequence part) {
            partStart = spans.length();
            if (part != null) {
                spans.append(part);
            }
            return this;
        }

        public Builder newSpanPart(int start, int end, Object... what) {
            for (Object span : what) {
                spans.setSpan(span, partStart + start, partStart + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public Spans build() {
            return spans;
        }
    }
}

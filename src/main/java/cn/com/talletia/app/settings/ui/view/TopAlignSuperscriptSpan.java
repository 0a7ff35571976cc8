/*
 * Draws the spanned text smaller and raised so its top lines up with the top of the surrounding
 * text, optionally lowered by a fraction.
 */
package cn.com.talletia.app.settings.ui.view;

import android.text.TextPaint;
import android.text.style.SuperscriptSpan;

import androidx.annotation.NonNull;

public class TopAlignSuperscriptSpan extends SuperscriptSpan {
    protected float fontScale = 1.5f;
    float shiftPercentage = 0;

    public TopAlignSuperscriptSpan(float shiftPercent) {
        shiftPercentage = shiftPercent;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        float ascent = tp.ascent();

        tp.setTextSize(tp.getTextSize() / fontScale);

        float ascent2 = tp.getFontMetrics().ascent;

        // Adds (1 - shiftPercentage) times the ascent difference; ascents are negative, so with
        // ascent -30 and ascent2 -20, a shift of 0 raises the text 10 px and 0.5 raises it 5 px.
        tp.baselineShift = (int) (tp.baselineShift + (ascent - shiftPercentage * ascent - (ascent2 - shiftPercentage * ascent2)));
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        // Measuring with the same scaled paint keeps the reserved width equal to what is drawn.
        updateDrawState(paint);
    }
}

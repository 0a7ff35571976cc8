/*
 * Builds single-line BoringLayout text for a calendar cell from the paint's font metrics, centered
 * and cut with an ellipsis at the given width, and stores a baseline derived from the cell
 * rectangle. create does this setup once, and drawView then draws the stored string at a
 * gravity-chosen x on that baseline onto any canvas.
 */
package cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

/**
 *
 * Description:
 *  文本静态的布局，避免频繁的创建和销毁
 *
 */

class TextLayout extends BoringLayout {
    /**
     * 行间距默认1.0
     */
    private static final float SPACING_MULT = 1.0f;
    /**
     * 行间插值
     */
    private static final float SPACING_ADD = 0.0f;
    // 左右内边距
    private static final int PADDING_TEXT = 3;

    /**
     * Static factory that passes every argument straight to the constructor.
     */
    public static TextLayout make(CharSequence text, TextPaint paint, int outerWidth, Alignment align, float spacingmult, float spacingadd, Metrics metrics, boolean includepad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        return new TextLayout(text, paint, outerWidth, align, spacingmult, spacingadd, metrics, includepad, ellipsize, ellipsizedWidth);
    }

    public TextLayout(CharSequence text, TextPaint paint, int outerWidth, Alignment align, float spacingMult, float spacingAdd, Metrics metrics, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        super(text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth);
    }

    /**
     * Y轴偏移
     */
    float offsetY;
    String textStr;
    String textStrKey;

    /**
     * 创建一个指定的游离于屏幕外的静态文本布局,无状态,可复用
     *
     * @param string key值
     * @param rectF  文本所在单元格rect
     * @param width  文本布局宽度
     * @param paint 文本绘制画笔
     * @return TextLayout
     */
    public static TextLayout create(String string, Rect rectF, int width, TextPaint paint) {
        // Metrics are copied from the paint instead of measured from the text, so every layout
        // made with one paint gets the same line height whatever the string.
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        Metrics metrics = new Metrics();
        metrics.ascent = metricsInt.ascent;
        metrics.bottom = metricsInt.bottom;
        metrics.top = metricsInt.top;
        metrics.leading = metricsInt.leading;
        metrics.descent = metricsInt.descent;

        // 游离于屏幕外的文字布局,无状态
        TextLayout result = TextLayout.make(string, paint, width, Alignment.ALIGN_CENTER,
                SPACING_MULT, SPACING_ADD, metrics, true, TextUtils.TruncateAt.END, width);

        // Baseline y for drawing: the cell's vertical center pushed down by the first line's
        // descent.
        result.offsetY = rectF.exactCenterY() + result.getLineDescent(0);
        // textStrKey keeps the string passed in, while textStr holds the layout's own text, which
        // is what drawView draws.
        result.textStrKey = string;
        result.textStr = result.getText().toString();
        return result;
    }

    public String getTextStr() {
        return textStr;
    }



    /**
     * 绘制文本
     */
    public void drawView(Canvas canvas,int gravity) {
        float startX;
        switch (gravity) {
            case Gravity.LEFT:
                startX = PADDING_TEXT;
                break;

            case Gravity.RIGHT:
                startX = getWidth() - getPaint().measureText(getTextStr()) - PADDING_TEXT;
                break;

            case Gravity.CENTER:
            default:
                startX = getLineLeft(0);
                break;
        }

        float stopY = offsetY;
        canvas.drawText(getTextStr(), startX, stopY, getPaint());
    }
}

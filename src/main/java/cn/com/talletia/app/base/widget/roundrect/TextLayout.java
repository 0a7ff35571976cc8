/*
 * Builds a single-line BoringLayout sized to a text size and draws its text inside a bounds
 * rectangle. create copies the paint's font metrics into BoringLayout metrics and builds the
 * layout through make. It then stores a baseline in offsetY and caches the layout's own text.
 * drawView later reads that cached text and offsetY and picks the horizontal start from a gravity
 * value, so create must run first.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * Description : 圆环文本，采用BoringLayout的方式绘制文本。
 */
public class TextLayout extends BoringLayout {

    /**
     * Multiplier 1.0 and extra 0 give plain single-line spacing when create builds the layout.
     */
    private static final float SPACING_MULT = 1.0f;
    private static final float SPACING_ADD = 0.0f;
    private static final Paint HIGHT_PAINT = null;
    private static final Path HIGHT_PATH = null;
    /**
     * Pixel gap kept from the left or right edge in drawView.
     */
    private static final int PADDING_TEXT = 3;
    private static final int OFFSET_VERTICAL = 0;
    Layout layout;
    float offsetX;
    float offsetY;
    String textStrKey;
    String textStr;

    public TextLayout(CharSequence source, TextPaint paint, int outerWidth, Alignment alignment, float spacingMult, float spacingAdd, Metrics metrics, boolean includepad, TextUtils.TruncateAt trustAt, int ellipsizedWidth) {
        super(source, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includepad, trustAt, ellipsizedWidth);
    }

    /**
     * Forwards every argument unchanged to the constructor; only create fills in offsetY and the
     * text fields afterwards.
     */
    public static TextLayout make(CharSequence source, TextPaint paint, int outerWidth, Alignment alignment, float spacingMult, float spacingAdd, Metrics metrics, boolean includepad, TextUtils.TruncateAt trustAt, int ellipsizedWidth) {
        return new TextLayout(source, paint, outerWidth, alignment, spacingMult, spacingAdd, metrics, includepad, trustAt, ellipsizedWidth);
    }

    /**
     * Description : 圆圈文本：在圆圈正中绘制文本
     *
     * @param textStr
     * @param bounds
     * @param textSize
     * @param paint
     * @return TextLayout
     */
    public static TextLayout create(String textStr, Rect bounds, int textSize, TextPaint paint) {
        // Each font metric is copied field by field into the Metrics that BoringLayout takes, and
        // width is left at its default.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Metrics boringMetrics = new Metrics();
        boringMetrics.ascent = fm.ascent;
        boringMetrics.bottom = fm.bottom;
        boringMetrics.top = fm.top;
        boringMetrics.leading = fm.leading;
        boringMetrics.descent = fm.descent;
        // textSize is passed both as the outer width and as the ellipsize width, so the layout is
        // textSize pixels wide whatever the string length.
        TextLayout textLayout = TextLayout.make(
                textStr,
                paint,
                textSize,
                Alignment.ALIGN_CENTER,
                SPACING_MULT,
                SPACING_ADD,
                boringMetrics,
                true,
                TextUtils.TruncateAt.END,
                textSize
        );
        // 垂直方向居中的基线位置
        textLayout.offsetY =
                (bounds.exactCenterY()
                        + textLayout.getLineDescent(0));
        // Keeps the string exactly as passed in, while textStr below is read back from the built
        // layout.
        textLayout.textStrKey = textStr;

        textLayout.textStr = textLayout.getText().toString();

        return textLayout;
    }

    /**
     * Only create sets this, so a layout built through make alone returns null here.
     */
    public String getTextStr() {
        return textStr;
    }


    /**
     * Description : 绘制文本
     *
     * @param canvas
     * @param gravity
     */
    public void drawView(Canvas canvas, int gravity) {
        final float textLeft;
        // Gravity is matched by equality, so a combined value such as LEFT|CENTER_VERTICAL falls
        // to the default branch.
        switch (gravity) {
            case Gravity.LEFT:
                textLeft = PADDING_TEXT;
                break;
            case Gravity.RIGHT:
                // Right-aligns by measuring the string: width 40 and a measured text of 20 give a
                // left edge of 40 - 20 - 3 = 17.
                textLeft = getWidth() - getPaint().measureText(getTextStr()) - PADDING_TEXT;
                break;
            default:
                textLeft = getLineLeft(0);
                break;
        }
        // 绘制文本
        canvas.drawText(getTextStr(), textLeft, (this.offsetY), getPaint());
    }

}

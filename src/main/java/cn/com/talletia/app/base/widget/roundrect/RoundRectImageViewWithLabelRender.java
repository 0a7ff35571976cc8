/*
 * Extends the circular render with a label. After the round image is drawn, the bottom segment of
 * the circle, labelRatio percent of the size tall, is filled with the label background and the
 * label text is centered in it. postStyleChanged bakes the label colors and text size into paints,
 * while the text and ratio are read on every draw. The style must be a
 * RoundRectViewWithLabelStyle.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

public class RoundRectImageViewWithLabelRender extends RoundRectImageViewRender {
    protected Paint mLabelBgPaint;
    protected Paint mLabelTextPaint;
    @Override
    public void postStyleChanged() {
        super.postStyleChanged();
        RoundRectViewWithLabelStyle viewStyle = getLabelStyle();

        mLabelBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelBgPaint.setAntiAlias(true);
        mLabelBgPaint.setStyle(Paint.Style.FILL);
        mLabelBgPaint.setColor(viewStyle.mLabelBgColor);

        mLabelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLabelTextPaint.setAntiAlias(true);
        mLabelTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLabelTextPaint.setColor(viewStyle.mLabelTextColor);
        mLabelTextPaint.setTextSize(viewStyle.mLabelTextSize);
        Paint.FontMetrics fontMetrics = mLabelTextPaint.getFontMetrics();
        // Half of top plus bottom is the offset from the baseline to the text's vertical middle.
        // Subtracting it when drawing centers the text on a given y.
        mTextOffsetY = fontMetrics.top / 2 + fontMetrics.bottom / 2;
    }

    @Override
    public void render(Canvas canvas, RoundRectImageView imageView) {
        super.render(canvas, imageView);
        RoundRectViewWithLabelStyle viewStyle = getLabelStyle();

        // Null or empty text draws no label, only the round image.
        if (TextUtils.isEmpty(viewStyle.mText)) {
            return;
        }
        int labelHeight = 0;
        if (viewStyle.mLabelRatio != 0) {
            labelHeight = (mSize * viewStyle.mLabelRatio) / 100;
        }
        String text = viewStyle.mText;
        float text_width = mLabelTextPaint.measureText(text);
        // Trims characters from the end until the text fits the view width. mTextOffsetWidth keeps
        // the trimmed width and is left alone when the text already fits.
        while (text_width > mWidth && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
            text_width = mLabelTextPaint.measureText(text);
            mTextOffsetWidth = text_width;
        }
        float borderWidth = viewStyle.mBorderWidth;

        RectF rectF = new RectF(borderWidth, borderWidth,
                mSize - borderWidth, mSize - borderWidth);
        // Example: mSize 100, no border and ratio 30 give labelHeight 30, radius 50 and d -20.
        // Then o is acos(-0.4), about 113.6 degrees, and the arc starts at 23.6 degrees and sweeps
        // 132.8 degrees. Both ends lie 20 below the center, and close() joins them into a cap 30
        // tall at the bottom. A ratio of 0 gives o 180 and a zero sweep, so nothing is filled.
        float radius = mSize / 2 - borderWidth;
        float d = labelHeight - radius;
        float l = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(d, 2));
        float o = (float) (180 / (Math.PI / Math.acos(d / radius)));
        float sweepAngle = (float) (Math.abs(180 - o) * 2);
        Path path = new Path();
        path.moveTo(radius + l, labelHeight);
        path.addArc(rectF, (270 + o) % 360, sweepAngle);
        path.close();
        canvas.drawPath(path, mLabelBgPaint);

        // Example: mSize 100, no border, labelHeight 30 and offset -10.5 put the baseline at
        // 95.5.
        canvas.drawText(text, mWidth / 2 - text_width / 2,
                mSize - borderWidth - labelHeight / 2f - mTextOffsetY, mLabelTextPaint);
    }
    /**
     * Casts the shared style, so any other style type throws ClassCastException here.
     */
    protected RoundRectViewWithLabelStyle getLabelStyle(){
        return (RoundRectViewWithLabelStyle) mViewStyle;
    }

    float mTextOffsetWidth;
    float mTextOffsetY;
}

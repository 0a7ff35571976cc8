/*
 * Adds label settings to the round style. They are read from a second attribute set, can be
 * changed through chained setters, and are pushed to the registered render when post is called.
 * Text and ratio take effect on the next draw, but colors and text size live in paints the render
 * builds in postStyleChanged, so changes to them need post.
 */
package cn.com.talletia.app.base.widget.roundrect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import cn.com.talletia.app.base.widget.IViewRender;
import cn.com.talletia.lib.R;

public class RoundRectViewWithLabelStyle extends RoundRectViewStyle {
    public int mLabelRatio;
    public String mText;
    public int mLabelBgColor;
    public int mLabelTextColor;
    public float mLabelTextSize;

    IViewRender mViewRender;

    @Override
    public void analysisAttrs(Context context, AttributeSet attrs, TypedArray typedArray) {
        super.analysisAttrs(context,attrs, typedArray);
        // The base typed array covers only RoundRectView, so the label attributes need their own
        // lookup, which is recycled once read.
        TypedArray typedArrayWithLabel = context.obtainStyledAttributes(attrs,
                R.styleable.RoundRectViewWithLabel);
        // The default ratio of 30 makes the label 30 percent of the circle's size. The text-size
        // default of 24 is in raw pixels, because getDimension returns its default unconverted.
        mLabelRatio = typedArrayWithLabel.getInt(R.styleable.RoundRectViewWithLabel_rrt_label_ratio,30);
        mText = typedArrayWithLabel.getString(R.styleable.RoundRectViewWithLabel_rrt_label_text);
        mLabelBgColor = typedArrayWithLabel.getColor(R.styleable.RoundRectViewWithLabel_rrt_label_bg_color, Color.BLUE);
        mLabelTextColor = typedArrayWithLabel.getColor(R.styleable.RoundRectViewWithLabel_rrt_label_text_color, Color.BLACK);
        mLabelTextSize = typedArrayWithLabel.getDimension(R.styleable.RoundRectViewWithLabel_rrt_label_text_size, 24);
        typedArrayWithLabel.recycle();
    }

    public RoundRectViewWithLabelStyle setLabelBgColor(int labelBgColor) {
        mLabelBgColor = labelBgColor;
        return this;
    }

    public RoundRectViewWithLabelStyle setLabeTextColor(int labelTextColor) {
        mLabelTextColor = labelTextColor;
        return this;
    }

    public RoundRectViewWithLabelStyle setLabelTextSize(int textSize) {
        mLabelTextSize = textSize;
        return this;
    }

    public RoundRectViewWithLabelStyle setLabelText(String text) {
        mText = text;
        return this;
    }

    public RoundRectViewWithLabelStyle setLabelRatio(int labelRatio) {
        mLabelRatio = labelRatio;
        return this;
    }

    /**
     * Without a prior register call there is no render, and nothing happens.
     */
    public void post(){
        if (null == mViewRender){
            return;
        }
        mViewRender.postStyleChanged();
    }

    @Override
    public void register(IViewRender viewRender) {
        // Only one render is kept; a later registration replaces the earlier one.
        mViewRender = viewRender;
    }
}

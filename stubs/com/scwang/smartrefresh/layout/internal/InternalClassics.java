// Stand-in for the common part of SmartRefreshLayout's classic header and footer (com.scwang.smartrefresh 1.x
// is not served by the registry): a title line with a small progress view beside it, in the words that the app
// set or else in the screen's language.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout implements RefreshInternal {
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;
    protected final LinearLayout mTextLayout;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(0, pad, 0, pad);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mTextLayout = new LinearLayout(context);
        mTextLayout.setOrientation(VERTICAL);
        mTextLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTextLayout.addView(mTitleText);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(mTextLayout, textParams);
    }

    /** The words that the app set, or else those of the screen's language (Chinese or English). */
    protected String words(String set, String inChinese, String inEnglish) {
        return set != null ? set : "zh".equals(getResources().getConfiguration().getLocales().get(0).getLanguage()) ? inChinese : inEnglish;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected void showProgress(boolean show) {
        mProgressView.setVisibility(show && mProgressView.getLayoutParams().width > 0 ? VISIBLE : GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    public T setTextSizeTitle(float sp) {
        mTitleText.setTextSize(sp);
        return (T) this;
    }

    /**
     * Sizes only the progress view, as this stub has no arrow image; SmartRefreshLayout's classic
     * header and footer size both the arrow and the progress images here.
     */
    public T setDrawableSize(float dp) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(dp);
        mProgressView.setLayoutParams(params);
        if (params.width == 0) {
            mProgressView.setVisibility(GONE);
        }
        return (T) this;
    }

    public T setPrimaryColorId(int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return (T) this;
    }

    public T setAccentColorId(int colorId) {
        setAccentColor(ContextCompat.getColor(getContext(), colorId));
        return (T) this;
    }

    protected void setAccentColor(int color) {
        mTitleText.setTextColor(color);
    }

    /**
     * Only stored and handed back by getSpinnerStyle in this stub; in SmartRefreshLayout,
     * getSpinnerStyle is part of the header and footer contract and the layout reads it to decide
     * how the view moves.
     */
    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return (T) this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }
}

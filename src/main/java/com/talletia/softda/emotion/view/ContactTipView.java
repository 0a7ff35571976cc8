/*
 * A frame layout that holds one inflated tip view containing two text views, a name label and a
 * second label. Both start visible. After setTvMeasuredVisibility runs, only one of them shows.
 * All constructors chain to the three-argument one, which builds the child view through
 * createPauseView.
 */
package com.talletia.softda.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.softda.R;

public class ContactTipView extends FrameLayout {
    protected View mPauseView;

    private TextView desc;
    private TextView tvMeasured;

    public ContactTipView(@NonNull Context context) {
        this(context, null);
    }

    public ContactTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPauseView = createPauseView();
        // -2 is WRAP_CONTENT for both width and height.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(-2, -2);
        addView(mPauseView, layoutParams);
    }

    /**
     * This runs from the constructor, before any subclass fields are initialised. An override must
     * still assign desc and tvMeasured, or setTvMeasuredVisibility throws a NullPointerException.
     */
    protected View createPauseView() {
        View pauseView = LayoutInflater.from(this.getContext()).inflate(R.layout.view_contact_tip_layout, this, false);
        desc = (TextView)pauseView.findViewById(R.id.tv_emoji_tooltip_name);
        tvMeasured = (TextView) pauseView.findViewById(R.id.tv_measured);

        tvMeasured.setVisibility(VISIBLE);
        pauseView.setVisibility(VISIBLE);

        return pauseView;
    }

    /**
     * Any value other than VISIBLE, such as INVISIBLE, takes the else branch: it hides tvMeasured
     * with GONE and shows desc.
     */
    public void setTvMeasuredVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            tvMeasured.setVisibility(VISIBLE);
            desc.setVisibility(GONE);
        } else {
            tvMeasured.setVisibility(GONE);
            desc.setVisibility(VISIBLE);
        }
    }

    public void setDec(String dec) {
        if (desc != null) {
            desc.setText(dec);
        }
    }
}

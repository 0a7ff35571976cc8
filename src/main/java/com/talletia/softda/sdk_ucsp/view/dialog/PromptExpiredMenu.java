/*
 * Gives a dismissable banner about meeting expiry, with a close icon, a tip text and an optional
 * delay button. The layout is inflated once, and its tip margin and window height change by
 * whether PreferenceUtil reports a Chinese language. Swiping up hides the banner:
 * onInterceptTouchEvent saves the y position on touch-down. It then claims any move that rises
 * further than a set threshold, and onTouch hides the view on that kind of move. Showing or hiding
 * the delay button also moves the tip's end margin, so the text fills the space the button frees.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.PreferenceUtil;

public class PromptExpiredMenu extends FrameLayout implements View.OnTouchListener {

    private View mMenuView;

    private TextView delayTimeButton;

    private ImageView closedButton;
    private Context context;
    private TextView textTip;
    private TextView sign;

    public PromptExpiredMenu(Context context) {
        this(context, null);
    }

    public PromptExpiredMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createView must run before setOnClick, since it is what assigns closedButton.
     */
    public PromptExpiredMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mMenuView = createView();

        addView(mMenuView);

        setOnClick();
        setOnTouchListener(this);
        // Being long-clickable makes the view take touch events itself, so onTouch keeps getting
        // move events after the down event.
        setLongClickable(true);
    }

    private void setOnClick() {
        closedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the banner; a caller can show it again by setting it back to VISIBLE.
                PromptExpiredMenu.this.setVisibility(View.GONE);
            }
        });
    }

    protected View createView() {
        // Inflates with attachToRoot false so the constructor can add the view itself through
        // addView.
        View view = LayoutInflater.from(context).inflate(R.layout.video_meeting_expire_dialog, this, false);

        view.setVisibility(View.VISIBLE);

        delayTimeButton = view.findViewById(R.id.dialog_delay_time);
        closedButton = view.findViewById(R.id.dialog_delay_closed);
        textTip = view.findViewById(R.id.text_tip);
        sign = view.findViewById(R.id.sign);

        RelativeLayout notifyWindow = view.findViewById(R.id.notify_window);
        RelativeLayout.LayoutParams textTipLayoutParams = (RelativeLayout.LayoutParams) textTip.getLayoutParams();
        FrameLayout.LayoutParams notifyWindowLayoutParams = (LayoutParams) notifyWindow.getLayoutParams();

        // The Chinese branch uses a 12dp top margin and a 55dp height, and every other language
        // uses 8dp and 62dp.
        if (PreferenceUtil.checkIsCnLanguage()) {
            textTipLayoutParams.topMargin = DisplayUtil.dip2px(12);
            textTip.setLayoutParams(textTipLayoutParams);

            notifyWindowLayoutParams.height = DisplayUtil.dip2px(55);
            notifyWindow.setLayoutParams(notifyWindowLayoutParams);
        } else {
            textTipLayoutParams.topMargin = DisplayUtil.dip2px(8);
            textTip.setLayoutParams(textTipLayoutParams);

            notifyWindowLayoutParams.height = DisplayUtil.dip2px(62);
            notifyWindow.setLayoutParams(notifyWindowLayoutParams);
        }

        return view;
    }

    public void hideDelayButton() {
        delayTimeButton.setVisibility(View.GONE);
        sign.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textTip.getLayoutParams();
        // A zero end margin lets the tip run to the edge once the button is gone.
        layoutParams.setMarginEnd(DisplayUtil.dip2px(0));
        textTip.setLayoutParams(layoutParams);
    }

    public void showDelayButton() {
        delayTimeButton.setVisibility(View.VISIBLE);
        sign.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textTip.getLayoutParams();
        // A 78dp end margin keeps the tip text clear of the visible delay button.
        layoutParams.setMarginEnd(DisplayUtil.dip2px(78));
        textTip.setLayoutParams(layoutParams);
    }

    public void setDelayTimeButtonClickListener(View.OnClickListener listener) {
        delayTimeButton.setOnClickListener(listener);
    }

    /**
     * Sets the text only; the margins stay as the language and button state left them.
     */
    public void setTextTip(String info) {
        textTip.setText(info);
    }

    /**
     * The y position of the last touch-down, saved by onInterceptTouchEvent; onTouch compares
     * later move events against it.
     */
    private float downY;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            // The threshold is the value DisplayUtil.dip2px(20) returns; if that is 40, a down at
            // y=100 and a move to y=50 gives 50 > 40, so the banner hides.
            if (downY - motionEvent.getY() > DisplayUtil.dip2px(20)) {
                setVisibility(View.GONE);
            }
        }
        // Returning false lets the view's own touch handling run, which keeps the long-clickable
        // view receiving events.
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touch-down always passes through here, even when no child takes it, so downY is
                // set before any move.
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Claiming an upward swipe takes the touch from child buttons and sends the
                // following events to onTouch.
                if (downY - motionEvent.getY() > DisplayUtil.dip2px(20)) {
                    return true;
                }
                break;
        }
        return false;
    }
}

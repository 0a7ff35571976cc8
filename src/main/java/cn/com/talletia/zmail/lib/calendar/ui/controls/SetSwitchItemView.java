/*
 * Lays out a settings row with a title and a SwitchButton, taking its text and colour from XML
 * attributes. isOpen mirrors the switch state, and a TriggerListener is told of each change. The
 * same listener can veto a change before it happens. Tapping anywhere on the row toggles the
 * switch.
 */
package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.zmail.lib.calendar.R;

/**
 * 可设置title和是否打开的开关
 * 
 */
public class SetSwitchItemView extends RelativeLayout {
    private boolean isOpen;
    private TextView mTextView;
    private SwitchButton mSwitchButton;
    private TriggerListener listener;
    private String mItemText;
    int mTextColor;

    public SetSwitchItemView(Context context) {
        this(context,null);
    }

    public SetSwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SetSwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable attributes are read before init() because init() applies mItemText and
        // mTextColor to the inflated TextView. A missing colour falls back to the fixed default.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SetSwitchItemView);
        mItemText = a.getString(R.styleable.SetSwitchItemView_text);
        mTextColor = a.getColor(R.styleable.SetSwitchItemView_textColor,Color.parseColor("#313b40"));
        a.recycle();
        init();
        // Must run after init(), which finds mSwitchButton; called earlier, the listener hookup
        // would hit a null field.
        initViewEvent();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_set_item_switch,this,true);
        mTextView = findViewById(R.id.text_view);
        mSwitchButton = findViewById(R.id.switch_view);

        mTextView.setText(mItemText);
        mTextView.setTextColor(mTextColor);
    }

    public void setText(String text){
        mItemText = text;
        mTextView.setText(mItemText);
    }

    private void initViewEvent(){
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mSwitchButton.toggle(false);
            }
        });

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeSimpleListener() {
            @Override
            public boolean isIntereptSwitch(SwitchButton view, boolean isChecked) {
                // Passes the state the switch would move to, the inverse of its current state. The
                // change is blocked only when a listener exists and returns true.
                return listener != null
                        && listener.isIntereptSwitch(!mSwitchButton.isChecked());
            }

            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Keeps isOpen in sync with user-driven changes, so getSwitch() reflects them.
                isOpen = isChecked;
                if (listener != null) {
                    listener.onTrigger(isOpen);
                }
            }
        });

    }


    /**
     * Flips the stored state through setSwitch and then notifies the listener with the new value.
     */
    private void trigger() {
        setSwitch(!isOpen);
        if (listener != null) {
            listener.onTrigger(isOpen);
        }
    }

    public void setSwitch(boolean isOpen) {
        this.isOpen = isOpen;
        mSwitchButton.setCheckedWithOutAnimate(this.isOpen);
    }
    
    public void setSwitchNoAnimate(boolean isOpen) {
        this.isOpen = isOpen;
        mSwitchButton.setCheckedWithOutAnimate(this.isOpen);
    }

    public boolean getSwitch() {
        // Returns the cached flag set by setSwitch, setSwitchNoAnimate or the checked-change
        // callback, not a fresh read of the button.
        return isOpen;
    }

    public interface TriggerListener {
        void onTrigger(boolean isOpen);
        boolean isIntereptSwitch(boolean isChecked);
    }

    public void setOnTriggerListener(TriggerListener listener) {
        this.listener = listener;
    }

    /**
     * No-op base implementation that never vetoes a switch, so callers override only what they
     * need.
     */
    public static class TriggerSimpleListener implements TriggerListener{

        @Override
        public void onTrigger(boolean isOpen) {

        }

        @Override
        public boolean isIntereptSwitch(boolean isChecked) {
            return false;
        }
    }

}

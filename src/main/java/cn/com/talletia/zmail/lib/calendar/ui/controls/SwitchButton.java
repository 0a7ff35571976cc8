package cn.com.talletia.zmail.lib.calendar.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch whose state can also be set without the thumb's animation.
 */
public class SwitchButton extends Switch {

    public interface OnCheckedChangeSimpleListener {
        void onCheckedChanged(SwitchButton cb, boolean isChecked);

        /**
         * True keeps the switch as it is when it is toggled towards isChecked.
         */
        default boolean isIntereptSwitch(SwitchButton view, boolean isChecked) {
            return false;
        }
    }

    private OnCheckedChangeSimpleListener simpleListener;
    /** False while the state is set from code, which tells the listener nothing. */
    private boolean notifying = true;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeSimpleListener listener) {
        simpleListener = listener;
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (notifying) {
                    listener.onCheckedChanged(SwitchButton.this, isChecked);
                }
            }
        });
    }

    @Override
    public void toggle() {
        toggle(true);
    }

    /**
     * Flips the state unless the listener intercepts the change; without animation the thumb jumps.
     */
    public void toggle(boolean animate) {
        if (simpleListener != null && simpleListener.isIntereptSwitch(this, !isChecked())) {
            return;
        }
        if (animate) {
            super.toggle();
        } else {
            setChecked(!isChecked());
            jumpDrawablesToCurrentState();
        }
    }

    /** Sets the state from code, without the thumb's animation and without telling the listener. */
    public void setCheckedWithOutAnimate(boolean checked) {
        notifying = false;
        setChecked(checked);
        notifying = true;
        jumpDrawablesToCurrentState();
    }
}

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
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeSimpleListener listener) {
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    public void setCheckedWithOutAnimate(boolean checked) {
        setChecked(checked);
        jumpDrawablesToCurrentState();
    }
}

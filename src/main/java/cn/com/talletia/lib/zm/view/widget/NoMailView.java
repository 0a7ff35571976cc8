package cn.com.talletia.lib.zm.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * What a list shows while it has no items (its text comes from the layout).
 */
public class NoMailView extends AppCompatTextView {

    public NoMailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

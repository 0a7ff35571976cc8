/*
 * A LinearLayout that infers soft keyboard visibility from its own height changes and reports it
 * to a listener set through setSoftKeyBoardListener. While a listener is set, each size change
 * triggers one callback, before the superclass handles the change; with no listener, nothing is
 * reported.
 */
package com.talletia.softda.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ChattingLinearLayout extends LinearLayout {
    SoftkeyBoardListener boardListener;
    boolean isKeyboardShow = false;

    public ChattingLinearLayout(Context context) {
        super(context);
    }

    public ChattingLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ChattingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        boolean isShow = false;
        if (boardListener != null ) {
            // Reports true only if the height grew by more than 200 px from an old height above
            // 200; shrinking, smaller growth, or the first layout with oldh 0 all report false.
            if(h> oldh&&oldh>200 &&
                    200<(h-oldh))
                isShow = true;
            boardListener.keyBoardVisableStateChanged(isShow);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setSoftKeyBoardListener(SoftkeyBoardListener listener) {
        this.boardListener = listener;
    }

    public interface SoftkeyBoardListener {
        void keyBoardVisableStateChanged(boolean isShow);
    }
}

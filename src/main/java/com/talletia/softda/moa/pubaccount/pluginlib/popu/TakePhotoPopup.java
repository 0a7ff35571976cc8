/*
 * Builds the sheet in code as three tappable rows, and each row's index is the type passed to the
 * listener. The constructor does not show the popup; the caller positions and shows it.
 */
package com.talletia.softda.moa.pubaccount.pluginlib.popu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;

/**
 * A bottom sheet with "take a photo" (callBack 0), "choose from album" (callBack 1) and cancel.
 * Any choice closes it.
 */
public class TakePhotoPopup extends PopupWindow {

    public interface TakePhotoListener {
        void callBack(int type);
    }

    public TakePhotoPopup(Activity activity, View parent, final TakePhotoListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The order fixes the type codes: index 0 takes a photo, 1 picks from the album, 2
        // cancels.
        int[] labels = {R.string.zui_setting_str_take_photo, R.string.zui_setting_str_select_from_gallery, R.string.cancle};
        for (int i = 0; i < labels.length; i++) {
            // A final copy of the index, so each row's click handler keeps its own value.
            final int type = i;
            TextView item = new TextView(activity);
            item.setText(labels[i]);
            item.setTextColor(Color.BLACK);
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, DisplayUtil.dip2px(14), 0, DisplayUtil.dip2px(14));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row closes the sheet first, before the listener runs.
                    dismiss();
                    // Cancel is index 2 and only closes the sheet. With a null listener, every row
                    // just closes it.
                    if (type < 2 && listener != null) {
                        listener.callBack(type);
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable let a back press or a tap outside close the sheet. The
        // transparent background gives the window a drawable without painting behind the white
        // rows.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

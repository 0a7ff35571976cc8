/*
 * Builds a vertical list of TextViews, one per item in argument order, inside a focusable
 * PopupWindow shown below the anchor, and returns the window so the caller can dismiss it.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small popup under an anchor view listing a few choices; choosing one closes it and runs the
 * choice.
 */
public class MultiSelectPopup {

    public static PopupWindow show(Context context, View anchor, MultiSimpleSelectItem... items) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12 dp in pixels; at density 2 that gives each entry 24 px of vertical and 48 px of
        // horizontal padding.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final MultiSimpleSelectItem item : items) {
            TextView entry = new TextView(context);
            entry.setText(item.text);
            entry.setTextColor(Color.BLACK);
            entry.setPadding(padding * 2, padding, padding * 2, padding);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup before running the choice, so the choice may open another
                    // popup; a null onSelect only closes it.
                    popup.dismiss();
                    if (item.onSelect != null) {
                        item.onSelect.run();
                    }
                }
            });
            list.addView(entry);
        }
        // With a background set and outside touches allowed, a touch outside the popup closes it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
        return popup;
    }
}

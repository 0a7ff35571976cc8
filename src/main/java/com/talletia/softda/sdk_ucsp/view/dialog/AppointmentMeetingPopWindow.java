/*
 * Shows a full-screen popup that lists option rows built from a list of item beans, marks one row
 * with a check icon and reports the tapped row to a listener. The constructor stores its arguments
 * and then calls initPopuWindow. That method inflates and configures the window, wires the dismiss
 * taps and calls initShowText to add one row per item. showPopWindow replays the entry animation
 * and shows the popup centred over the given view. Every call to backgroundAlpha in the code
 * passes 1.0f, so the host window's opacity is reset to full.
 */
package com.talletia.softda.sdk_ucsp.view.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;

import java.util.List;

public class AppointmentMeetingPopWindow extends PopupWindow {

    private Activity context;
    private View popWindowView;
    private OnPopItemClickListener listener;
    private List<PopWindowItemBean> items;
    private LinearLayout llOptionsRoot;
    /**
     * Index into items whose row shows the check icon. A value outside 0 to size-1 leaves every
     * row unchecked.
     */
    private int checkPosition;

    public AppointmentMeetingPopWindow(Activity mActivity, List<PopWindowItemBean> items,int checkPosition,
                     OnPopItemClickListener listener) {
        this.context = mActivity;
        this.items = items;
        this.listener = listener;
        this.checkPosition = checkPosition;
        // initPopuWindow reads items, checkPosition and listener, so the fields must be assigned
        // before this call.
        initPopuWindow();


    }

    private void initPopuWindow() {
        popWindowView = context.getLayoutInflater().inflate(R.layout.appointment_meeting_popuwindow_view, null);
        llOptionsRoot = popWindowView.findViewById(R.id.options_root);

        this.setContentView(this.popWindowView);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        popWindowView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Gives the popup a background drawable alongside the focus and outside-touch settings
        // above.
        this.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(1.0f);

        // A tap on the root area outside any row closes the popup. Rows have their own click
        // listeners, so their taps are handled there instead.
        popWindowView.findViewById(R.id.root).setOnClickListener(view -> dismiss());

        popWindowView.findViewById(R.id.cancel).setOnClickListener(view -> dismiss());

        // Every dismissal path, including the root, cancel and row taps, restores the host window
        // alpha to 1.0f.
        setOnDismissListener(() -> backgroundAlpha(1.0f));

        initShowText();

    }

    private void initShowText() {
        // No rows are added for a null or empty list or when options_root is missing from the
        // layout.
        if (items == null || items.size() == 0 || llOptionsRoot == null) return;
        for (int i = 0; i < items.size(); i++) {
            PopWindowItemBean item = items.get(i);
            View convertView2 = context.getLayoutInflater().inflate(R.layout.appointment_meeting_popuwindow_view_item, null);
            RelativeLayout itemRoot = convertView2.findViewById(R.id.item_root);
            // Only the first row gets the top selector background; the other rows keep the item
            // layout's default.
            if (i == 0) {
                itemRoot.setBackgroundResource(R.drawable.popwindow_appointmentmeeting_top_btn_selector);
            }
            ImageView icon = convertView2.findViewById(R.id.icon);
            ImageView ivIsCheck = convertView2.findViewById(R.id.iv_ischeck);
            TextView show = convertView2.findViewById(R.id.tv_show_text);
            // Items with an empty showStr add no row, but i still advances, so positions stay list
            // indices. For example, with items [A, "", C] and checkPosition 2, row C is checked
            // and a tap on it reports position 2.
            if(!TextUtils.isEmpty(item.showStr)){
                //判断是否选中
                if (i == checkPosition){
                    ivIsCheck.setVisibility(View.VISIBLE);
                }else{
                    ivIsCheck.setVisibility(View.GONE);
                }
                show.setText(item.showStr);
                // A resourcesId of 0 means no icon, and the icon keeps the visibility set in its
                // layout.
                if (item.resourcesId != 0) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(item.resourcesId);
                }

                llOptionsRoot.addView(convertView2);
                // Copies i into an effectively final local so the click lambda captures this row's
                // index.
                int position = i;
                convertView2.setOnClickListener(view ->{
                    // With a null listener, a row tap neither reports nor dismisses.
                    if (null != listener){
                        listener.onClick(item, position);
                        dismiss();
                    }
                } );
            }
        }
    }


    public void showPopWindow(View view) {
        // Restarts the bottom push-in animation on every show, not only on the first.
        popWindowView.findViewById(R.id.root).startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Writes the alpha to the host activity's window attributes, not to the popup itself.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}

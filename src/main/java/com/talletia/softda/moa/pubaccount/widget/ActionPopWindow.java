/*
 * A popup menu of up to seven rows, each showing an icon and a title, inflated from
 * view_popupwindow. The constructor takes parallel arrays of drawable and string resource ids plus
 * one shared click listener, and then initWidget fills the rows. Row N uses array index N-1, gets
 * the listener and is made visible. Rows past the array length keep the visibility set in the
 * layout. showPopupWindow acts as a toggle: it shows the menu just below the anchor, right-aligned
 * with it, or dismisses the menu if it is already showing.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.UcsLog;

import java.util.Arrays;

public class ActionPopWindow extends PopupWindow {

    public static final String TAG = "ActionPopWindow";

    private Context mContext;

    /**
     * Each tvItemN is the label of row N, and it draws the icon to the left of the text. The
     * matching llItemN is the whole clickable row, and that row view is what the click listener
     * receives.
     */
    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private TextView tvItem4;
    private TextView tvItem5;
    private TextView tvItem6;
    private TextView tvItem7;
    private LinearLayout llItem1;
    private LinearLayout llItem2;
    private LinearLayout llItem3;
    private LinearLayout llItem4;
    private LinearLayout llItem5;
    private LinearLayout llItem6;
    private LinearLayout llItem7;

    /**
     * String resource ids, read at the same index as icons.
     */
    private int[] titles;

    private int[] icons;

    private View.OnClickListener clickListener;

    private View conentView;

    /**
     * titles must have at least as many entries as icons. Only the first seven icons are used,
     * because the switch in initWidget has no case above 7.
     */
    public ActionPopWindow(Context context, int[] icons, int[] titles, View.OnClickListener clickListener) {
        mContext = context;
        this.icons = icons;
        this.titles = titles;
        this.clickListener = clickListener;
        UcsLog.d(TAG, "ActionPopWindow icons[" + Arrays.toString(icons) + "] titles[" + Arrays.toString(titles) + "] clickListener[" + clickListener + "]");

        // The layout is inflated with no parent because a PopupWindow has none. Any layout params
        // on the root are therefore ignored, and the width and height set in initWidget are used
        // instead.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.view_popupwindow, null);
        initWidget();
    }

    private void initWidget() {
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and touchable outside, together with the non-null background set below,
        // lets a touch outside the menu or the back key close it. The transparent colour keeps the
        // layout's own look.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        tvItem1 = conentView.findViewById(R.id.tv_popupwindow_item1);
        tvItem2 = conentView.findViewById(R.id.tv_popupwindow_item2);
        tvItem3 = conentView.findViewById(R.id.tv_popupwindow_item3);
        tvItem4 = conentView.findViewById(R.id.tv_popupwindow_item4);
        tvItem5 = conentView.findViewById(R.id.tv_popupwindow_item5);
        tvItem6 = conentView.findViewById(R.id.tv_popupwindow_item6);
        tvItem7 = conentView.findViewById(R.id.tv_popupwindow_item7);
        llItem1 = conentView.findViewById(R.id.ll_popupwindow_item1);
        llItem2 = conentView.findViewById(R.id.ll_popupwindow_item2);
        llItem3 = conentView.findViewById(R.id.ll_popupwindow_item3);
        llItem4 = conentView.findViewById(R.id.ll_popupwindow_item4);
        llItem5 = conentView.findViewById(R.id.ll_popupwindow_item5);
        llItem6 = conentView.findViewById(R.id.ll_popupwindow_item6);
        llItem7 = conentView.findViewById(R.id.ll_popupwindow_item7);

        // If any of the three inputs is null, the window is still built, but no row gets a title,
        // an icon or the listener.
        if(icons == null || titles == null || clickListener == null) {
            return;
        }

        // The counter is 1-based so that it matches the row numbers; each case reads array slot
        // i-1. For example, with three icons, rows 1 to 3 are filled and rows 4 to 7 are left as
        // the layout defines them.
        for (int i = 1; i <= icons.length; i++) {
            switch (i) {
                case 1:
                    tvItem1.setText(titles[0]);
                    // setBounds is required because setCompoundDrawables, unlike the
                    // WithIntrinsicBounds variant, draws nothing for a drawable that has no
                    // bounds.
                    Drawable btndrawable1 = ContextCompat.getDrawable(mContext, icons[0]);
                    btndrawable1.setBounds(0, 0, btndrawable1.getIntrinsicWidth(), btndrawable1.getIntrinsicHeight());
                    tvItem1.setCompoundDrawables(btndrawable1, null, null, null);
                    llItem1.setOnClickListener(clickListener);
                    llItem1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvItem2.setText(titles[1]);
                    Drawable btndrawable2 = ContextCompat.getDrawable(mContext, icons[1]);
                    btndrawable2.setBounds(0, 0, btndrawable2.getIntrinsicWidth(), btndrawable2.getIntrinsicHeight());
                    tvItem2.setCompoundDrawables(btndrawable2, null, null, null);
                    llItem2.setOnClickListener(clickListener);
                    llItem2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvItem3.setText(titles[2]);
                    Drawable btndrawable3 = ContextCompat.getDrawable(mContext, icons[2]);
                    btndrawable3.setBounds(0, 0, btndrawable3.getIntrinsicWidth(), btndrawable3.getIntrinsicHeight());
                    tvItem3.setCompoundDrawables(btndrawable3, null, null, null);
                    llItem3.setOnClickListener(clickListener);
                    llItem3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tvItem4.setText(titles[3]);
                    Drawable btndrawable4 = ContextCompat.getDrawable(mContext, icons[3]);
                    btndrawable4.setBounds(0, 0, btndrawable4.getIntrinsicWidth(), btndrawable4.getIntrinsicHeight());
                    tvItem4.setCompoundDrawables(btndrawable4, null, null, null);
                    llItem4.setOnClickListener(clickListener);
                    llItem4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    tvItem5.setText(titles[4]);
                    Drawable btndrawable5 = ContextCompat.getDrawable(mContext, icons[4]);
                    btndrawable5.setBounds(0, 0, btndrawable5.getIntrinsicWidth(), btndrawable5.getIntrinsicHeight());
                    tvItem5.setCompoundDrawables(btndrawable5, null, null, null);
                    llItem5.setOnClickListener(clickListener);
                    llItem5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    tvItem6.setText(titles[5]);
                    Drawable btndrawable6 = ContextCompat.getDrawable(mContext, icons[5]);
                    btndrawable6.setBounds(0, 0, btndrawable6.getIntrinsicWidth(), btndrawable6.getIntrinsicHeight());
                    tvItem6.setCompoundDrawables(btndrawable6, null, null, null);
                    llItem6.setOnClickListener(clickListener);
                    llItem6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    tvItem7.setText(titles[6]);
                    Drawable btndrawable7 = ContextCompat.getDrawable(mContext, icons[6]);
                    btndrawable7.setBounds(0, 0, btndrawable7.getIntrinsicWidth(), btndrawable7.getIntrinsicHeight());
                    tvItem7.setCompoundDrawables(btndrawable7, null, null, null);
                    llItem7.setOnClickListener(clickListener);
                    llItem7.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Calling this while the menu is showing closes it, so the same button can open and close the
     * menu.
     */
    public void showPopupWindow(View v) {
        if (!this.isShowing()) {
            UcsLog.d(TAG, "---showPopupWindow---");
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            UcsLog.d(TAG, "---showPopupWindow location[0] =" + location[0] + " location[1] =" + location[1] + " parent.getWidth() =" + v.getWidth() + " parent.getHeight()=" + v.getHeight() + " this.getWidth()=" + this.getWidth());
            int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // With RIGHT gravity, the x offset is measured from the screen's right edge.
            // screenWidth minus the anchor's left x minus its width is the gap from the anchor's
            // right edge to the screen edge, and the extra 3dp moves the menu's right edge 3dp
            // left of the anchor's. The y value is the anchor's bottom minus 6dp, so the menu
            // overlaps the anchor slightly. For example, on a 1080px-wide screen, an anchor at
            // x=980 with width 100 gives x=3dp.
            this.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, screenWidth - location[0] - v.getWidth() + DisplayUtil.dip2px(3), location[1] + v.getHeight() - DisplayUtil.dip2px(6));
        } else {
            this.dismiss();
        }
    }
}

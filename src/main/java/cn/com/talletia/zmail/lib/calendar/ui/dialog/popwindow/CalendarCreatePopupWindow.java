/*
 * Shows a drop-down of six create shortcuts, each a LinearLayout in the inflated layout wired to
 * this window's click handler. A tap passes the tapped view to the caller's listener and then
 * closes the window through the base onClick. No arrow is placed, so the popup keeps the base
 * offset of (0,0).
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.zmail.lib.calendar.R;

/**
 * <p>标题：CalendarCreatePopupWindow</p>
 */

public class CalendarCreatePopupWindow extends BaseTopBarFilterPopupView {

    private View.OnClickListener itemsOnClick;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public CalendarCreatePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        // Assigned after the base constructor has already built the content; that is fine because
        // the listener is read only when a click happens.
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    public View initPopViewAndEvent(Context pMContext) {
        View popWindowView = LayoutInflater.from(pMContext).inflate(R.layout.popwindow_calendar_create, null);
        // Each id must resolve to a LinearLayout in this layout, otherwise the cast or the
        // following setOnClickListener call throws.
        LinearLayout llCreateRemind = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_remind);
        llCreateRemind.setOnClickListener(this);
        LinearLayout llCreateMeeting = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_meeting);
        llCreateMeeting.setOnClickListener(this);
        LinearLayout llCreateTrain = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_train);
        llCreateTrain.setOnClickListener(this);
        LinearLayout llCreateVocation = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_vacation);
        llCreateVocation.setOnClickListener(this);
        LinearLayout llCreateBusiness = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_business);
        llCreateBusiness.setOnClickListener(this);
        LinearLayout llCreateReception = (LinearLayout) popWindowView.findViewById(R.id.ll_calendar_create_recept);
        llCreateReception.setOnClickListener(this);
        return popWindowView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View view) {
        // Taps on the content root come here too, so the listener may receive the root view as
        // well as one of the six rows.
        ClickUtils.setViewClickableDelayed(view, false);
        if (itemsOnClick != null) {
            itemsOnClick.onClick(view);
        }
        super.onClick(view);
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent);
    }
}

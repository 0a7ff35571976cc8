/*
 * Builds a popup menu of create actions stacked in a container and shown under an anchor. The
 * schedule and meeting items are always added; the takeup item only when takeupVisible is true.
 * Taps on an item or the content area pass the view to the caller's listener and then dismiss the
 * window.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.widget.SelectItemView;
import cn.com.talletia.zmail.lib.calendar.R;

public class CalendarMorePopupWindow extends BaseTopBarFilterPopupView implements View.OnClickListener {


    private View.OnClickListener itemsOnClick;

    ImageView ivArrow;


    ViewGroup filteContainer;

    boolean takeupVisible;

    public CalendarMorePopupWindow(Context context, boolean takeupVisible, View.OnClickListener itemsOnClick) {
        super(context);

        this.itemsOnClick = itemsOnClick;
        this.takeupVisible = takeupVisible;
        // Base setup is deferred to here so takeupVisible already holds the caller's value when
        // initPopViewAndEvent checks it.
        super.init(context);
    }

    /**
     * Empty so the base constructor inflates nothing. Removing it would build the menu once with
     * takeupVisible false, and a second time on the explicit call.
     */
    @Override
    protected void init(Context context) {

    }

    @Override
    public View initPopViewAndEvent(Context context) {
        View filterTopBarView = LayoutInflater.from(context).inflate(R.layout.pop_calendar_more, null);
        filteContainer = (ViewGroup) ViewHelper.findById(filterTopBarView, R.id.pop_calendar_more_content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //创建日程
        addItemView(SelectItemView.newBuilder()
                .id(R.id.pop_calendar_new)
                .text(R.string.pop_calendar_create_schedule)
                .icon(R.drawable.ic_calendar_create)
                .build(context), params);
        //创建会议
        addItemView(SelectItemView.newBuilder()
                .id(R.id.pop_meeting_new)
                .text(R.string.pop_meeting_create_schedule)
                .icon(R.drawable.ic_metting_create)
                .build(context), params);
        // When false, R.id.pop_calendar_takeup never exists in this popup, so the listener never
        // sees that id from it.
        if (takeupVisible) {
            addItemView(SelectItemView.newBuilder()
                    .id(R.id.pop_calendar_takeup)
                    .text(R.string.pop_calendar_takeup)
                    .icon(R.drawable.ic_takeup_create)
                    .build(context), params);
        }
        return filterTopBarView;
    }


    /**
     * The container must already be found, so this works only after the findById in
     * initPopViewAndEvent.
     */
    void addItemView(SelectItemView itemView, LinearLayout.LayoutParams params) {
        itemView.setOnClickListener(this);
        filteContainer.addView(itemView, params);
    }

    @Override
    public void onClick(View v) {
        // The forwarded view may be a menu item or the content root, since the base init routes
        // root taps here too.
        ClickUtils.setViewClickableDelayed(v, false);
        if (itemsOnClick != null) {
            itemsOnClick.onClick(v);
        }
        super.onClick(v);
    }

    @Override
    public void showAsDropDown(View parent) {
        // If ivArrow is null, the arrow step returns early and the popup shows at a zero offset.
        setPositionArrow(parent, ivArrow);
        super.showAsDropDown(parent);
    }
}

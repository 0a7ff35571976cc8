/*
 * Builds a popup menu of up to three authorization items stacked in a container and shown under an
 * anchor. The two visit items are always added; the admin item is added only when takeupVisible is
 * true. Tapping an item or the content area passes the view to the caller's listener and then
 * dismisses the window.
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

public class CalendarAuthMorePopupWindow extends BaseTopBarFilterPopupView implements View.OnClickListener {


    private View.OnClickListener itemsOnClick;

    ImageView ivArrow;


    ViewGroup filteContainer;

    boolean takeupVisible;

    public CalendarAuthMorePopupWindow(Context context, boolean takeupVisible, View.OnClickListener itemsOnClick) {
        super(context);

        this.itemsOnClick = itemsOnClick;
        this.takeupVisible = takeupVisible;
        // Runs the base setup only now that takeupVisible is set; the base constructor's own init
        // call reached the empty override below.
        super.init(context);
    }

    /**
     * Kept empty on purpose. Without it, the base constructor would inflate the content while
     * takeupVisible is still false, and the explicit call would then inflate it a second time.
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
        //允许他人查看
        addItemView(SelectItemView.newBuilder()
                .id(R.id.pop_calendar_auth_other_visit)
                .text(R.string.auth_other_visit)
                .icon(R.drawable.ic_auth_other_visit)
                .build(context), params);
        //允许他人查看详情
        addItemView(SelectItemView.newBuilder()
                .id(R.id.pop_calendar_auth_other_visit_detail)
                .text(R.string.auth_other_visit_detail)
                .icon(R.drawable.ic_auth_other_visit_detail)
                .build(context), params);
        if (takeupVisible) {
            //允许他人管理
            addItemView(SelectItemView.newBuilder()
                    .id(R.id.pop_calendar_auth_other_admin)
                    .text(R.string.auth_other_admin)
                    .icon(R.drawable.ic_auth_other_admin)
                    .build(context), params);
        }
        return filterTopBarView;
    }


    /**
     * Each item uses this window as its listener, so item taps go through onClick here.
     */
    void addItemView(SelectItemView itemView, LinearLayout.LayoutParams params) {
        itemView.setOnClickListener(this);
        filteContainer.addView(itemView, params);
    }

    @Override
    public void onClick(View v) {
        // Taps on the content root also arrive here through the base init, so itemsOnClick can
        // receive the root view as well as item views.
        ClickUtils.setViewClickableDelayed(v, false);
        if (itemsOnClick != null) {
            itemsOnClick.onClick(v);
        }
        super.onClick(v);
    }

    @Override
    public void showAsDropDown(View parent) {
        // If ivArrow is null, setPositionArrow returns early and the popup shows with a zero
        // offset.
        setPositionArrow(parent, ivArrow);
        super.showAsDropDown(parent);
    }
}

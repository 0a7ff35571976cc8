/*
 * Builds a three-item filter popup (all, handled, unhandled) and marks the current filter with a
 * badge before showing. The items are built from the base constructor through initPopViewAndEvent;
 * each is kept in subSelects and added to the container. showAsDropDown with a filter value picks
 * the matching item id, turns on only that item's badge, then shows through the arrow-aware
 * override. A tap passes the view to the caller's listener and then dismisses the window.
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
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;

import java.util.ArrayList;
import java.util.List;

public class CalendarFilterPopupWindow extends BaseTopBarFilterPopupView implements View.OnClickListener {


    /**
     * 按钮单击事件
     */
    private View.OnClickListener itemsOnClick;

    /**
     * 按钮集
     */
    List<SelectItemView> subSelects;

    ImageView ivArrow;

    LinearLayout filteContainer;

    public CalendarFilterPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    public View initPopViewAndEvent(Context pMContext) {
        ViewGroup filterTopBarView = (ViewGroup) LayoutInflater.from(pMContext).inflate(R.layout.pop_calendar_filter, null);
        filteContainer = (LinearLayout) ViewHelper.findById(filterTopBarView, R.id.pop_calendar_filter_content);
        // subSelects has no field initializer, so the list created here during the base
        // constructor survives. Adding an initializer would reset it to empty after super() and
        // leave the badges unmanaged.
        if (subSelects == null) {
            subSelects = new ArrayList<>();
        }
        initBy(pMContext);
        return filterTopBarView;
    }

    void initBy(Context pMContext) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These ids are the ones changeSelectStateWithOut matches against, so the three must stay
        // distinct.
        SelectItemView itemView = SelectItemView.newBuilder()
                .id(R.id.pop_calendar_filter_all)
                .icon(R.drawable.ic_calendar_event_fiter_all)
                .badgeRes(R.drawable.bg_blue_click_selector)
                .text(R.string.pop_calendar_filter_all)
                .build(pMContext);


        addItemView(itemView, params);

        itemView = SelectItemView.newBuilder()
                .id(R.id.pop_calendar_filter_handled)
                .text(R.string.pop_calendar_filter_confirmed)
                .badgeRes(R.drawable.bg_blue_click_selector)
                .icon(R.drawable.ic_calendar_event_handled)
                .build(pMContext);
        addItemView(itemView, params);

        itemView = SelectItemView.newBuilder()
                .id(R.id.pop_calendar_filter_unhandle)
                .text(R.string.pop_calendar_filter_pending)
                .badgeRes(R.drawable.bg_blue_click_selector)
                .icon(R.drawable.ic_calendar_event_unhandle)
                .build(pMContext);
        addItemView(itemView, params);

    }

    void addItemView(SelectItemView itemView, LinearLayout.LayoutParams params) {
        itemView.setOnClickListener(this);
        // Keeping the item in subSelects is what lets changeSelectStateWithOut reach it later. An
        // item added only to the container would never have its badge changed.
        subSelects.add(itemView);
        filteContainer.addView(itemView, params);
    }


    @Override
    public void onClick(View v) {
        // Taps on the content root arrive here through the base init and are forwarded as well.
        ClickUtils.setViewClickableDelayed(v, false);
        if (itemsOnClick != null) {
            itemsOnClick.onClick(v);
        }
        super.onClick(v);
    }

    private void changeSelectStateWithOut(int rid) {
        // Null only if no content was built; in that case nothing is marked.
        if (subSelects == null) {
            return;
        }
        for (SelectItemView i : subSelects) {
            // Shows the badge on each item whose id equals rid and hides it on the rest. For
            // example, passing the unhandle id leaves only that row badged.
            i.setBadgeVisible(i.getId() == rid);
        }
    }

    public void showAsDropDown(View anchor, int filter) {
        // The checks run in order, all first and then unhandled; any value matching neither marks
        // the handled item.
        if (EventSummaryFetchObject.isFilterAll(filter)) {
            changeSelectStateWithOut(R.id.pop_calendar_filter_all);
        } else if (EventSummaryFetchObject.isFilterUnhandle(filter))
            changeSelectStateWithOut(R.id.pop_calendar_filter_unhandle);
        else
            changeSelectStateWithOut(R.id.pop_calendar_filter_handled);
        // Calls the single-argument override below, so the arrow setup still runs.
        showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View parent) {
        setPositionArrow(parent, ivArrow);
        super.showAsDropDown(parent);
    }
}

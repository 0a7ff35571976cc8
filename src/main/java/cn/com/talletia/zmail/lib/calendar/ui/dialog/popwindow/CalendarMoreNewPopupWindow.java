/*
 * Shows a drop-down with three action views found by id in its layout, each wired to this window's
 * click handler. A tap passes the view to the caller's listener and then dismisses the window.
 * Unlike the base, its window background is a mostly opaque white.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;

public class CalendarMoreNewPopupWindow extends BaseTopBarFilterPopupView implements View.OnClickListener {

    private View.OnClickListener itemsOnClick;

    ImageView imageView;

    public CalendarMoreNewPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    public View initPopViewAndEvent(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_calendar_more_new, null);
        // The listeners are attached while the base constructor runs, before itemsOnClick is set;
        // that field is read only at click time.
        ViewHelper.findById(contentView, R.id.pop_calendar_new).setOnClickListener(this);
        ViewHelper.findById(contentView, R.id.pop_meeting_new).setOnClickListener(this);
        ViewHelper.findById(contentView, R.id.pop_calendar_takeup).setOnClickListener(this);
        return contentView;
    }

    @Override
    protected void init(Context context) {

        // Called from the base constructor. The base setup must run first because it sets a
        // transparent background that the next line replaces.
        super.init(context);
        // An alpha of 0xDF over white, about 87 percent opaque.
        setBackgroundDrawable(new ColorDrawable(0xDFFFFFFF));
    }

    @Override
    public void onClick(View v) {
        ClickUtils.setViewClickableDelayed(v, false);
        if (itemsOnClick != null) {
            itemsOnClick.onClick(v);
        }
        super.onClick(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // If imageView is null, setPositionArrow returns early and no offset is applied.
        setPositionArrow(anchor, imageView);
        super.showAsDropDown(anchor);
    }

    public void initBgView(Activity activity, ICalendarRole role) {

    }

    public void initPopViewByRole(ICalendarRole role) {
    }
}

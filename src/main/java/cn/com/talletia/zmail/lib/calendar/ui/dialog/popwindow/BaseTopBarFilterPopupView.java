/*
 * Provides the shared full-screen drop-down popup used by the calendar top-bar menus. The
 * constructor stores the context and calls init. init asks the subclass for its content view
 * through initPopViewAndEvent, routes taps on that view to onClick (which dismisses the window by
 * default) and sizes the window to fill its parent. Subclasses that draw an arrow call
 * setPositionArrow before showing; it lays the arrow out once and records an upward offset that
 * showAsDropDown applies.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.talletia.lib.zm.base.ui.FixNPopWindow;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;

/**
 * <p>标题：BaseTopBarFilterPopupView</p>
 * <p>模块：标题栏过滤筛选基类</p>
 */

public abstract class BaseTopBarFilterPopupView extends FixNPopWindow implements View.OnClickListener {
    private Context mContext;
    /**
     * Set on the first setPositionArrow call that has both views, so the arrow is laid out and the
     * offset computed once per instance; later anchors reuse that first result.
     */
    private boolean isBuildArrow = false;
    /**
     * Stays at (0,0) until addArrow runs, so popups without an arrow show directly under the
     * anchor.
     */
    private PointF showOffsetPointF = new PointF(0, 0);


    public Context getContext() {
        return mContext;
    }

    /**
     * 按钮单击事件
     *
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {
        // Default handling only closes the window; subclasses forward the tap to their own
        // listener first and then call this.
        dismiss();
    }

    /**
     * 构造
     *
     * @param context 上下文
     */
    public BaseTopBarFilterPopupView(Context context) {
        super(context);
        // Stored before init so getContext already works inside initPopViewAndEvent. init runs
        // from this constructor, before any subclass field is assigned, so subclass fields read
        // there still hold their defaults.
        this.mContext = context;
        //初始化contentView
        init(context);
    }

    /**
     * 初始化界面和事件
     *
     * @param context 上下文
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    protected void init(Context context) {
        View view = initPopViewAndEvent(context);
        //点击内容区域关闭弹窗
        view.setOnClickListener(this);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setFocusable(true);
        // A ColorDrawable built with no arguments has color 0, so the window background is fully
        // transparent.
        ColorDrawable dw = new ColorDrawable();
        this.setBackgroundDrawable(dw);
    }

    /**
     * 按箭头计算出的偏移量显示弹窗
     *
     * @param parent 要显示的view
     */
    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent, (int) showOffsetPointF.x, (int) showOffsetPointF.y);
    }

    /**
     * 添加小箭头
     *
     * @param parent 父控件
     * @param arrow  箭头view
     */
    private void addArrow(View parent, View arrow) {
        int[] src = new int[2];
        parent.getLocationInWindow(src);
        // The arrow width is a fifth of the anchor height. For example, a 100 px tall anchor gives
        // a 20 px arrow and a 20 px upward shift.
        int imagePadding = parent.getHeight() / 5;

        // The arrow must already sit in a RelativeLayout with layout params, otherwise this cast
        // or the writes below fail.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.width = imagePadding;
        // Centres the arrow under the anchor in window coordinates, less the margin already set.
        // An anchor at x=300, 60 wide, with a 20 px arrow and an old margin of 8 gives 300 + 20 -
        // 8 = 312.
        layoutParams.leftMargin = src[0] + (parent.getWidth() - imagePadding) / 2 - layoutParams.leftMargin;
        showOffsetPointF = new PointF(0, -imagePadding);
    }

    /**
     * 设置箭头位置
     *
     * @param parent 父控件
     * @param arrow  箭头view
     */
    protected void setPositionArrow(View parent, final View arrow) {
        // A null anchor or arrow returns before the flag is set, so a later call with both present
        // can still build the arrow.
        if (isBuildArrow || parent == null || arrow == null) {
            return;
        }
        isBuildArrow = true;

        addArrow(parent, arrow);
    }

    protected abstract View initPopViewAndEvent(Context context);

    /**
     * Positions 0 to 5 map in order to REMINED, MEETING, TRAIN, VACATION, BUSINESS and RECEPT, the
     * same order as the grid in CalendarMovePopupWindow. Any other position yields an empty
     * string.
     */
    protected String getEventType(int position) {
        String type;
        switch (position) {
            case 0:
                type = EventType.REMINED.toString();
                break;
            case 1:
                type = EventType.MEETING.toString();
                break;
            case 2:
                type = EventType.TRAIN.toString();
                break;
            case 3:
                type = EventType.VACATION.toString();
                break;
            case 4:
                type = EventType.BUSINESS.toString();
                break;
            case 5:
                type = EventType.RECEPT.toString();
                break;
            default:
                type = "";
        }
        return type;
    }
}

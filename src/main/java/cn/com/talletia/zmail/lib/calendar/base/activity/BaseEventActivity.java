/*
 * Base screen for editing calendar events. It wires up the time zone row, a tag strip with an
 * inline tag input, shared input filters on the title, content and address fields, and launchers
 * for the time, reminder, interval, repeat-end and contact pickers. Start and end times picked in
 * the popups go into timeZoneLogic, and notifyViewChanged then redraws the date and time zone
 * labels. Results from the launched activities come back through the final onActivityResult and
 * are handed to performOnActivityResult, which subclasses override. findViews must run before
 * initViewEvents, and timeZoneLogic is not assigned here, so it must be non-null before any time
 * or zone selection.
 */
package cn.com.talletia.zmail.lib.calendar.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.ui.ChooseContactsActivity;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.EventTextInputFilter;
import cn.com.talletia.zmail.lib.calendar.base.enums.AHeadType;
import cn.com.talletia.zmail.lib.calendar.base.enums.RepeatType;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.mobilebasedata.server.TimeZoneViewLogic;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectAheadTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectIntervalTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectRepeatEndTimeActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TimeZoneSelectActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.TagInputView;
import cn.com.talletia.zmail.lib.calendar.ui.controls.calendar.library.utils.CalendarUnitTools;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.MultiSelectPopup;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.MultiSimpleSelectItem;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.TimePickerPopWin;

import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务名称：作为所有事件编辑页的基类使用
 * <p>
 * 功能描述：该类的主要功能为UI设置显示时间格式的接口预留，当前存在时间、重复性，提醒时间，参与人
 */
public abstract class BaseEventActivity extends CalendarAccountCommonActivity implements View.OnClickListener, TagInputView.TagInputAction {
    /**
     * The start and end views are only read by the no-argument openStartTime and openEndTime,
     * which pass them to the popup builders; they must be set before those calls.
     */
    protected View startTimeTitleView;
    protected View startTimeLayout;
    protected View endTimeTitleView;
    protected View endTimeLayout;
    protected TextView startDate;
    protected TextView endDate;

    /**
     * Holds one view per tag, with the tag input as its last child. getTagCount and
     * performRemoveLast count on that layout.
     */
    protected FlexboxLayout mTagFlowLayout;
    protected TagInputView mTagInputView;

    protected EditText etTheme;
    protected EditText etContent;
    protected EditText address;

    protected TextView reminderTimeShow;
    /**
     * Owns the selected time zone and the start and end times. It is read when building pickers
     * and when redrawing the labels.
     */
    protected TimeZoneViewLogic timeZoneLogic;

    /**
     * These five empty hooks do nothing here; a subclass overrides the ones its screen needs.
     */
    public void onRepeatTypeResult(RepeatType repeatType) {
    }

    public void setTextShowRepeatEndTime(String time) {
    }

    public void openRepeatTime() {
    }

    public void handleIntervalResult(EventTime time, boolean isFixed) {
    }

    public void performOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected TextView tvCalendarTimeZoneValue;
    protected TextView tvCalendarTimeZonePair;
    protected View rlCalendarTimeZone;

    @Override
    protected void findViews() {
        rlCalendarTimeZone = ViewHelper.findById(this, R.id.rl_calendar_time_zone);
        tvCalendarTimeZoneValue = (TextView) ViewHelper.findById(this, R.id.tv_calendar_time_zone_value);
        tvCalendarTimeZonePair = (TextView) ViewHelper.findById(this, R.id.tv_calendar_time_zone_pair);
        // The time zone row starts hidden; nothing in this class makes it visible again.
        rlCalendarTimeZone.setVisibility(View.GONE);

        mTagFlowLayout = (FlexboxLayout) ViewHelper.findById(this, R.id.id_flexlayout_tags);
        mTagInputView = (TagInputView) ViewHelper.findById(this, R.id.id_et_tag_input);
        // Registers this activity as the input's action handler, so typing and deleting in the tag
        // input call back into performAddItem and performRemoveLast.
        mTagInputView.setTagInputAction(this);
        mTagInputView.setHintText(getString(R.string.event_tag_input_hint));
    }

    public void showEventTags(List<NoteTagInfo> calTags) {
        // Each tag is added through checkDef() rather than as passed in. A null list would throw
        // here.
        for (NoteTagInfo calTag : calTags) {
            TagInputView.addTagView(mTagFlowLayout, mContext, calTag.checkDef(), clickTagListener, true);
        }
    }

    @Override
    public int getTagCount() {
        // Subtracts the trailing input view, so children [tagA, tagB, input] give a count of 2.
        return (mTagFlowLayout.getChildCount() - 1);
    }

    public void performAddItem(NoteTagInfo calTag) {
        TagInputView.addTagView(mTagFlowLayout, mContext, calTag, clickTagListener, true);
    }

    @Override
    public boolean performAddItem(String name) {
        // Builds a tag bound to the current calendar account. The return value is always true, so
        // the input never treats an add as rejected.
        performAddItem(new NoteTagInfo(name, getCalendarAccount()));
        return true;
    }

    @Override
    public boolean performRemoveLast() {
        int count = mTagFlowLayout.getChildCount();
        // With count 3 ([tagA, tagB, input]) this removes index 1, tagB. If only the input remains
        // (count 1), nothing is removed and false is returned.
        if (count > 1) {
            mTagFlowLayout.removeViewAt(count - 2);
            return true;
        }
        return false;
    }


    protected void removeEventTag(NoteTagInfo calTag) {
        // Removal matches by ID, so a tag with a null or empty ID can't be removed through this
        // method.
        if (calTag == null
                || TextUtils.isEmpty(calTag.ID)) {
            return;
        }

        int count = mTagFlowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View      tagView   = mTagFlowLayout.getChildAt(i);
            Object viewTag = tagView != null? tagView.getTag() : null;
            // Skips children that carry no NoteTagInfo, such as the input view. Only the first
            // child with a matching ID is removed, and the method returns at once.
            if (viewTag != null
                    && viewTag instanceof NoteTagInfo) {
                NoteTagInfo viewCalTag = (NoteTagInfo) viewTag;
                if (viewCalTag == null
                        || !calTag.ID.equals(viewCalTag.ID)) {
                    continue;
                }
                mTagFlowLayout.removeView(tagView);
                LogTools.d(TAG, "removeEventTag: %d, %s, %s", i, calTag.ID, calTag.title());
                return;
            }
        }

    }

    protected void performShowTagItemModify(View tagView, NoteTagInfo result) {
        // Shows a one-item popup anchored on the tapped tag; choosing its delete entry removes the
        // tag by its ID.
        MultiSelectPopup.show(getContext(), tagView, MultiSimpleSelectItem.newBuilder()
                .setText(getContext().getString(R.string.mo_text_delete))
                .onSelect(new Runnable() {
                    @Override
                    public void run() {
                        removeEventTag(result);
                    }
                }).build()
        );
    }

    View.OnClickListener clickTagListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only views with a tag open the popup. The tag is cast to NoteTagInfo without a
            // check.
            if (view.getTag() != null) {
                performShowTagItemModify(view, (NoteTagInfo) view.getTag());
            }
        }
    };


    protected List<NoteTagInfo> getEventTags() {
        int count = mTagFlowLayout.getChildCount();
        // Capacity leaves out the input view. Each tag is copied with the NoteTagInfo copy
        // constructor, so callers can change the list without touching the views' tags.
        ArrayList<NoteTagInfo> calTags = new ArrayList<>(count - 1);
        for (int i = 0; i < count; i++) {
            View tagView = mTagFlowLayout.getChildAt(i);
            if (tagView != null) {
                Object viewTag = tagView.getTag();
                if (viewTag != null
                        && viewTag instanceof NoteTagInfo) {
                    NoteTagInfo calTag = new NoteTagInfo((NoteTagInfo) viewTag);
                    calTags.add(calTag);
                }
            }
        }
        return calTags;
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        // Must follow findViews, since rlCalendarTimeZone is only set there.
        rlCalendarTimeZone.setOnClickListener(this);

        // The same filter array is shared by all three fields. A null field is skipped, so
        // subclasses without one of them still work.
        setFilters(etTheme, mTextInputFilter);
        setFilters(etContent, mTextInputFilter);
        setFilters(address, mTextInputFilter);
    }

    private void setFilters(EditText emailTitle, InputFilter[] mTextInputFilter) {
        if (emailTitle == null) {
            return;
        }
        // setFilters replaces any filters already on the field, such as a length limit set in
        // layout XML.
        emailTitle.setFilters(mTextInputFilter);
    }

    /**
     * Initialised at construction, so it exists before initViewEvents uses it.
     */
    InputFilter[] mTextInputFilter = new InputFilter[]{new EventTextInputFilter()};


    @Override
    public void onClick(View view) {
        // Only the time zone row is handled here. The row is passed to
        // ClickUtils.setViewClickableDelayed with false and 1000 before the selector opens.
        if (view.getId() == R.id.rl_calendar_time_zone) {
            ClickUtils.setViewClickableDelayed(view, false, 1000);
            openTimeZoneSelect();
        }
    }

    protected void notifyViewChanged() {
        // Redraws the start and end dates and both time zone labels from timeZoneLogic's current
        // state.
        timeZoneLogic.display(startDate, endDate, tvCalendarTimeZoneValue, tvCalendarTimeZonePair);
    }


    protected void finish(EditText etTitle, EditText etRoom, EditText etContent) {
        // Hides the keyboard for all three fields and the window before closing the screen.
        hideSoftInput(etTitle, etRoom, etContent);
        super.finish();
    }

    protected void hideSoftInput(EditText etTitle, EditText etRoom, EditText etContent) {
        ViewsUtil.hideSoftInputMethod(etTitle);
        ViewsUtil.hideSoftInputMethod(etRoom);
        ViewsUtil.hideSoftInputMethod(etContent);
        ViewsUtil.hideKeyboard(this);
    }

    protected void setBackGround(boolean status, ImageView isOpenSwitchCalendar) {
        if (status) {
            isOpenSwitchCalendar.setBackgroundResource(R.drawable.ico_open);
        } else {
            isOpenSwitchCalendar.setBackgroundResource(R.drawable.ico_close);
        }
    }

    /**
     * 打开选择时区的界面
     */
    protected void openTimeZoneSelect() {
        // The result returns through onActivityResult and, as that is final, reaches subclasses
        // through performOnActivityResult.
        TimeZoneSelectActivity.startActivityForResult(this, false);
    }

    private void startTimeSelect(String date) {
        LogTools.d(TAG, "开始时间选中：" + date);

        // The date string from the picker goes straight into timeZoneLogic; the labels only change
        // after the notifyViewChanged that follows.
        timeZoneLogic.selectTimeStart(date);
        notifyViewChanged();
    }

    private void endTimeSelect(String date) {
        timeZoneLogic.selectTimeEnd(date);
        notifyViewChanged();
    }

    /**
     * 功能描述：该方法为开始时间弹框
     *
     * @param mActivity       上描述的activity
     * @param parent          弹框所在的view
     * @param startTimeTitle  开始时间的title
     * @param startTimeChange 获取开始时间选择的结果
     */
    public void openStartTime(final Activity mActivity, final View parent, final View startTimeTitle, final TextView startTimeChange) {
        LogTools.d(TAG, "openStartTime onDismiss: " + parent.isSelected());
        // The title (optional) and the value view stay selected while the popup is open; the
        // dismiss listener clears them.
        if (startTimeTitle != null) {
            startTimeTitle.setSelected(true);
        }
        startTimeChange.setSelected(true);
        // The picker starts from the value view's current text, uses the selected zone's code and
        // the CalendarUnitTools year range, and turns off date limits. parent is only used in the
        // log lines.
        TimePickerPopWin pickerPopWin = new TimePickerPopWin.Builder(mActivity,
                new TimePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String year, String month, String day, String hour, String minute, String date) {
                        startTimeSelect(date);
                    }
                })
                .btnTextSize(16)
                .viewTextSize(18)
                .timeZoneCode(timeZoneLogic.getSelectTimeZoneCode())
                .colorCancel(getResourceColor(R.color.pop_cancle_color))
                .colorConfirm(getResourceColor(R.color.pop_confirm_color))
                .minYear(CalendarUnitTools.getMinDate())
                .maxYear(CalendarUnitTools.getMaxDate())
                .dateChose(startTimeChange.getText().toString()) // 时间默认值
                .setLimitDate(false)
                .build();
        pickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogTools.d(TAG, "openStartTime onDismiss: " + parent.isSelected());
                if (startTimeTitle != null) {
                    startTimeTitle.setSelected(false);
                }
                startTimeChange.setSelected(false);
            }
        });
        // The popup is shown on this activity, whatever activity was passed to the builder.
        pickerPopWin.showPopWin(this);

    }

    /**
     * 功能描述：该方法为结束时间弹框
     *
     * @param mActivity     上描述的activity
     * @param parent        弹框所在的view
     * @param endTimeTitle  结束时间的title
     * @param endTimeChange 获取结束时间选择的结果
     */
    public void openEndTime(final Activity mActivity, final View parent, final View endTimeTitle, final TextView endTimeChange) {
        LogTools.d(TAG, "openEndTime: " + parent.isSelected());
        // Mirrors openStartTime, except that the pick is routed to endTimeSelect.
        if (endTimeTitle != null) {
            endTimeTitle.setSelected(true);
        }
        endTimeChange.setSelected(true);
        TimePickerPopWin pickerPopWin = new TimePickerPopWin.Builder(mActivity,
                new TimePickerPopWin.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String year, String month, String day, String hour, String minute, String date) {
                        endTimeSelect(date);
                    }
                })
                .btnTextSize(16)
                .viewTextSize(18)
                .timeZoneCode(timeZoneLogic.getSelectTimeZoneCode())
                .colorCancel(getResourceColor(R.color.pop_cancle_color))
                .colorConfirm(getResourceColor(R.color.pop_confirm_color))
                .minYear(CalendarUnitTools.getMinDate())
                .maxYear(CalendarUnitTools.getMaxDate())
                .dateChose(endTimeChange.getText().toString()) // 时间默认值
                .setLimitDate(false)
                .build();
        pickerPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogTools.d(TAG, "openEndTime onDismiss: " + parent.isSelected());
                if (endTimeTitle != null) {
                    endTimeTitle.setSelected(false);
                }
                endTimeChange.setSelected(false);
            }
        });
        pickerPopWin.showPopWin(this);

    }

    /**
     * 功能描述：该方法为提醒时间的弹框
     *
     * @param mContext 上描述的activity
     * @param time     提醒时间的对象
     */
    public void openBeforeTime(Context mContext, EventTime time) {
        Intent    intent = new Intent(mContext, SelectAheadTimeListActivity.class);
        intent.putExtra("select_ahead_time_extra", time);
        // Uses request code 1. Like every launch here, it goes through
        // CalendarAccountCommonActivity's override, which adds the account to the intent.
        startActivityForResult(intent, 1);
    }


    /**
     * 功能描述：该方法为打开间隔时间的弹框
     *
     * @param mContext 上描述的activity
     * @param time     间隔时间的对象
     */
    public void openInterValTime(Context mContext, EventTime time) {
        Intent    intent = new Intent(mContext, SelectIntervalTimeListActivity.class);
        intent.putExtra("current_select_intervaltime", time);
        // Uses request code 2 and passes the current interval under its own extra key.
        startActivityForResult(intent, 2);
    }


    /**
     * 功能描述：该方法为打开添加参与人的方法
     *
     * @param mContext 上描述的activity
     * @param cis      传的对象，主要是为展示
     */
    public void addPerson(Context mContext, List<T_ZM_ContactInfo> cis, boolean isOnline) {

        // A null list is replaced with an empty one, so the contact chooser always gets a ciList
        // extra.
        if (cis == null) {
            cis = new ArrayList<>();
        }

        Intent intent = new Intent(mContext, ChooseContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ciList", (Serializable) cis);
        intent.putExtras(bundle);
        intent.putExtra("isAddPerson", true);
        // chooseType is 4 for an online account and 6 otherwise. The result comes back with
        // request code 505.
        intent.putExtra("chooseType", isOnline ? 4 : 6);
        startActivityForResult(intent, 505);

    }


    public void showOrHideSyncButton(List<T_ZM_ContactInfo> contactInfos) {

    }

    public void openEndRepeatTime() {

    }

    /**
     * 功能描述：该方法为设置重复性结束的时间
     *
     * @param mContext       上下文对象
     * @param endActiEndTime 重复性结束时间   比如：04月30号 和 从不
     */
    public void openEndRepeatTime(Context mContext, String endActiEndTime) {
        Intent    intent = new Intent(mContext, SelectRepeatEndTimeActivity.class);
        intent.putExtra("current_select_repeatendttime", endActiEndTime);
        // The flag is 0 when the text equals the never resource string and 1 for any other text,
        // such as a date. A null text throws here.
        int isSelectEndTime = endActiEndTime.equals(getString(R.string.ns_text_repeat_end_never)) ? 0 : 1;
        intent.putExtra("current_selected_time", isSelectEndTime);
        startActivityForResult(intent, 6);
    }

    /**
     * 功能描述：所有会跟手势事件相关的控件都需要统一这个方法
     *
     * @param activityView 需要设置的控件
     * @param clickable    可以不可以
     */
    public void setUnClickable(View activityView, final boolean clickable) {
        // When clickable is true, onTouch returns true and consumes every touch, so the view's own
        // onTouchEvent and click handling never run. When it is false, touches pass through.
        activityView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return clickable;
            }
        });
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.i(TAG, "onActivityResult: " + requestCode + ", " + resultCode);

        // Subclass handling runs before the superclass sees the result.
        performOnActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void finishAndInterceptInput() {
        // Closes the screen through finish(EditText...), so the keyboard is hidden first.
        finish(etTheme, etContent, address);
    }


    /**
     * 功能描述：页面暂停时关闭软键盘
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Hides the keyboard whenever the screen pauses, after super.onPause.
        hideSoftInput(etTheme, etContent, address);
    }

    public void openStartTime() {
        // Hides the keyboard before the time popup opens over the fields.
        hideSoftInput(etTheme, etContent, address);
        openStartTime(this, startTimeLayout, startTimeTitleView, startDate);
    }

    public void openEndTime() {
        hideSoftInput(etTheme, etContent, address);
        openEndTime(this, endTimeLayout, endTimeTitleView, endDate);
    }

    public void openBeforeTime(EventTime eventTime) {
        openBeforeTime(this, eventTime);
    }

    public void openInterValTime(EventTime eventTime) {
        openInterValTime(this, eventTime);
    }

    public void addPerson(List<T_ZM_ContactInfo> cis, boolean isOnline) {
        addPerson(this, cis, isOnline);
    }

    public void showToastLocation(int resId, int offset) {
        MyToast.showLocation(mContext, resId, offset);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public boolean isForground() {
        // Returns the superclass's forground flag unchanged.
        return forground;
    }

    public void onTimeZoneSelect(T_ZM_TimeZone activityResult) {
        // Stores the chosen zone, then redraws the dates and zone labels in that zone.
        timeZoneLogic.tzForSelect(activityResult);
        notifyViewChanged();
    }


    public void onRemindAHeadType(EventTime time, boolean isLocal) {
        // Resolves the reminder type in local or non-local terms, shows its text in
        // reminderTimeShow, and logs its value.
        AHeadType aHeadType = time.getAHeadType(isLocal);
        reminderTimeShow.setText(aHeadType.getText(this));
        LogTools.i(TAG, "AHeadType=" + aHeadType + "," + aHeadType.value());
    }
}

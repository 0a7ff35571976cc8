/*
 * Renders a swipeable summary row for each SimpleEventInfo. The holder resolves its child views
 * once, and bind re-wires the click handlers, fills time, icon, title and tags, then passes the
 * event type and an effectiveness flag to initViewWithEType and initBtn. Events that are not
 * effective for the current date get a grey icon and title colour, and their accept/refuse
 * container stays hidden. Row clicks go to the CalendarEventAdapter.ItemClick given to the
 * constructor, and swipe-child changes go to the ItemChildChangedListener. Accept/refuse taps go
 * to the OnClickBtnListener set later through setOnClickBtnListener.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.controls.LineFlowLayout;
import cn.com.talletia.zmail.lib.calendar.ui.controls.TagInputView;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

import java.util.List;

/**
 * 描述：事件代办
 *
 */

public class EventDetailAgencyViewRecyclerAdapter implements IItemTypeRecyclerAdapter {
    /**
     * Constant row type id that itemType returns for every SimpleEventInfo this adapter claims.
     */
    final int ITEM_TYPE_EVENT_SUMMARY = 1;
    /**
     * Account key that is checked against the event's creator to choose the meeting swipe label.
     * It is also checked by isSyncAyns to decide whether accept/refuse handling applies.
     */
    private String currentUIEAccountUnique;
    private ListItemView.ItemChildChangedListener itemChangeInterface;
    private CalendarEventAdapter.ItemClick mOnItemClickListener;
    /**
     * Set after construction through setOnClickBtnListener. The accept and refuse handlers call it
     * directly, so it must be set before such rows can be tapped.
     */
    private IEventSummaryListContract.OnClickBtnListener listener;

    public EventDetailAgencyViewRecyclerAdapter(String currentUIEAccountUnique, ListItemView.ItemChildChangedListener itemChangeInterface, CalendarEventAdapter.ItemClick mOnItemClickListener){
        this.currentUIEAccountUnique = currentUIEAccountUnique;
        this.itemChangeInterface = itemChangeInterface;
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public EventDetailAgencyViewRecyclerAdapter setOnClickBtnListener(IEventSummaryListContract.OnClickBtnListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isItemFor(Object itemData) {
        return itemData instanceof SimpleEventInfo;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_EVENT_SUMMARY;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_info_swip;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View view) {
        return new ViewHolderInfo(view);
    }

    private class ViewHolderInfo extends AppViewHolder<SimpleEventInfo>{
        private ListItemView listItemView;
        private TextView rightView;

        private TextView tvCalendarInfoStartTime;
        private TextView tvCalendarInfoEndTime;
        private ImageView ivCalendarEventCircle;
        private TextView tvCalendarTitle;
        private TextView textReceive;
        private TextView textRefuse;
        private LinearLayout calendarBtnContain;
        LineFlowLayout tagLayout;
        TextView mTvAddress, mTvOwner;
        private TextView btn_join_meeting, mTvMeetingNo, statusIcon;
        public ViewHolderInfo(View itemView) {
            super(itemView);
            initLayoutView();
        }

        public void initLayoutView() {
            listItemView = (ListItemView) findById(R.id.child_list_itemview);
            rightView = findById(R.id.item_right);
            tvCalendarInfoStartTime = (TextView) findById(R.id.tv_calendar_info_start_time);
            tvCalendarInfoEndTime = (TextView) findById(R.id.tv_calendar_info_end_time);
            ivCalendarEventCircle = (ImageView) findById(R.id.iv_calendar_event_circle);
            tvCalendarTitle = (TextView) findById(R.id.tv_calendar_title);
            calendarBtnContain = findById(R.id.rl_container);
            btn_join_meeting = findById(R.id.btn_join_meeting);
            mTvMeetingNo = findById(R.id.tv_calendar_meeting_no);
            textReceive = findById(R.id.btn_receice);
            textRefuse = findById(R.id.btn_refuse);
            statusIcon = findById(R.id.status_icon);
            tagLayout = findById(R.id.id_flexlayout_tags);
            mTvAddress = findById(R.id.tv_calendar_address);
            mTvOwner = findById(R.id.tv_calendar_owner);
        }

        /**
         * A null or empty list hides the tag row. Otherwise the tag views left from a recycled row
         * are removed first, and the new tags are added with the layout limited to one line.
         */
        public void showEventTags(List<NoteTagInfo> tagList) {
            if(tagList == null || tagList.isEmpty()) {
                tagLayout.setVisibility(View.GONE);
                return;
            }
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllViews();
            tagLayout.specifyLines(1);
            TagInputView.addTagInListViews(tagLayout,getContext(),tagList);
        }

        @Override
        public void bind(final SimpleEventInfo eventInfo) {
            // The listeners are created again on every bind, so each one captures the current
            // eventInfo and a recycled row reports the event it now shows.
            textReceive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.setViewClickableDelayed(v,false,1500);
                    // Accept passes true and refuse passes false, each together with the event's
                    // BID and LUD.
                    listener.clickBtn(true,eventInfo.getBID(),eventInfo.getLUD());
                }
            });
            textRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.setViewClickableDelayed(v,false,1500);
                    listener.clickBtn(false,eventInfo.getBID(),eventInfo.getLUD());
                }
            });
            btn_join_meeting.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClickUtils.setViewClickableDelayed(v, false, 1500);
                    // Joining hands the event's ext info to RichMeetingUtil together with the
                    // holder's context.
                    RichMeetingUtil.join(getContext(), eventInfo.getExtInfo());
                }
            });
            // The right swipe action passes the ListItemView along with the event, so the listener
            // can act on the row itself. With no listener supplied, the tap does nothing.
            findById(itemView,R.id.item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null)
                        mOnItemClickListener.onRightClick(listItemView,eventInfo);
                }
            });
            listItemView.setItemChildChangedListener(itemChangeInterface);
            // The row view is tagged with the event's BID, so code that holds only the
            // ListItemView can tell which event it shows.
            listItemView.setTag(eventInfo.getBID());
            ViewHelper.findById(listItemView,R.id.item_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dispatchOnItemClick(view,eventInfo);
                }
            });

            // The event type chooses the circle icon here and the per-type layout in
            // initViewWithEType.
            EventType type = eventInfo.getEventTypeEnum();
            tvCalendarInfoStartTime.setText(eventInfo.getHourTime());
            tvCalendarInfoEndTime.setText("~" + eventInfo.getEndHourTime());
            ivCalendarEventCircle.setImageResource(type.getFaceIcon(ContextProviderKt.context()));
            tvCalendarTitle.setText(RegexUtils.textRegBr(eventInfo.getTitle()));
            // One date string is read once and reused for isEffective, isRichMeetingAvaliable and
            // the later checks, so every decision in this bind uses the same day.
            String currentDate = CalendarDBConvertUtil.getCurrentDate();
            boolean beg = eventInfo.isEffective(currentDate);
            // A non-effective event replaces the type icon set just above with the grey one, so
            // the two setImageResource calls must stay in this order.
            if(!beg){
                tvCalendarTitle.setTextColor(getResourceColor(R.color.color_alarm_btn_text));
                ivCalendarEventCircle.setImageResource(R.drawable.ic_grey);
            }else{
                // Effective rows set the title colour explicitly because a recycled row may still
                // carry the grey colour.
                tvCalendarTitle.setTextColor(getResourceColor(R.color.event_text_title_color));
            }
            showEventTags(eventInfo.getTags());
            initViewWithEType(eventInfo, type, currentDate, beg);
            initBtn(eventInfo, beg,  calendarBtnContain,statusIcon);
        }

        /**
         * 初始化控件--根据不同的事件类型
         * @param eventInfo
         * @param type
         */
        private void initViewWithEType(SimpleEventInfo eventInfo, EventType type, String currentDate, boolean beg) {
            // Every optional line starts hidden so nothing carries over from a previous binding.
            // Each case then reveals only the lines it has data for.
            mTvAddress.setVisibility(View.GONE);
            mTvOwner.setVisibility(View.GONE);
            mTvMeetingNo.setVisibility(View.GONE);
            btn_join_meeting.setVisibility(View.GONE);
            switch (type) {
                // Rich meetings get a non-editable swipe label. The join button appears only when
                // the event is effective and isRichMeetingAvaliable also holds for the current
                // date.
                case MEETING_RICH: {
                    rightView.setText(R.string.calendar_event_none_editable);
                    rightView.setBackgroundColor(getResourceColor(R.color.gray_less));
                    if (beg && eventInfo.isRichMeetingAvaliable(currentDate)) {
                        btn_join_meeting.setVisibility(View.VISIBLE);
                    }
                    // The meeting number line appears only when CNO is non-empty, formatted
                    // through ns_text_meeting_code_in.
                    if(! TextUtils.isEmpty(eventInfo.getCNO())){
                        mTvMeetingNo.setVisibility(View.VISIBLE);
                        mTvMeetingNo.setText(getContext().getString(R.string.ns_text_meeting_code_in, eventInfo.getCNO()));
                    }
                    checkShowAddress(mTvAddress, eventInfo);
                    checkShowOwnerInfo(mTvOwner, eventInfo);
                    break;
                }
                case MEETING:
                     {
                        // The swipe label differs depending on whether the current account created
                        // the meeting.
                        if(eventInfo.isCreatorUser(currentUIEAccountUnique)){
                            rightView.setText(R.string.calendar_meeting_cancel_own);
                        } else{
                            rightView.setText(R.string.calendar_meeting_cancel_agency);
                        }
                        rightView.setBackgroundColor(getResourceColor(R.color.list_right_event_meeting_bg));
                        checkShowAddress(mTvAddress, eventInfo);
                        checkShowOwnerInfo(mTvOwner, eventInfo);
                        break;
                }
                // Reminders may show the address line but never the owner line.
                case REMINED:
                {
                    rightView.setText(R.string.calendar_event_cancel_agency);
                    rightView.setBackgroundColor(getResourceColor(R.color.list_right_event_remind_bg));
                    if(! TextUtils.isEmpty(eventInfo.getA())){
                        mTvAddress.setVisibility(View.VISIBLE);
                        mTvAddress.setText(getContext().getString(R.string.ns_text_warning_address_in, eventInfo.getA()));
                    }
                    break;
                }
            }
        }

        private void checkShowAddress(TextView tvAddress, SimpleEventInfo eventInfo) {
            if(! TextUtils.isEmpty(eventInfo.getA())){
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(getContext().getString(R.string.ns_text_warning_address_in, eventInfo.getA()));
            }
        }

        /**
         * The owner line appears only when getUserInfo is non-empty. The caller has already hidden
         * it, so an empty value leaves it hidden.
         */
        private void checkShowOwnerInfo(TextView tvOwner, SimpleEventInfo eventInfo) {
            String ownerInfo = eventInfo.getUserInfo();
            if(! TextUtils.isEmpty(ownerInfo)){
                tvOwner.setVisibility(View.VISIBLE);
                tvOwner.setText(getContext().getString(R.string.ns_text_warning_owner_p_in, ownerInfo));
            }
        }

        /**
         * 根据不同时间设置不同状态下的按钮
         */
        private void initBtn(SimpleEventInfo eventInfo, boolean isEffect, LinearLayout calendarBtnContain, TextView statusText) {
            // For an effective meeting synced for this account, the real status decides what
            // shows. Status "1" shows the accepted badge, "2" shows the refused badge, an empty
            // status hides both, and any other value shows the accept and refuse buttons.
            if(isEffect){
                // Effective rich meetings keep the container visible but hide the accept/refuse
                // buttons and the status badge. The early return skips the meeting branch below.
                if(eventInfo.isRichMeeting()) {
                    calendarBtnContain.setVisibility(View.VISIBLE);
                    statusText.setVisibility(View.GONE);

                    textReceive.setVisibility(View.GONE);
                    textRefuse.setVisibility(View.GONE);
                    return;
                }

                if(eventInfo.isMeeting() && eventInfo.isSyncAyns(currentUIEAccountUnique)){
                    String status = eventInfo.getRealStatue();
                    if(StringUtil.isEmpty(status)){
                        calendarBtnContain.setVisibility(View.GONE);
                        statusText.setVisibility(View.GONE);
                    }else if(status.equals("1")){
                        calendarBtnContain.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        setEventStatus(true,statusText);
                    }else if(status.equals("2")){
                        statusText.setVisibility(View.VISIBLE);
                        calendarBtnContain.setVisibility(View.GONE);
                        setEventStatus(false, statusText);
                    }else{
                        // Only this branch makes textReceive and textRefuse visible again after a
                        // rich-meeting row hid them on a recycled holder.
                        calendarBtnContain.setVisibility(View.VISIBLE);
                        textReceive.setVisibility(View.VISIBLE);
                        textRefuse.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.GONE);
                    }
                    return;
                }
            }
            // This covers non-effective events and effective events that are neither rich meetings
            // nor synced meetings, hiding both the container and the badge.
            calendarBtnContain.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }

        /**
         * isReceive selects the background, text and colour as a set, so the three always match
         * the same answer.
         */
        private void setEventStatus(boolean isReceive , TextView statusText){
            if(isReceive){
                statusText.setBackgroundResource(R.drawable.bg_status_accept);
                statusText.setText(getContext().getString(R.string.event_has_receiver));
                statusText.setTextColor(getResourceColor(R.color.color_event_accept));
            }else {
                statusText.setBackgroundResource(R.drawable.bg_status_refuse);
                statusText.setText(getContext().getString(R.string.event_has_refuse));
                statusText.setTextColor(getResourceColor(R.color.color_event_refuse));
            }
        }

        /**
         * Forwards row-body clicks to the item click listener. Nothing happens when no listener
         * was supplied to the constructor.
         */
        protected void dispatchOnItemClick(View view, IEvent iEvent) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(view, iEvent);
            }
        }

    }
}

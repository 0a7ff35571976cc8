/*
 * Item-type sub-adapter that claims every SimpleEventInfo and renders it with
 * item_calendar_info_visitor_detail. Each row shows the start and end time, an event-type icon,
 * the title, tags limited to one line and an accept or refuse badge. Whether the event is still
 * effective today decides the grey styling and whether the badge may appear. The account key given
 * at construction is passed to isSyncAyns for the same badge decision. Clicks on the item_center
 * view go to the CalendarEventAdapter.ItemClick listener.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.controls.LineFlowLayout;
import cn.com.talletia.zmail.lib.calendar.ui.controls.TagInputView;

import java.util.List;

/**
 * 日程详情的详情内容数据适配器
 */
public class EventDescribeDetailViewRecyclerAdapter implements IItemTypeRecyclerAdapter{

    private final CalendarEventAdapter.ItemClick mOnItemClickListener;
    /**
     * Account key passed to isSyncAyns in initBtn to decide whether the status badge may appear.
     */
    private String currentUIEAccountUnique;
    /**
     * View type id returned by itemType.
     */
    final int ITEM_TYPE_EVENT_DESCRIPT = 4;

    public EventDescribeDetailViewRecyclerAdapter(String accountUnique, CalendarEventAdapter.ItemClick onItemClickListener){
        mOnItemClickListener = onItemClickListener;
        currentUIEAccountUnique = accountUnique;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_EVENT_DESCRIPT;
    }

    @Override
    public boolean isItemFor(Object itemData) {
        // Every SimpleEventInfo is claimed, with no further filter.
        return itemData instanceof SimpleEventInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_info_visitor_detail;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View view) {
        return new ViewHolderInfo(view);
    }

    protected void dispatchOnItemClick(View view, IEvent data) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onClick(view, data);
        }
    }

    private class ViewHolderInfo extends AppViewHolder<SimpleEventInfo> {

        private TextView tvCalendarInfoStartTime;
        private TextView tvCalendarInfoEndTime;
        private ImageView ivCalendarEventCircle;
        private TextView tvCalendarTitle;
        private TextView statusIcon;
        LineFlowLayout tagLayout;

        public ViewHolderInfo(View itemView) {
            super(itemView);
            // The child views are looked up once per holder and reused on every bind.
            initLayoutView();
        }

        /**
         * 加载初始化视图对象
         */
        public void initLayoutView() {

            tvCalendarInfoStartTime = findById(R.id.tv_calendar_info_start_time);
            tvCalendarInfoEndTime = findById(R.id.tv_calendar_info_end_time);
            ivCalendarEventCircle = findById(R.id.iv_calendar_event_circle);
            tvCalendarTitle = findById(R.id.tv_calendar_title);
            statusIcon = findById(R.id.status_icon);
            tagLayout = findById(R.id.id_flexlayout_tags);

        }

        public void showEventTags(List<NoteTagInfo> eventTagList){
            // Cleared before refilling because holders are recycled; otherwise tags of an earlier
            // event would remain.
            tagLayout.removeAllViews();
            tagLayout.specifyLines(1);

            //设置日程（事件）标签
            if (eventTagList!=null&&!eventTagList.isEmpty()){
                TagInputView.addTagInListViews(tagLayout,getContext(),eventTagList);
            }
        }



        /**
         * true applies the accepted background, text and color; false applies the refused ones.
         */
        private void setEventStatus(boolean stauts, TextView textView) {
            if(stauts){
                textView.setBackgroundResource(R.drawable.bg_status_accept);
                textView.setText(getContext().getString(R.string.event_has_receiver));
                textView.setTextColor(getResourceColor(R.color.color_event_accept));
            }else{
                textView.setBackgroundResource(R.drawable.bg_status_refuse);
                textView.setText(getContext().getString(R.string.event_has_refuse));
                textView.setTextColor(getResourceColor(R.color.color_event_refuse));
            }
        }

        /**
         * 根据会议的实际状态显示接受或拒绝标识
         */
        private void initBtn(SimpleEventInfo simpleEventInfo,boolean isEffictive, TextView textView) {
            // The badge can appear only when all three hold: the event is a meeting, it is
            // effective today, and isSyncAyns is true for the current account.
            if(simpleEventInfo.isMeeting()&&isEffictive&&simpleEventInfo.isSyncAyns(currentUIEAccountUnique)){
                {
                    String realStatue = simpleEventInfo.getRealStatue();
                    if (StringUtil.isEmpty(realStatue)){
                        textView.setVisibility(View.GONE);
                    }else if (realStatue.equals("1")) {
                        textView.setVisibility(View.VISIBLE);
                        if(isEffictive){
                            setEventStatus(true, textView);
                        }else{
                            setEventStatus(false, textView);
                        }
                    }else if (realStatue.equals("2")) {
                        textView.setVisibility(View.VISIBLE);
                        setEventStatus(false, textView);
                    }else{
                        textView.setVisibility(View.GONE);
                    }

                }
            }
            //非会议、已失效或未同步
            else{
                textView.setVisibility(View.GONE);
            }

        }

        @Override
        public void bind(SimpleEventInfo simpleEventInfo) {
            super.bind(simpleEventInfo);
            // Today's date is what isEffective checks the event against below.
            String today = CalendarDBConvertUtil.getCurrentDate();
            EventType eventTypeEnum = simpleEventInfo.getEventTypeEnum();

            tvCalendarInfoStartTime.setText(simpleEventInfo.getHourTime());
            tvCalendarInfoEndTime.setText("~"+simpleEventInfo.getEndHourTime());
            // Icon chosen by event type; for an event no longer effective it is replaced with the
            // grey icon below.
            ivCalendarEventCircle.setImageResource(eventTypeEnum.getFaceIcon(ContextProviderKt.context()));

            tvCalendarTitle.setText(RegexUtils.textRegBr(simpleEventInfo.getTitle()));

            boolean isEffictive = simpleEventInfo.isEffective(today);

            //已失效的日程
            if(!isEffictive  ){
                //标题灰色状态和日程标识
                tvCalendarTitle.setTextColor(getResourceColor(R.color.color_alarm_btn_text));
                ivCalendarEventCircle.setImageResource(R.drawable.ic_grey);

            }else{
                // Both branches set the title color because a recycled holder may still carry the
                // grey color of an earlier expired event.
                tvCalendarTitle.setTextColor(getResourceColor(R.color.event_text_title_color));
            }

            showEventTags(simpleEventInfo.getTags());
            // Runs after isEffective so the badge rule sees the same effective state as the title
            // styling.
            initBtn(simpleEventInfo,isEffictive,statusIcon);

            // item_center is looked up and its listener set on every bind, so the click passes the
            // event this holder currently shows.
            findById(R.id.item_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchOnItemClick(v,simpleEventInfo);
                }
            });
        }
    }
}

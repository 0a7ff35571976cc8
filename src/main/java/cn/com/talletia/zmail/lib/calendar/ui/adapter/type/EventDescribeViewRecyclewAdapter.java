/*
 * Supplies one row type for a combined recycler list. isItemFor claims SimpleEventInfo and
 * T_CAL_Takeup items, getLayoutId inflates item_calendar_info_visitor, and ViewHolderInfo binds
 * only the start hour and a tilde-prefixed end hour.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.view.View;
import android.widget.TextView;

import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/**
 * 描述：日程的简要信息
 *
 */
public class EventDescribeViewRecyclewAdapter implements IItemTypeRecyclerAdapter {
    /**
     * Constant row type id that itemType returns for every item this adapter claims.
     */
    final int ITEM_TYPE_EVENT_DESCRIPT = 4;
    @Override
    public boolean isItemFor(Object itemData) {
        // Accepts two unrelated data classes, and bind picks its branch by runtime type. A class
        // added here also needs a matching branch in bind, or its row keeps whatever text the
        // recycled views last held.
        return itemData instanceof SimpleEventInfo || itemData instanceof T_CAL_Takeup;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_EVENT_DESCRIPT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_info_visitor;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View view) {
        return new EventDescribeViewRecyclewAdapter.ViewHolderInfo(view);
    }

    private class ViewHolderInfo extends AppViewHolder<IEvent>{
        private TextView tvCalendarInfoStartTime;
        private TextView tvCalendarInfoEndTime;
        public ViewHolderInfo(View itemView) {
            super(itemView);
            // The two text views are looked up once per holder, so bind only has to set text.
            initLayoutView();
        }

        public void initLayoutView() {
            tvCalendarInfoStartTime = (TextView) findById(R.id.tv_calendar_info_start_time);
            tvCalendarInfoEndTime = (TextView) findById(R.id.tv_calendar_info_end_time);
        }


        @Override
        public void bind(IEvent iEvent) {
            super.bind(iEvent);
            if(iEvent instanceof SimpleEventInfo) {
                SimpleEventInfo eventInfo = (SimpleEventInfo) iEvent;
                tvCalendarInfoStartTime.setText(eventInfo.getHourTime());
                // The end time is the end hour prefixed with "~", so a row reads, for example,
                // "09:00" above "~10:00".
                tvCalendarInfoEndTime.setText("~" + eventInfo.getEndHourTime());

            }else if(iEvent instanceof T_CAL_Takeup){
                T_CAL_Takeup takeup = (T_CAL_Takeup) iEvent;
                tvCalendarInfoStartTime.setText(takeup.getHourTime());
                tvCalendarInfoEndTime.setText("~" + takeup.getEndHourTime());

            }
        }
    }
}

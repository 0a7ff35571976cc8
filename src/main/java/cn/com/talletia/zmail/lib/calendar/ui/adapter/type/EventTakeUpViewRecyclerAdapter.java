/*
 * Adapts T_CAL_Takeup items to rows of the combined event list: isItemFor claims them,
 * onCreateViewHolder builds a ViewHolderTakeup, and bind fills the row and wires its clicks to the
 * two listeners given to the constructor. Both listeners may be null; each click handler checks
 * them when the click happens, not when the row is bound.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

/**
 * A busy ("do not disturb") time in the event list: its hours and title. Swiping shows the delete
 * action, which goes to the item click's onRightClick; with no change listener (a visitor) the row
 * only opens.
 */
public class EventTakeUpViewRecyclerAdapter implements IItemTypeRecyclerAdapter {
    /**
     * View type 3 of the combined adapter; it must differ from the other row types, such as the
     * title row's 0.
     */
    static final int ITEM_TYPE_EVENT_TAKEUP = 3;
    /**
     * Null means rows can't be changed, and it also disables the right-side click, which needs
     * both listeners.
     */
    private final ListItemView.ItemChildChangedListener itemChangeInterface;
    private final CalendarEventAdapter.ItemClick onItemClickListener;

    public EventTakeUpViewRecyclerAdapter(ListItemView.ItemChildChangedListener itemChangeInterface,
                                          CalendarEventAdapter.ItemClick onItemClickListener) {
        this.itemChangeInterface = itemChangeInterface;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int itemType() {
        return ITEM_TYPE_EVENT_TAKEUP;
    }

    @Override
    public boolean isItemFor(Object item) {
        return item instanceof T_CAL_Takeup;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_takeup;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolderTakeup(itemView);
    }

    /**
     * Inner rather than static so that bind can reach the adapter's two listeners.
     */
    private class ViewHolderTakeup extends AppViewHolder<T_CAL_Takeup> {
        private final ListItemView listItemView;
        private final TextView startTime;
        private final TextView endTime;
        private final TextView title;
        private final ImageView icon;

        ViewHolderTakeup(View itemView) {
            super(itemView);
            listItemView = findById(R.id.child_list_itemview);
            startTime = findById(R.id.tv_calendar_info_start_time);
            endTime = findById(R.id.tv_calendar_info_end_time);
            title = findById(R.id.tv_calendar_title);
            icon = findById(R.id.iv_calendar_event_circle);
        }

        @Override
        public void bind(final T_CAL_Takeup takeup) {
            super.bind(takeup);
            startTime.setText(takeup.getHourTime());
            // The end hour gets a tilde in front, so the row reads as start and ~end.
            endTime.setText("~" + takeup.getEndHourTime());
            title.setText(takeup.getTitle());
            icon.setImageResource(EventType.TAKEUP.getFaceIcon(ContextProviderKt.context()));
            // The BID is stored as the ListItemView's tag, so code that gets only that view can
            // still read the takeup's id from it.
            listItemView.setTag(takeup.getBID());
            listItemView.setItemChildChangedListener(itemChangeInterface);
            // Listeners are set again on every bind because recycled holders get new items; each
            // anonymous listener captures this bind's takeup, so a click always acts on the item
            // now shown.
            findById(R.id.item_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onRightClick gets the ListItemView rather than the clicked view, along with
                    // the takeup.
                    if (onItemClickListener != null && itemChangeInterface != null) {
                        onItemClickListener.onRightClick(listItemView, takeup);
                    }
                }
            });
            findById(R.id.item_center).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, takeup);
                    }
                }
            });
        }
    }
}

/*
 * Gives the combined event list its date header rows for TitleEvent items; the holder only sets
 * one text view and uses no listeners or adapter state.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.view.View;
import android.widget.TextView;

import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;

/**
 * The date row above each day's events: month and day, with the year when the title asks for it.
 */
public class EventTitleViewRecyclerAdapter implements IItemTypeRecyclerAdapter {
    /**
     * View type 0 in the combined adapter, distinct from the takeup row's 3.
     */
    static final int ITEM_TYPE_EVENT_TITLE = 0;

    @Override
    public int itemType() {
        return ITEM_TYPE_EVENT_TITLE;
    }

    @Override
    public boolean isItemFor(Object item) {
        return item instanceof TitleEvent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_event_title;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolderTitle(itemView);
    }

    /**
     * Static, since binding needs nothing but the TitleEvent itself.
     */
    private static class ViewHolderTitle extends AppViewHolder<TitleEvent> {
        private final TextView title;

        ViewHolderTitle(View itemView) {
            super(itemView);
            title = findById(R.id.tv_event_title);
        }

        @Override
        public void bind(TitleEvent titleEvent) {
            super.bind(titleEvent);
            // isShowYear chooses between the language-aware year-month-day text and the month-day
            // text; TitleEvent supplies both already formatted.
            title.setText(titleEvent.isShowYear() ? titleEvent.getYearMonthAndDateWithLanguage()
                    : titleEvent.getMonthAndDateWithLanguage());
        }
    }
}

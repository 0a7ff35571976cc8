/*
 * Binds SimpleEventInfo search results to a list row: createCacheView looks up the two text views
 * once, and initViews fills them for each item, using the search key that setSearchKey stored
 * beforehand.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;

/**
 * One event found by the calendar search: its title with the search key marked, and its start and end.
 */
public class CalendarSearchViewHolder extends BaseAppRecyclerListViewHolder<SimpleEventInfo> {
    private TextView title;
    private TextView time;
    /**
     * Set before binding; initViews passes it unchanged to CalendarUtil.getContentForSearchKey.
     */
    private String searchKey;

    public CalendarSearchViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public View createCacheView(int adapterPosition, ViewGroup recyclerView, LayoutInflater inflater) {
        title = itemView.findViewById(R.id.tv_calendar_search_title);
        time = itemView.findViewById(R.id.tv_calendar_search_time);
        return itemView;
    }

    @Override
    public void initViews(SimpleEventInfo data) {
        // CalendarUtil.getTCALEventInfos puts an empty entry before each date's events: a separator row
        if (data.getTitle() == null) {
            title.setText("");
            time.setText("");
            return;
        }
        title.setText(CalendarUtil.getContentForSearchKey(getContext(), searchKey, data.getTitle()));
        // The start comes from getCurrAppTime and the end from getEndHourTime, joined by a tilde.
        time.setText(data.getCurrAppTime() + "~" + data.getEndHourTime());
    }
}

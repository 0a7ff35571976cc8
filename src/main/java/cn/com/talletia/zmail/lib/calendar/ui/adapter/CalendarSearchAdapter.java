/*
 * Shows calendar event search results as one flat list, with no paging and no section headers.
 * Load-more is turned off in the constructor, and the overridden setter forces it off on every
 * later call. Both summary hooks do nothing, getHeaderId returns -1, and no header holder is
 * created. Each bind pushes the current searchKey into the holder first, and setCalendarSearchKey
 * redraws every row so that all of them receive the new key.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.zm.view.adapter.BaseRecyclerListAdapter;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerListTitleViewHolder;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.viewholder.CalendarSearchViewHolder;

import java.util.Collection;
import java.util.List;

public class CalendarSearchAdapter extends BaseRecyclerListAdapter<CalendarSearchViewHolder,SimpleEventInfo> {
    LayoutInflater inflater;
    String searchKey;
    public CalendarSearchAdapter(Context context, List<SimpleEventInfo> data, RecyclerView recyclerView) {
        super(context, data, recyclerView);
        inflater=LayoutInflater.from(context);
        // Calls super directly because the override ignores its argument anyway.
        super.setLoadMoreEnabled(false);
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        super.setLoadMoreEnabled(false);
    }

    @Override
    protected void combineMailInfosSummary(SimpleEventInfo data) {

    }

    @Override
    protected void combineMailInfosSummary(Collection<SimpleEventInfo> data) {

    }

    @Override
    public CalendarSearchViewHolder createItemViewHolder(Context context, int viewType) {
        // Inflated without a parent, then wrapped in the only holder type this adapter creates.
        View view=inflater.inflate(R.layout.view_calendar_search_infos_layout,null);
        return new CalendarSearchViewHolder(context,view);
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerListTitleViewHolder holder, int position) {

    }

    @Override
    public RecyclerListTitleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }


    public void setCalendarSearchKey(String searchKey){
        this.searchKey=searchKey;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(BaseAppRecyclerListViewHolder<SimpleEventInfo> holder, int position) {
        // The cast holds because getItemViewType returns a single type and createItemViewHolder
        // only creates CalendarSearchViewHolder.
        CalendarSearchViewHolder calendarSearchViewHolder= (CalendarSearchViewHolder) holder;
        // The key is set before super.onBindViewHolder runs, so the holder already has it during
        // the base binding.
        calendarSearchViewHolder.setSearchKey(searchKey);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public long getHeaderId(int position) {
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, 2455.
        return 2455;
    }
}

/*
 * Renders the memo list as sections: a header row per status, memo rows, and an empty placeholder
 * row when there are no to-do memos. Rows come from CalMemoUtil.buildSection, and each section's
 * itemType picks its layout, so the hash codes registered here must match those the section
 * constructors compute. convert fills a memo row and attaches a shared listener for its side
 * views, and convertHeader labels and colors a status header.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.lib.zm.CalLogger;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CalMemoInfoAdapter extends BaseSectionQuickAdapter<CalMemoInfoSection, BaseViewHolder>
        implements LoadMoreModule {

    /**
     * The list that ListItemView searches when hiding the side views of other rows.
     */
    ViewGroup mContainerListView;

    public CalMemoInfoAdapter(int layoutResId, int sectionHeadResId, RecyclerView containerListView) {
        super(layoutResId, sectionHeadResId, null);
        this.mContainerListView = containerListView;

        // Keys are String hash codes so they equal CalMemoInfoSection.itemType. "1" and "2" are
        // the to-do and completed statuses, and "1true" is the placeholder that the status
        // constructor builds for an empty to-do section.
        addItemType("2".hashCode(), R.layout.item_calendar_memo_completed);
        addItemType("1".hashCode(), R.layout.item_calendar_memo);
        addItemType("1true".hashCode(), R.layout.item_calendar_memo_empty);

        addChildClickViewIds(R.id.id_ll_status, R.id.id_tv_title, R.id.id_memo_data_to_meeting,
                R.id.id_memo_data_to_schedule, R.id.id_memo_delete);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Headers return -99, the section header type, and a missing item returns -1, so neither
     * clashes with the registered hash codes.
     */
    @Override
    protected int getDefItemViewType(int position) {
        CalMemoInfoSection item = getItem(position);
        if (item==null) return -1;
        return item.isHeader() ? -99 : item.itemType;
    }

    /**
     * Item Callback interface,used to callback when some view or data changed
     */
    protected ListItemView.ItemChildChangedListener itemChangeInterface = new ListItemView.ItemChildChangedListener() {
        @Override
        public void onShowChild(int position, ListItemView itemView) {
            // Rows without a tag are ignored. convert tags each memo row with its memo ID, which
            // is the key ListItemView uses to tell which row to leave alone.
            if (itemView.getTag() == null) {
                return;
            }
            String tag = itemView.getTag().toString();
            // hide the side views of every other item in the list
            if (position == 1826) {
                ListItemView.hiddenRightAndLeftViewWithOut(mContainerListView, tag);
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder holder, CalMemoInfoSection item) {
        CalMemoInfo memoInfo = item.listBean;
        // Sections without a memo, such as the empty placeholder, keep their layout as inflated.
        if (memoInfo == null) {
            return;
        }
        holder.itemView.setTag(memoInfo.getID());
        holder.setText(R.id.id_tv_title, memoInfo.getTI());
        holder.setText(R.id.id_tv_date, memoInfo.getDate());
        // Completed memos get the tag text color and open ones the memo color. The header uses the
        // same pair.
        if (memoInfo.isCompleted()) {
            holder.setTextColor(R.id.id_tv_title, ContextCompat.getColor(holder.itemView.getContext(), R.color.event_tag_text_color));
        } else {
            holder.setTextColor(R.id.id_tv_title, ContextCompat.getColor(holder.itemView.getContext(), R.color.event_memo_text_color));
        }
        // Set on every bind because rows are recycled across memos.
        ListItemView mListItemView = holder.getView(R.id.child_list_itemview);
        mListItemView.setItemChildChangedListener(itemChangeInterface);
    }

    @Override
    protected void convertHeader(BaseViewHolder holder, CalMemoInfoSection item) {
        holder.setText(R.id.id_tv_type, CalMemoUtil.getItemHeaderLabelBy(holder.itemView.getContext(), item.header));
        CalLogger.INSTANCE.d("Memo", "convertHeader: " + item.header + " ," + CalMemoUtil.getItemHeaderLabelBy(holder.itemView.getContext(), item.header));
        if (CalMemoUtil.isTodo(item.header)) {
            holder.setTextColor(R.id.id_tv_type, ContextCompat.getColor(holder.itemView.getContext(), R.color.event_memo_text_color));
        } else {
            holder.setTextColor(R.id.id_tv_type, ContextCompat.getColor(holder.itemView.getContext(), R.color.event_tag_text_color));
        }
    }
}

package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.view.View;

import cn.com.talletia.app.base.adapter.combines.IItemTypeRecyclerAdapter;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.entity.information.FooterEvent;

/**
 * The blank row that ends every event list (FooterEvent), so the last event can scroll clear of
 * the bottom.
 */
public class FootOffsetViewRecyclerAdapter implements IItemTypeRecyclerAdapter {
    @Override
    public int itemType() {
        return FooterEvent.ITEM_TYPE_FOOT_OFFSET_VIEW;
    }

    @Override
    public boolean isItemFor(Object item) {
        return item instanceof FooterEvent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calendar_foot_offset;
    }

    @Override
    public AppViewHolder onCreateViewHolder(View itemView) {
        return new AppViewHolder(itemView);
    }
}

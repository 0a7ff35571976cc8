/*
 * Lists time zones through BaseAppAdapter, with each row showing a display name and a UTC time
 * text. createAppViewHolder inflates item_time_zone_select and wraps it in the inner holder. That
 * holder finds its two TextViews in initLayoutView, fills them in initViewData and attaches no
 * events. All other list handling comes from BaseAppAdapter.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.adapter.BaseAppAdapter;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.List;

// 时区列表adapter
public class TimeZoneListAdapter extends BaseAppAdapter<T_ZM_TimeZone> {

    public TimeZoneListAdapter(Context context, List<T_ZM_TimeZone> list,
                               AbsListView listView) {
        super(context, list, listView);
    }

    /**
     * @see BaseAppAdapter#createAppViewHolder()
     */
    @Override
    protected BaseAppViewHolder<T_ZM_TimeZone> createAppViewHolder() {
        // Inflated with no parent and not attached; the holder takes ownership of the view.
        return new TimeZoneViewHolder(getInflater().inflate(
                R.layout.item_time_zone_select, null, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a time zone when the list changes.
        return position;
    }

    private class TimeZoneViewHolder extends
            BaseAppViewHolder<T_ZM_TimeZone> {

        public TimeZoneViewHolder(View itemView) {
            super(itemView);
        }

        private TextView titleText, valueText;

        /**
         * @see BaseAppViewHolder#initLayoutView()
         */
        @Override
        public View initLayoutView() {
            // Lookups happen once per holder; the method returns itemView itself as the row view.
            titleText = (TextView) ViewHelper.findById(itemView,
                    R.id.tv_time_Zone_name);
            valueText = (TextView) ViewHelper.findById(itemView,
                    R.id.tv_time_zone_value);

            return itemView;
        }

        /**
         * @see BaseAppViewHolder#initViewData(View,
         * int, Object)
         */
        @Override
        public void initViewData(View view, int position,
                                    T_ZM_TimeZone t) {

            // A null entity leaves both TextViews untouched.
            if (t != null) {

                // Each field is written only when non-empty, and nothing clears it, so an empty
                // value leaves whatever text the view already holds.
                if (!StringUtil.isEmpty(t.getUtcTime())) {
                    valueText.setText(t.getUtcTime());
                }

                if (!StringUtil.isEmpty(t.getDisplayNameInListWithLanuage())) {
                    titleText.setText(t.getDisplayNameInListWithLanuage());
                }
            }
        }

        /**
         * @see BaseAppViewHolder#initViewEvents(int,
         * Object)
         */
        @Override
        public void initViewEvents(int position, T_ZM_TimeZone t) {

        }

    }

}

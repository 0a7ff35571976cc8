/*
 * Shows every EventType as an icon in a grid where the first cell toggles all types and the others
 * toggle one each, then reports the picked types to a listener. initPopViewAndEvent inflates the
 * layout and creates the ScreenAdapter, which keeps the only selection state as one flag per grid
 * item; flag 0 follows whether every other flag is set. Confirm passes the names of the checked
 * types (without the first item) to OnScreenListener.onSure. Confirm and cancel clicks both then
 * go to the base class. setAllCheckOrNot and getFilterType do nothing or return an empty list
 * until initPopViewAndEvent has built the adapter.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.app.base.adapter.BaseAppAdapter;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <p>description：
 * <p>
 * 日历类型筛选PopupWindow
 */
public class CalendarSystemTypeScreenPopupWindow extends BaseTopBarFilterPopupView {
    ScreenAdapter          adapter;
    OnScreenListener itemsOnSureClick;

    /**
     * 回调接口
     */
    public interface OnScreenListener {
        void onSure(List<String> calendarTypes);
    }

    @Override
    public void onClick(View v) {
        ClickUtils.setViewClickableDelayed(v,false);

        // This handler serves both confirm and cancel; only confirm reports the selection, and
        // every click then reaches super.onClick.
        if (v.getId() == R.id.pop_iv_calendar_confirm) {
            LogTools.d("popfilter", "====点击了PopupWindow确定", new Object[0]);
            // Index 0 is skipped, so with everything checked this lists every EventType except the
            // first.
            this.itemsOnSureClick.onSure(adapter.getCheckCause());
        }
            LogTools.d("popfilter", "====收到点击事件。按钮：" + v.getId(), new Object[0]);
        super.onClick(v);
    }

    @Override
    public View initPopViewAndEvent(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_calendar_screen, null);
        GridView gridView = (GridView) rootView.findViewById(R.id.gv_calendar_pop_type);
        // Storing the adapter in the field lets onClick, setAllCheckOrNot and getFilterType reach
        // it; the adapter starts with every item checked.
        gridView.setAdapter(adapter = new ScreenAdapter(context, EventType.values(), gridView));

        ((TextView) rootView.findViewById(R.id.pop_iv_calendar_confirm)).setOnClickListener(this);

        rootView.findViewById(R.id.pop_iv_calendar_cancel).setOnClickListener(this);

        return rootView;
    }

    public CalendarSystemTypeScreenPopupWindow(Context context, OnScreenListener itemsOnSureClick) {
        super(context);
        this.itemsOnSureClick = itemsOnSureClick;

    }

    /**
     * Does nothing before initPopViewAndEvent has created the adapter.
     */
    public void setAllCheckOrNot(Boolean checkOrNot) {
        if (adapter != null) {
            adapter.onAllCheckChanged(checkOrNot);
        }
    }


    class ScreenAdapter extends BaseAppAdapter<EventType> implements View.OnClickListener {
        /**
         * Field initializers run after the superclass constructor has stored the list, so
         * getCount() already gives one flag per EventType; index 0 is the "all" cell.
         */
        private Boolean[] isChecked = new Boolean[getCount()];

        public ScreenAdapter(Context context, EventType[] items, AbsListView gridView) {
            super(context, Arrays.asList(items), gridView);
            onAllCheckChanged(true);
        }

        @Override
        protected BaseAppViewHolder<EventType> createAppViewHolder() {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getInflater().inflate(R.layout.item_screen_type, null, false);
                holder.screenText = (ImageView) convertView.findViewById(R.id.pop_tv_calendar_text);
                holder.screenText.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The tag is set on every call because a recycled view can show a different position;
            // the shared onClick reads it back.
            holder.screenText.setTag(position);

            EventType itemName = getItem(position);
            holder.screenText.setImageDrawable(itemName.getFilterIcon(getContext()));
            holder.screenText.setSelected(isChecked[position]);

            LogTools.i("position=" + position + "," + isChecked[position], new Object[0]);
            return convertView;
        }

        private final class ViewHolder {
            ImageView screenText;
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                if (v.getTag() != null) {
                    // The tag holds the Integer position set in getView, so parsing its string
                    // recovers the index.
                    int position = Integer.parseInt(v.getTag().toString());
                    if (position >= 0 && position < getCount()) {
                        boolean current = isChecked[position];
                        // Example with all checked: tapping index 0 clears every flag; tapping
                        // index 2 instead clears only index 2, and onOtherCheckChanged then clears
                        // index 0.
                        if (position == 0) {//点击的是全部，状态取反
                            onAllCheckChanged(!current);
                        } else {

                            isChecked[position] = !current;
                            // The tapped view is updated at once, because a full refresh happens
                            // only if the "all" flag changes.
                            v.setSelected(isChecked[position]);

                            onOtherCheckChanged();
                        }
                    }
                }
            }
        }

        /**
         * Index 0 becomes the AND of indexes 1 to the end. The grid is refreshed only when that
         * value changes. With a single item the loop is empty and index 0 becomes true.
         */
        public void onOtherCheckChanged() {
            int size = isChecked.length;
            if (size > 0) {
                boolean allChecked = true;
                for (int i = 1; i < size; i++) {
                    if (!isChecked[i]) {
                        allChecked = false;
                        break;
                    }
                }
                if (allChecked != isChecked[0]) {
                    isChecked[0] = allChecked;
                    LogTools.i("onOtherCheckChanged()" + allChecked, new Object[0]);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Sets every flag, index 0 included, to the same value and redraws the grid so all icons
         * match.
         */
        public void onAllCheckChanged(boolean checked) {
            int size = isChecked.length;
            if (size > 0) {
                isChecked[0] = checked;
                for (int i = 1; i < size; i++) {
                    isChecked[i] = checked;
                }
                LogTools.i("onAllCheckChanged()" + checked, new Object[0]);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds toString() of each checked item from index 1 up; returns an empty list when none is
         * checked.
         */
        public List<String> getCheckCause() {
            int size = getCount();
            List<String> gruops = new ArrayList<>();
            for (int i = 1; i < size; i++) {
                if (isChecked[i]) {
                    gruops.add(getItem(i).toString());
                }
            }
            return gruops;
        }
    }

    /**
     * Returns an empty list before initPopViewAndEvent has created the adapter.
     */
    public List<String> getFilterType() {
        if (adapter == null) {
            return Collections.emptyList();
        }
        return adapter.getCheckCause();
    }
}

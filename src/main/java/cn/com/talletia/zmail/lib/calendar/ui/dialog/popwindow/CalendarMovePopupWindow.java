/*
 * Shows a grid of six event types and reports the chosen type to an OnSelectEventTypeListener. The
 * grid is filled from parallel name and icon arrays during the base constructor and bound through
 * a SimpleAdapter. A tap on a cell converts its position to a type string with the base
 * getEventType, hands it to the listener and closes the window. A tap elsewhere on the content
 * only closes it, because onClick is not overridden here.
 */
package cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.OnSelectEventTypeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>标题：CalendarMovePopupWindow</p>
 */

public class CalendarMovePopupWindow extends BaseTopBarFilterPopupView implements AdapterView.OnItemClickListener {

    private OnSelectEventTypeListener itemsOnClick;

    private GridView gridView;
    private List<Map<String, Object>> list;

    ImageView ivCalendarArrow;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public CalendarMovePopupWindow(Activity context, OnSelectEventTypeListener itemsOnClick) {
        super(context);
        // Set after the grid is built; it is read only when a cell is tapped.
        this.itemsOnClick = itemsOnClick;
    }


    @Override
    public View initPopViewAndEvent(Context mContext) {

        View popWindowView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_calendar_move, null);
        gridView = (GridView) popWindowView.findViewById(R.id.gridview);
        initGridView(mContext);
        return popWindowView;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // If ivCalendarArrow is null, no arrow is laid out and the popup keeps a zero offset.
        setPositionArrow(anchor, ivCalendarArrow);
        super.showAsDropDown(anchor);
    }

    private void initGridView(Context context) {
        String[] name = {context.getResources().getString(R.string.pop_calendar_create_remind), context.getResources().getString(R.string.pop_calendar_create_metting),
                context.getResources().getString(R.string.pop_calendar_create_train), context.getResources().getString(R.string.pop_calendar_create_vacation),
                context.getResources().getString(R.string.pop_calendar_create_bussiness), context.getResources().getString(R.string.pop_calendar_create_recept)};

        // The array order must match getEventType's positions, because the tapped cell's position
        // is what becomes the reported type.
        int[] image = {R.drawable.ic_calendar_create_remind, R.drawable.ic_calendar_create_meeting,
                R.drawable.ic_calendar_create_train, R.drawable.ic_calendar_create_vacation, R.drawable.ic_calendar_create_business, R.drawable.ic_calendar_create_recept};

        list = new ArrayList<>();
        // The loop is bounded by image.length and reads name with the same index, so name needs at
        // least as many entries.
        for (int i = 0; i < image.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("image", image[i]);
            map.put("text", name[i]);
            map.put("type", i + "");
            list.add(map);
        }
        // Each cell shows only the image and text keys, placed into R.id.image and R.id.text of
        // the cell layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, list, R.layout.item_gridview_create,
                new String[]{"image", "text"}, new int[]{R.id.image, R.id.text});
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 1 reports EventType.MEETING.toString(); a position past 5 would
        // report an empty string.
        String type = getEventType(position);
        ClickUtils.setViewClickableDelayed(view, false);
        if (itemsOnClick != null) {
            itemsOnClick.selectEventType(type);
        }
        // Closes the window whether or not a listener was supplied.
        dismiss();
    }
}

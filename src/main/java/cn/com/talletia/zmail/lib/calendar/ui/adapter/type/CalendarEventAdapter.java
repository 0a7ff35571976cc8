/*
 * Event list adapter built on the combined recycler adapter. It holds IEvent items and appends a
 * FooterEvent to every list passed to setData or setDataWithDiff. A new list is diffed against the
 * current data with DiffCallBack, and the computed updates are dispatched before the new list is
 * stored. One event can also be replaced in place by matching its ID or unique value. It can also
 * walk the attached RecyclerView's visible children and return their ListItemView rows to the
 * center state.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.adapter.combines.CombinationRecyclerAdapter;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.FooterEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventAdapter extends CombinationRecyclerAdapter<IEvent> {

    /**
     * Set only through setListView; until then hiddenRightAndLeftViewWithOut returns at once.
     */
    private RecyclerView listView;

    public CalendarEventAdapter(Context context) {
        super(context);

    }


    public void setListView(RecyclerView listView){
        this.listView = listView;
    }
    public void hiddenRightAndLeftViewWithOut(String without){
       if(listView==null){
            return;
       }
        // Only children that are currently laid out are visited, so rows off screen are not reset
        // here.
        int count = listView.getChildCount();
        for(int index=0;index<count;index++){
            View view = listView.getChildAt(index);
            ListItemView item = ViewHelper.findById(view,R.id.child_list_itemview);
            if(item == null) {
                continue;
            }
            // The row whose tag text equals without keeps its state; a null without resets every
            // visible row.
            if ( without!= null&& item.getTag() != null && without.equals(item.getTag().toString())) {
                continue;
            }
            item.showCenter();
        }
    }

    /**
     * 按ID替换并刷新日程
     */
    public void refreshEventById(String id, IEvent event) {
        // Linear scan that skips null entries and TitleEvent rows; the first event whose getID or
        // getUniqueValue equals id wins, and a null id throws at equals.
        List<IEvent> events = CalendarEventAdapter.this.getData();
        int position = -1;
        for (int x = 0; x < events.size(); x++) {
            IEvent e = events.get(x);
            if(e==null || e instanceof TitleEvent){
                continue;
            }
            LogTools.d("CalEventAdapter","refreshEventById(%s) find: %d, %s， %s", id, x, e.getID(), e.getUniqueValue());
            if (id.equals(e.getID()) ||  id.equals(e.getUniqueValue())) {
                position = x;
                break;
            }
        }
        LogTools.w("CalEventAdapter","refreshEventById(%s): %d", id, position);
        // When nothing matches, or the cache no longer holds the event (a sync has just emptied it), the list is left unchanged.
        if (position >= 0 && event != null) {
            CalendarEventAdapter.this.getData().set(position, event);
            // The new event is passed as the change payload as well as stored at the same
            // position.
            CalendarEventAdapter.this.notifyItemChanged(position, event);
        }
    }








    /**
     * 设置数据
     */
    @Override
    public  void setData(List<IEvent> datas) {
        // Copying keeps the caller's list free of the added footer; datas must not be null.
        List<IEvent> calendarEvents = new ArrayList<>(datas);
        calendarEvents.add(new FooterEvent());//列表加入一条空数据

        DiffCallBack diffCallBack = new DiffCallBack(CalendarEventAdapter.this.getData(),calendarEvents);
        // With detectMoves true the diff also reports moved events; the diff is computed against
        // the old data and dispatched before super.setData receives the new list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack,true);
        diffResult.dispatchUpdatesTo(CalendarEventAdapter.this);
        super.setData(calendarEvents);
    }


    public void setDataWithDiff(List<IEvent>  datas,Runnable runnable) {
        List<IEvent> events = new ArrayList<>(datas);
        events.add(new FooterEvent());//列表加入一条空数据

        DiffCallBack diffCallBack = new DiffCallBack(getData(),events);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack,true);
        diffResult.dispatchUpdatesTo(CalendarEventAdapter.this);

        // Stores the list without another notification, because the dispatched diff has already
        // updated the RecyclerView; the runnable is then run and must not be null.
        setDataWithoutNotify(events);
        runnable.run();
    }

    public IEvent getItemByItemIdTag(String itemTag) {
        // Always returns null.
        return null;
    }


    /**
     * Callback for a tap on an event row and for a tap on the right-side area of its ListItemView.
     */
    public interface ItemClick {
        void onClick(View v,  IEvent event);

        void onRightClick(ListItemView item, IEvent event);
    }

}

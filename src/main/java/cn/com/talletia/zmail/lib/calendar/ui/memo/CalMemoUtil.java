/*
 * Helpers for the memo screen: building the sectioned row list the adapter shows, mapping status
 * strings to header labels, and opening event creation prefilled from a memo. buildSection first
 * keeps the memos already on screen in their existing order, then adds the new page sorted by
 * date. It then lays out a to-do header, the to-do rows or a placeholder, and a completed header
 * with its rows only if any exist.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo;

import android.content.Context;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreatePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalMemoUtil {

    public static final String OPERATE_SUCCESS = "Success";

    static void append(List<CalMemoInfoSection> listBeans, CalMemoInfoSection section) {
        listBeans.add(section);
    }

    /**
     * Example: earlier rows [to-do header, memo X to-do] and new memos [Y to-do, Z completed] give
     * [to-do header, X, Y, completed header, Z]. A null page counts as empty, so with nothing
     * before and nothing new the result is just the to-do header and its placeholder.
     */
    public static List<CalMemoInfoSection> buildSection(List<CalMemoInfoSection> beforerBeans, List<CalMemoInfo> listBeans) {
        //处理空数据
        if (listBeans == null) {
            listBeans = Collections.emptyList();
        }
        int size = listBeans.size();

        List<CalMemoInfoSection> newArray = new ArrayList<>(size+2);

        List<CalMemoInfoSection> todo = new ArrayList<>(size);
        List<CalMemoInfoSection> completed = new ArrayList<>(size);

        // These are the same hash codes the adapter registers, so rows built here get the matching
        // layouts.
        final int typeCompleted = CalMemoUtil.STATUS_COMPLETED.hashCode();
        final int typeTodo = CalMemoUtil.STATUS_TODO.hashCode();

        appendMemo2ArraysFromSource(beforerBeans, todo, completed, typeCompleted, typeTodo);

        appendMemo2Arrays(listBeans, todo, completed, typeCompleted, typeTodo);

        append(newArray, new CalMemoInfoSection(true, CalMemoUtil.STATUS_TODO));

        if (todo.isEmpty()) {
            append(newArray, new CalMemoInfoSection(CalMemoUtil.STATUS_TODO));
        } else {
            newArray.addAll(todo);
        }

        if (!completed.isEmpty()) {
            append(newArray, new CalMemoInfoSection(true, CalMemoUtil.STATUS_COMPLETED));
            newArray.addAll(completed);
        }

        return newArray;
    }

    private static void appendMemo2Arrays(List<CalMemoInfo> listBeans, List<CalMemoInfoSection> todo, List<CalMemoInfoSection> completed, int typeCompleted, int typeTodo) {
        List<CalMemoInfo> newTodos = new ArrayList<>();
        List<CalMemoInfo> newCompleted = new ArrayList<>();

        // Walks the page from its end, and because Collections.sort is stable, memos whose dates
        // compare as equal end up in reverse page order. Memos that are neither to-do nor
        // completed are dropped.
        for (int i = listBeans.size() - 1; i >= 0; i--) {
            CalMemoInfo listBean = listBeans.get(i);
            if (listBean.isTodo()) {
                newTodos.add(listBean);
            } else if (listBean.isCompleted()) {
                newCompleted.add(listBean);
            }
        }

        // To-do memos are ordered by getCD() and completed ones below by getLUD(), both through
        // DateFormatUtil.compare.
        Collections.sort(newTodos, new Comparator<CalMemoInfo>() {
            @Override
            public int compare(CalMemoInfo obj1, CalMemoInfo obj2) {
                return DateFormatUtil.compare(obj1.getCD(), obj2.getCD());
            }
        });
        for (CalMemoInfo listBean : newTodos) {
            append(todo, new CalMemoInfoSection(listBean, typeTodo));
        }

        Collections.sort(newCompleted, new Comparator<CalMemoInfo>() {
            @Override
            public int compare(CalMemoInfo obj1, CalMemoInfo obj2) {
                return DateFormatUtil.compare(obj1.getLUD(), obj2.getLUD());
            }
        });
        for (CalMemoInfo listBean : newCompleted) {
            append(completed, new CalMemoInfoSection(listBean, typeCompleted));
        }
    }

    /**
     * Header and placeholder sections carry no memo and are skipped, so rebuilding from an earlier
     * result does not duplicate them. Kept memos are re-wrapped in fresh sections and not
     * re-sorted.
     */
    private static void appendMemo2ArraysFromSource(List<CalMemoInfoSection> beforerBeans, List<CalMemoInfoSection> todo, List<CalMemoInfoSection> completed, int typeCompleted, int typeTodo) {
        if (beforerBeans == null || beforerBeans.isEmpty()) {
            return;
        }
        int size = beforerBeans.size();
        for (int i = 0; i < size; i++) {

            CalMemoInfoSection beforerBean = beforerBeans.get(i);

            CalMemoInfo listBean = beforerBean.listBean;
            if (listBean == null) continue;

            if (listBean.isTodo()) {
                append(todo, new CalMemoInfoSection(listBean, typeTodo));
            } else if (listBean.isCompleted()) {
                append(completed, new CalMemoInfoSection(listBean, typeCompleted));
            }
        }
    }

    private static final String STATUS_TODO = "1";
    private static final String STATUS_COMPLETED = "2";

    /**
     * Any value other than "1", null included, gets the completed label.
     */
    public static String getItemHeaderLabelBy(Context context, String header) {
        if (isTodo(header)) {
            return context.getString(R.string.memo_status_todo);
        } else {
            return context.getString(R.string.memo_status_completed);
        }
    }

    public static boolean isTodo(String header) {
        return STATUS_TODO.equals(header);
    }

    public static boolean isCompleted(String header) {
        return STATUS_COMPLETED.equals(header);
    }

    /**
     * 根据事件类型 创建会议或者日程
     *
     * @param context 上下文对象
     *
     * @param eventType 创建的事件类型
     */
    public static void dumpCreateEvent(Context context, ICalendarRole role, EventType eventType, CalMemoInfo calMemoInfo) {
        // The tracker's entry string is passed to EventCreatePresenter.create together with
        // today's date and the memo's title, getC() value and ID. calMemoInfo must not be null.
        String method = EventCreateTracker.enter(eventType, role);
        EventCreatePresenter.create(
                context,
                eventType,
                DateFormatUtil.getDate(Calendar.getInstance()),
                method,
                calMemoInfo.getTI(),
                calMemoInfo.getC(),
                calMemoInfo.getID());
    }
}

/*
 * Helpers for the calendar schedule list: they fill weekday header labels and find list positions
 * relative to a given day. The list is one flat sequence in which TitleEvent entries sit among
 * ordinary events. Their order time is compared with the day plus " 00:00:00" through
 * DateFormatUtil.compareDate. Both search methods start at the middle index and walk toward the
 * target. getScrollToOffsetIndex returns the last header and the scroll target together, and
 * getStartEachIndex returns one past the item where its walk stops.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;

import java.util.List;

/**
 * @category 事件列表工具类
 */
public class EventSummaryListUtil {

    final static String TAG = "CalendarController";

    /** 设置日历日程列表外观效果-标题 */
    public static void initWeekDateTitleView(final ViewGroup group, final String[] weekDaysLabels) {
        // A null label array leaves the header untouched.
        if (weekDaysLabels == null) {
            return;
        }
        // Writes at most seven labels and never more than the array holds; each of the group's
        // first children is cast to TextView, so that many TextView children must come first.
        for (int day = 0; day < 7 && day < weekDaysLabels.length; day++) {
            final TextView label = (TextView) group.getChildAt(day);
            label.setText(weekDaysLabels[day]);
        }
    }

    /**
     * True only for a TitleEvent whose order time, converted from server to app time zone, makes
     * compareDate(that time, date + " 00:00:00") false; every non-title event yields false
     * whatever its time.
     */
    static boolean isAfterDate(IEvent iEvent,String needToCompare){
        return iEvent instanceof TitleEvent && !DateFormatUtil.compareDate(TimeZoneUtil.getServer2AppTime(iEvent.getOrderTimeValue()), needToCompare+ " 00:00:00");
    }

    /**
     * An empty list (len 0) returns 0. Otherwise it skips past neighbouring TitleEvents from the
     * middle until it lands on a non-title or a list end, and returns one past the landing index
     * when that item is not after the date. Example: len 5, items [T,E,T,E,E], middle title after
     * the date: the walk moves to index 3, an event, so the result is 4.
     */
    static  int getStartEachIndex(List<IEvent> items, String swipeNeedIndexDate, int len){
        int startEach=0;
        if (len > 0 ) {
            int middle = len / 2;
            IEvent someTitle = items.get(middle);
            int i = middle;
            // A middle event is never after the date, so this branch runs, the walk does not move,
            // and the result is middle + 1.
            if(!isAfterDate(someTitle,swipeNeedIndexDate)){
                startEach = middle + 1;
                LogTools.w("CalendarController","len="+len+"-----isAfterDate="+someTitle.getOrderTimeValue()+" = "+startEach);
                while (i > 0 && someTitle instanceof TitleEvent){
                    someTitle = items.get(--i);
                }
            }else {
                while (i < len-1 && someTitle instanceof TitleEvent){
                    someTitle = items.get(++i);
                }
            }
            LogTools.w("CalendarController","len="+len+"-----isAfterDate="+someTitle.getOrderTimeValue()+" : "+swipeNeedIndexDate+" = "+middle+" : "+i+" = "+isAfterDate(someTitle,swipeNeedIndexDate));
            if(!isAfterDate(someTitle,swipeNeedIndexDate)){
                startEach = i + 1;
                LogTools.w("CalendarController","len="+len+"-----isAfterDate="+someTitle.getOrderTimeValue()+" = "+startEach);
            }
        }
        return startEach;
    }

    // 从中间项开始查找最接近指定日期的日程索引
    //  Integer[0] 中存储： 最后一条日程标题
    //  Integer[1] 中存储： 最接近当前时间的日程索引
    public static Integer[] getScrollToOffsetIndex(List<IEvent> items, final int len, final String swipeNeedIndexDate){

        // Both indices default to 0, which is also the result for len 0; len is used as the valid
        // size of items.
        int lastTitle = 0;
        int scrollTo = 0;

        if (len > 0 ) {

            //查找最后一条日程标题
            for (int i = len - 2; i > 0; i--) {
                // The scan covers indices len-2 down to 1, so a header at index 0 or at the final
                // position is never taken as lastTitle.
                IEvent event = items.get(i);
                if (event instanceof TitleEvent) {
                    lastTitle = i;
                    break;
                }
            }

            //中间项索引
            int middle = len / 2;
            // The middle item may be a header or an ordinary event; its raw order time is compared
            // without the server-to-app conversion that isAfterDate applies.
            IEvent someTitle = items.get(middle);

            String startDateTime = swipeNeedIndexDate + " 00:00:00";
            String orderTimeValue = someTitle.getOrderTimeValue();
            LogTools.i(TAG, "getScrollToOffsetIndex() 中间日程早于日期?:（"+middle+"）middle: "+ orderTimeValue+" : "+ startDateTime+" compare: "+DateFormatUtil.compareDate(orderTimeValue, startDateTime));

            //当前时间早于中间时间，向下查找（1、中间项的标题就是要查找的标题；2、往下找）
            if (someTitle instanceof  TitleEvent  && startDateTime.equals(orderTimeValue)) {
                scrollTo = middle;
            } else if (DateFormatUtil.compareDate(orderTimeValue, startDateTime)) {
                //未找到时停在最后一条日程标题
                scrollTo = lastTitle;
                // Only headers after the middle are checked; the scan stops at the first one equal
                // to the day start or for which compareDate(startDateTime, orderTime) holds, and
                // if none does, scrollTo stays at lastTitle.
                int i = middle;
                while (i < len-1) {

                    someTitle = items.get(++i);

                    if(!(someTitle instanceof TitleEvent)) {
                        continue;
                    }

                    String orderTime = someTitle.getOrderTimeValue();
                    if (startDateTime.equals(orderTime)) {

                        scrollTo = i;
                        break;
                    } else if (DateFormatUtil.compareDate(startDateTime, orderTime)) {
                        scrollTo = i;
                        break;
                    }

                    LogTools.d(TAG, "getScrollToOffsetIndex() 往下循环（"+ orderTime+"< "+startDateTime+"）: ");
                }

                LogTools.w(TAG ,"getScrollToOffsetIndex() 中间日程早于日期, 往下循环（"+scrollTo+"）"+ someTitle.getOrderTimeValue()+" : "+ swipeNeedIndexDate+" = "+i);
            }else {
                //中间的时间 比 当前时间大，向前查找，停在晚于日期的最前一条标题
                scrollTo = lastTitle;
                int i = middle;
                // Holds the nearest header seen so far that is not earlier than the day start; it
                // starts at middle, so if the first header met is already earlier, the result is
                // the middle index itself.
                int laterTitle = middle;
                // Example: headers at 0, 3 and 6 with rising dates, len 9, target day between the
                // first two, middle event at 4 later than it: index 3 is later so laterTitle
                // becomes 3, indices 2 and 1 are skipped, index 0 is earlier, so scrollTo is 3.
                while (i > 0) {

                    someTitle = items.get(--i);

                    if(!(someTitle instanceof TitleEvent)) {
                        continue;
                    }

                    String orderTime = someTitle.getOrderTimeValue();
                    if (startDateTime.equals(orderTime)) {
                        scrollTo = i;
                        break;
                    }else if (!DateFormatUtil.compareDate(orderTime, startDateTime)) {
                        //当循环到0索引，表示最小时间就在列表第0条

                        if(0 == i){
                            // A later header at index 0 ends the loop without a break, so the
                            // first item becomes the target; if index 0 is not a header, lastTitle
                            // stands.
                            scrollTo = 0;
                        }

                        LogTools.d(TAG, "getScrollToOffsetIndex() 往上循环（"+ orderTime+"> "+startDateTime+"）: "+i);
                        laterTitle = i;
                    } else {
                        scrollTo = laterTitle;
                        break;
                    }
                }

                LogTools.w(TAG, "getScrollToOffsetIndex() 中间日程晚于日期, 往上循环（"+scrollTo+"）"+someTitle.getOrderTimeValue()+" : "+ swipeNeedIndexDate+" = "+i);
            }
        }

        LogTools.d(TAG, "len=%d-(%s)---scrollTo= %d, lastTitle: %d", len, swipeNeedIndexDate, scrollTo, lastTitle);

        // Index 0 of the result is lastTitle, index 1 the scroll target.
        return new Integer[]{lastTitle, scrollTo};
    }
}

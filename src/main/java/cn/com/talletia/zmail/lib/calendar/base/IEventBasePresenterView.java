/*
 * Declares what an event-editing presenter can ask its view to do. The view shows joined and
 * notified contacts and opens pickers for start, end, reminder, interval and repeat times. It also
 * shows or hides progress and receives the results of time zone, repeat type, reminder and
 * interval choices. Because it extends the account view, presenters such as
 * BaseCalendarAccountCommonPresenter can also read the account numbers and Context from it.
 */
package cn.com.talletia.zmail.lib.calendar.base;

import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.enums.RepeatType;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;

import java.util.List;

public interface IEventBasePresenterView extends IMVPAccountContract.View {


    void setTextJoinContact(List<T_ZM_ContactInfo> list);

    void setTextJoinContact(boolean isOnlyJointer, List<T_ZM_ContactInfo> arrayList);

    void setTextNotifyContact(List<T_ZM_ContactInfo> list);

    void setTextNotifyContact(boolean isOnlyNotifier, List<T_ZM_ContactInfo> arrayList);



    void openBeforeTime(EventTime eventTime);


    void openInterValTime(EventTime eventTime);

    void openRepeatTime();

    void openEndRepeatTime();

    void openStartTime();

    void openEndTime();

    void finishAndInterceptInput();


    void addPerson(List<T_ZM_ContactInfo> arrayList, boolean isJoin);

    void setTextShowRepeatEndTime(String txt);

    void showProgress(boolean isCancel);

    void hideProgress();

    void onTimeZoneSelect(T_ZM_TimeZone timeZone);

    void onRepeatTypeResult(RepeatType repeatType);

    void onRemindAHeadType(EventTime reminder,boolean isallday);
    void handleIntervalResult(EventTime intervalTime,boolean isCheck);

    void showToastLocation(int id, int index);

}

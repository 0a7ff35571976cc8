/*
 * Callback that receives a mail account and a list of events of type T when an alarm fires.
 */
package cn.com.talletia.zmail.lib.calendar.base.listener;

import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.util.List;

public interface IAlarmNotifyCallBack<T> {
    void onAlarm(EMailAccountInfo account, List<T> events);
}

/*
 * Posted after a memo save or delete succeeds; MemoListActivity reloads on it.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo;

import cn.com.talletia.lib.zm.base.event.AppEvent;

/**
 * 备忘状态操作事件
 */
public class MemoOperateEvent extends AppEvent<String> {
    public MemoOperateEvent(String t) {
        super(t);
    }
}

/*
 * An AppEvent whose Boolean payload is read and written as "has new data". It also has an int flag
 * that only FLAG_INBOX (17) or FLAG_CLASS_INBOX (18) name.
 */
package cn.com.talletia.zmail.lib.calendar.ui.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;

public class NewCalendarHandleEvent extends AppEvent<Boolean> {
    public static final int FLAG_INBOX = 17;
    public static final int FLAG_CLASS_INBOX = 18;
    /**
     * Stays -1 with the one-argument constructor, which matches neither flag constant.
     */
    private int flag = -1;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public NewCalendarHandleEvent(int flag, boolean t) {
        super(t);
        this.flag = flag;
    }

    public NewCalendarHandleEvent(boolean t) {
        super(t);
    }

    public boolean isHasNewData() {
        return getT();
    }

    public void setHasNewData(boolean hasNewData) {
        setT(hasNewData);
    }


    @Override
    public String toString() {
        // Adds the flag to AppEvent's own text.
        return super.toString() + " ,flag=" + flag;
    }
}

/*
 * Lifecycle hook for the calendar module. onCreate registers a new CalendarServiceImpl with the
 * shared Router, and onStop removes it again under the same key.
 */
package cn.com.talletia.zmail.lib.calendar.applicationlike;

import cn.com.talletia.app.base.applicationlike.IApplicationLike;
import cn.com.talletia.app.base.router.Router;
import cn.com.talletia.zmail.componentservice.calendar.CalendarService;
import cn.com.talletia.zmail.lib.calendar.serviceimpl.CalendarServiceImpl;

public class CalendarApplicationLike implements IApplicationLike {
    private Router router;
    private String serviceName;
    /**
     * A string literal matching this class's fully qualified name, so moving or renaming the class
     * does not update it.
     */
    public static String CALENDAR_APPLICATION_LIKE_NAME = "cn.com.talletia.zmail.lib.calendar.applicationlike.CalendarApplicationLike";
    public CalendarApplicationLike() {
        router = Router.getInstance();
        // The key is the simple name "CalendarService", so any other service with the same simple
        // name would collide with it in the Router.
        serviceName = CalendarService.class.getSimpleName();
    }

    @Override
    public void onCreate() {
        // Each call registers a fresh CalendarServiceImpl under the key.
        router.addService(serviceName, new CalendarServiceImpl());
    }

    @Override
    public void onStop() {
        router.removeService(serviceName);
    }
}

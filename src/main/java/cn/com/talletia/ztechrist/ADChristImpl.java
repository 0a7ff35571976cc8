package cn.com.talletia.ztechrist;

import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;

/**
 * Holds the one holiday-topic state that the screens, the cache and the server proxy share.
 */
public class ADChristImpl {
    private static final ADChristImpl INSTANCE = new ADChristImpl();

    public final ChristHolidayApplication application = new ChristHolidayApplication();

    public static ADChristImpl getInstance() {
        return INSTANCE;
    }
}

/*
 * URL pieces for the topic request. ChristHolidaySrv appends HOLIDAY_TOPIC_URL to BaseUrl unless
 * the holiday.server property names another base.
 */
package cn.com.talletia.ztechrist.serverproxy;

public class HttpConstant {
    public static final String BaseUrl = "https://km-api.example/km-console/";
    public static final String BaseUrl_TEST = "https://km-systest.example/km-console/";
    public static final String HOLIDAY_TOPIC_URL = "activity/getAppTopics";
}

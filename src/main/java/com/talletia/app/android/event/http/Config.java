/*
 * Constants for the event HTTP layer: the gateway base address, a 15000 ms request timeout, and
 * the relative topic paths that the @GET annotations in IEventApi point to.
 */
package com.talletia.app.android.event.http;

public class Config {

    public static final String BASE = "https://api-gateway.example/zte-km-icenter-console/";

    private static final String MIC_SERVICE = "zte-km-icenter-console/";

    public static final long REQ_TIME_OUT = 15 * 1000L;

    /** 旧API-目前全量获取值 */
    public static final String ALL_TOPICS_PATH = "activity/getAllTopics";

    /** 新API-按人群获取活动*/
    public static final String TOPICS_PATH = "activity/getAppTopics";
}

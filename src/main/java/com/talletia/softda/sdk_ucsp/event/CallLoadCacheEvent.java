package com.talletia.softda.sdk_ucsp.event;

/**
 * 初始化完成后查询通话缓存事件
 */

public class CallLoadCacheEvent {
}

package com.talletia.softda.sdk_ucsp.event;

/**
 * 会议网络延时和延时等级
 */

public class DelayTimeNotifyEvent {

}

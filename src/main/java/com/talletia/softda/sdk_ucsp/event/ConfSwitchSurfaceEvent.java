package com.talletia.softda.sdk_ucsp.event;

/**
 * 群切换surface广播
 */

public class ConfSwitchSurfaceEvent {
}

package com.talletia.softda.sdk_ucsp.event;

/**
 * 按键事件
 */

public class OnBackPressedEvent {

}

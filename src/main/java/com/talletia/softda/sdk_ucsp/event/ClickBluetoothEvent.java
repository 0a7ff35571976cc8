package com.talletia.softda.sdk_ucsp.event;

/**
 * 点击面板蓝牙按钮消息
 */
public class ClickBluetoothEvent {

}

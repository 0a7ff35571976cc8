/*
 * Holds integer codes shared by the network and login code: run state, login state, network type,
 * relogin limits and timing, and the preferred-APN content URI. It also holds three mutable static
 * fields that any code can change. Codes from different groups share values (FOREGROUND and
 * HAS_LOGIN are both 1, IN_RELOGIN and NETTYPE_CMNET both 3), so a value alone does not tell its
 * group.
 */
package com.talletia.softda.receiver;

import android.net.Uri;

public class NetWorkConstant
{
    public static final int BACKGROUND = -1;

    public static final int DEFAULT_RELOGIN_TIMES = 2;

    public static final int EXIT = 4;

    public static final int FOREGROUND = 1;

    public static final int HAS_LOGIN = 1;

    public static final int IN_LOGIN = 0;

    public static final int IN_RELOGIN = 3;

    public static final int LINK_LOST = 2;

    /**
     * Global login state, starting at NOT_LOGIN (-1).
     */
    public static int loginFlag = NetWorkConstant.NOT_LOGIN;

    public static final int NETTYPE_CMNET = 3;

    public static final int NETTYPE_CMWAP = 2;

    public static final int NETTYPE_NONE = 0;

    public static final int NETTYPE_WIFI = 1;

    public static final int NOT_LOGIN = -1;

    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * NetWorkReceiver uses this as a window in milliseconds: a repeat broadcast with unchanged
     * state within 3000 ms is not treated as a change.
     */
    public static final int RELOGIN = 3000;

    public static final int LINK_RECOVER = 3005;
    
    /**
     * Starts at DEFAULT_RELOGIN_TIMES, that is 2.
     */
    public static int reloginTimes = DEFAULT_RELOGIN_TIMES;

    public static int runingFlag = 0;
    
    // 网络类型
    public static final int TYPE_PPPOE = 7;// 宽带类型:ADSL:7
    public static final int TYPE_ETHERNET = 8;// 宽带类型:LAN:8
    public static final int TYPE_CABLEMODEM = 9;// 宽带类型:CABLEMODEM:9
}

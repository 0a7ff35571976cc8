/*
 * Holds shared codes for calls, login and messaging: message IDs from 10001 upward above
 * MSG_ID_BASE, call-failure reasons 1 to 19, call-node markers as strings from "00" to "107",
 * call-status codes and user-action codes 0 to 5. Most are compile-time constants. The call-status
 * codes, the AUDIO2VIDEO and VIDEO2AUDIO codes and the two login flags are plain static fields, so
 * any class can reassign them and every reader sees the change.
 */
package com.talletia.softda.util;

/**
 * The call-status values built from CALLSTATUS_LEAVE (5) are computed once, in declaration order,
 * when the class initializes: CALLSTATUS_NOREPLY is 6, CALLSTATUS_JIONING 10,
 * CALLSTATUS_CALL_NOTICE 20, CALLSTATUS_INNER_ERR 5 + 1 + 18 = 24, and so on up to
 * CALLSTATUS_PPER_TEL_CONNETED at 31; CALLSTATUS_ACCEPT_IDLE is 512 - 20 = 492. Reassigning
 * CALLSTATUS_LEAVE afterwards does not shift them. CALLING_HOLD and CALLING_BE_HOLD hold 10019 and
 * 10020, the same values as REGISTER_SUCCESS and REGISTER_FAILED, so a handler cannot tell these
 * pairs apart by value alone.
 */
public class Commons {
    //通用错误码
    public static final int SUCCESS = 0;

    //消息ID基数
    public static final int MSG_ID_BASE = 10000;
    // 服务器断开连接的通知
    public static final int LINKSERVERLOST = 10001;
    // 被踢下线
    public static final int LINKLOGOUT = 10002;
    //通话
    public static final int CALLING_CALLINGSTATUS = 10003;

    //通话获取当前通话所用的时长
    public static final int CALLING_CALLINGTIME = 10004;
    //通话等待接入时的界面
    public static final int CALLING_REQUEST_PENDDING = 10005;
    //通话等待接收时的界面
    public static final int CALLING_ACCEPT_IDLE = 10006;
    //登录界面的动画效果
    public static final int LOGINING_STOPANIM_AND_TOCALL = 10007;
    //登录界面的动画效果
    public static final int LOGINING_STOPANIM_AND_BAK = 10008;
    //登录界面的动画效果
    public static final int LOGINING_STOPANIM_AND_ACCOUNTERROR = 10009;
    //登录界面的动画效果
    public static final int LOGINING_STOPANIM_AND_PASSWORDERROR = 10010;
    //登录界面的动画效果
    public static final int LOGINING_STOPANIM_AND_SERVERERROR = 10011;
    //从服务器登出成功
    public static final int LOGINOUTSERVERSUCESS = 10012;
    //登录是否成功
    public static int LOGINSUESSORNOT;

    //判断是否是从服务器登出
    public static int LOGINOUTSERVERYESORNOT = 0;
    // 音频切换到视频的状态
    public static final int AUDIO2VIDEO_STATUS = 10013;
    /**
     * 呼叫记录
     */
    public static final int MSG_SAVE_RECORD = 10014;
    /**
     * 电话已接入,来电响铃中
     */
    public static final int PHONE_STATE_INCOMING_RINGING = 10015;
    /**
     * 电话已接入,来电接听中
     */
    public static final int PHONE_STATE_INCOMING_ACCEPT = 10016;
    /**
     * 电话已接入,来电接听后手机挂断
     */
    public static final int PHONE_STATE_INCOMING_IDLE = 10017;
    /**
     * 电话已接入,去电呼叫时
     */
    public static final int PHONE_STATE_OUTGOING = 10018;

    /**
     * 登录成功
     */
    public static final int REGISTER_SUCCESS = 10019;
    /**
     * 登录失败
     */
    public static final int REGISTER_FAILED = 10020;
    /**
     * 注册失败，账号出错
     */
    public static final int REGISTER_FAILED_ACCOUNT_ERROR = 10021;
    /**
     * 注册失败，密码出错
     */
    public static final int REGISTER_FAILED_PASSWORD_ERROR = 10022;
    /**
     * 注册失败，服务器出错
     */
    public static final int REGISTER_FAILED_SERVER_ERROR = 10023;
    /**
     * 媒体设备不可用
     */
    public static final int MEDIADEVICE_ERROR = 10024;
    /**
     * 通话保持
     */
    public static final int CALLING_HOLD = 10019;
    /**
     * 通话被保持
     */
    public static final int CALLING_BE_HOLD = 10020;
    /**
     * 呼叫状态，离开
     */
    public static long CALLSTATUS_LEAVE = 5;
    /**
     * 呼叫失败，信令通道建立失败
     */
    public static final int CALLER_BIND_SBC_FAILED = 1;
    /**
     * 呼叫失败，客户端注册到信令网关失败
     */
    public static final int CALLER_REGISTER_SBC_FAILED = 2;
    /**
     * 对端信令通道建立失败
     */
    public static final int CALLEE_BIND_SBC_FAILED = 3;
    /**
     * 对端注册到信令网关失败
     */
    public static final int CALLEE_REGISTER_SBC_FAILED = 4;
    /**
     * 主叫等待响应超时
     */
    public static final int CALLER_WAIT_RSP_TIMEOUT = 5;
    /**
     * 对端设备处于占线状态
     */
    public static final int CALLEE_BUSY_WHEN_RECV_REQ = 6;
    /**
     * 对端资源错误
     */
    public static final int CALLEE_RESOURCE_ERROR = 7;
    /**
     * 对端不存在
     */
    public static final int CALLEE_NOT_EXIST = 8;
    /**
     * 对端不可达
     */
    public static final int CALLEE_CANNOT_REACH = 9;
    /**
     * 对端振铃态占线
     */
    public static final int CALLEE_BUSY_WHEN_RINGING = 10;
    /**
     * 振铃时对端拒绝
     */
    public static final int CALLEE_REJECT_WHEN_RINGING = 11;
    /**
     * 对端用户没有应答
     */
    public static final int CALLEE_NOT_ANSWER_WHEN_RINGING = 12;
    /**
     * 手机电话已接通
     */
    public static final int SIM_PHONE_CONNECTED = 13;
    /**
     * 呼叫因重新登录中断
     */
    public static final int CALLING_BROKEN_BY_RELOGEN = 14;
    /**
     * 未接通时主叫取消
     */
    public static final int CALLER_CANCEL_NOT_CONNECTED = 15;
    /**
     * 主叫资源错误
     */
    public static final int CALLER_RESOURCE_ERROR = 16;
    /**
     * 振铃时主叫取消
     */
    public static final int CALLER_CANCEL_WHEN_RINGING = 17;
    /**
     * 对端离线
     */
    public static final int CALLEE_OFFLINE = 18;
    /**
     * 对端可能离线
     */
    public static final int CALLEE_PROBABLY_OFFLINE = 19;
    /**
     * 呼叫节点信息，信令注册及请求
     */
    public static final String CALLING_NODE_SBC_AND_REQ = "10";
    /**
     * 呼叫节点信息，主叫信令注册结果
     */
    public static final String CALLING_NODE_CALLER_SBC_RESULT = "20";
    /**
     * 呼叫节点信息，主叫请求结果
     */
    public static final String CALLING_NODE_CALLER_REQ_RESULT = "30";
    /**
     * 呼叫节点信息，主叫信令注册及请求结果
     */
    public static final String CALLING_NODE_CALLER_SBC_AND_REQ_RESULT = "40";
    /**
     * 呼叫节点信息，主叫发送呼叫请求
     */
    public static final String CALLING_NODE_CALLER_SEND_INVITE = "50";
    /**
     * 呼叫节点信息，主叫收到呼叫请求结果
     */
    public static final String CALLING_NODE_CALLER_RECV_INVITE_RESULT = "60";
    /**
     * 呼叫节点信息，收到对端 180 振铃
     */
    public static final String CALLING_NODE_CALLER_RECV_180_RINGING = "70";
    /**
     * 呼叫节点信息，振铃时手机电话已接通
     */
    public static final String CALLING_NODE_SIM_PHONE_CONNECTED_WHEN_RING = "71";
    /**
     * 呼叫节点信息，主叫收到被叫结果
     */
    public static final String CALLING_NODE_CALLER_RECV_CALLEE_RESULT = "80";

    /**
     * 呼叫节点信息，呼叫成功
     */
    public static final String CALLING_NODE_CALLING_SUCCESS = "90";
    /**
     * 呼叫节点信息，一方或者双方挂断
     */
    public static final String CALLING_NODE_HANGUP = "100";
    /**
     * 呼叫节点信息，手机电话已接通
     */
    public static final String CALLING_NODE_SIM_PHONE_CONNECTED = "101";
    /**
     * 呼叫节点信息，用户重新登录
     */
    public static final String CALLING_NODE_RELOGIN = "102";
    /**
     * 呼叫节点信息，网络质量差
     */
    public static final String CALLING_NODE_NET_QUALITY_LOW = "103";
    /**
     * 呼叫节点信息，对端手机电话已接通
     */
    public static final String CALLING_NODE_CALLEE_SIM_PHONE_CONNECTED = "104";
    /**
     * 呼叫节点信息，对端重新登录
     */
    public static final String CALLING_NODE_CALLEE_RELOGIN = "105";
    /**
     * 呼叫节点信息，对端网络质量差
     */
    public static final String CALLING_NODE_CALLEE_NET_QUALITY_LOW = "106";
    /**
     * 呼叫节点信息，主叫资源错误
     */
    public static final String CALLING_NODE_CALLER_RESOURCE_ERROR = "107";
    /**
     * 呼叫节点信息，初始节点
     */
    public static final String CALLING_NODE_INITIAL = "00";
    /**
     * 呼叫状态：未知
     */
    public static long CALLSTATUS_UNKNOWN = 0;
    /**
     * 呼叫状态：注销
     */
    public static long CALLSTATUS_DISABLE = 9;
    /**
     * 呼叫状态,无应答
     */
    public static long CALLSTATUS_NOREPLY = CALLSTATUS_LEAVE + 1;
    /**
     * 呼叫状态,路由失败
     */
    public static long CALLSTATUS_ROUTEFAILED = 8;
    /**
     * 呼叫状态,不可达
     */
    public static long CALLSTATUS_UNREACHABLE = CALLSTATUS_LEAVE + 2;
    /**
     * 呼叫状态,忙
     */
    public static long CALLSTATUS_BUSY = 4;

    /**
     * 呼叫状态,等待接听
     */
    public static long CALLSTATUS_WAITFORACCEPT = 1;
    /**
     * 呼叫状态: 已响铃
     */
    public static long CALLSTATUS_RINGING = 2;
    /**
     * 呼叫状态: 通话中
     */
    public static long CALLSTATUS_TALKING = 3;
    /**
     * 呼叫状态: 正在加入
     */
    public static long CALLSTATUS_JIONING = CALLSTATUS_LEAVE + 5;
    /**
     * 呼叫状态: 正在连接
     */
    public static long CALLSTATUS_CONNECTTING = CALLSTATUS_LEAVE + 6;

    /**
     * 呼叫状态: 静音
     */
    public static long CALLSTATUS_MUTE = CALLSTATUS_LEAVE + 7;
    /**
     * 呼叫状态: 补充业务失败
     */
    public static long CALLSTATUS_SSFAIL = CALLSTATUS_LEAVE + 8;
    /**
     * 呼叫状态: 呼叫转移中
     */
    public static long CALLSTATUS_TRANSFER = CALLSTATUS_LEAVE + 9;
    /**
     * 呼叫状态: 等待中
     */
    public static long CALLSTATUS_WAITING = CALLSTATUS_LEAVE + 10;
    /**
     * 呼叫状态: 被保持
     */
    public static long CALLSTATUS_KEPT = CALLSTATUS_LEAVE + 11;
    /**
     * 呼叫状态: 保持
     */
    public static long CALLSTATUS_KEEP = CALLSTATUS_LEAVE + 12;
    /**
     * 呼叫状态: 拒绝
     */
    public static long CALLSTATUS_REJECT = CALLSTATUS_LEAVE + 13;
    /**
     * 呼叫状态: 呼叫
     */
    public static long CALLSTATUS_CALL = CALLSTATUS_LEAVE + 14;
    /**
     * 呼叫状态: 呼入通知
     */
    public static long CALLSTATUS_CALL_NOTICE = CALLSTATUS_LEAVE + 15;
    /**
     * 呼叫状态: 注销
     */
    public static long CALLSTATUS_WITHLOGOUT = 23;
    /**
     * 呼叫状态: 内部错误
     */
    public static long CALLSTATUS_INNER_ERR = CALLSTATUS_LEAVE + 1 + 18;
    /**
     * 呼叫状态: 本地设备错误
     */
    public static long CALLSTATUS_DEVICE_ERR = CALLSTATUS_LEAVE + 2 + 18;
    /**
     * 呼叫状态: AQOS不可达
     */
    public static long CALLSTATUS_AQOS_UNREACHABLE = CALLSTATUS_LEAVE + 3 + 18;
    /**
     * 呼叫状态: 对端AQOS不可达
     */
    public static long CALLSTATUS_PEER_AQOS_UNREACHABLE = CALLSTATUS_LEAVE + 4 + 18;
    /**
     * 呼叫状态: 对端设备错误
     */
    public static long CALLSTATUS_PEER_DEVICE_ERROR = CALLSTATUS_LEAVE + 5 + 18;

    /**
     * 呼叫状态: 对端已注销
     */
    public static long CALLSTATUS_PEER_ALREADY_LOGOUT = CALLSTATUS_LEAVE + 6 + 18;

    /**
     * 呼叫状态: 对端重新登录
     */
    public static long CALLSTATUS_PEER_RELOGON = CALLSTATUS_LEAVE + 7 + 18;

    /**
     * 呼叫状态: 对端手机电话已接通
     */
    public static long CALLSTATUS_PPER_TEL_CONNETED = CALLSTATUS_LEAVE + 8 + 18;


    /**
     * 呼叫状态: 网络质量差
     */
    public static long CALLSTATUS_QUALITY_LOW = 21;
    /**
     * 呼叫状态: 网络质量正常
     */
    public static long CALLSTATUS_QUALITY_OK = 22;
    /**
     * 呼叫状态: 等待中
     */
    public static long CALLSTATUS_PENDDING = 491;
    /**
     * 呼叫状态: 空闲
     */
    public static long CALLSTATUS_ACCEPT_IDLE = 512 - 20;



    /**
     * 呼入界面正常进入其他界面结果码  成功
     */
    public static final int INCOMING_CALL_ENTER_OTHER_ACTIVITY_RESULT_SUCCESS = 0;
    /**
     * 呼入界面进入其他界面失败
     */
    public static final int INCOMING_CALL_ENTER_OTHER_ACTIVITY_RESULT_FAILED = -1;
    //音频转视频
    public static long AUDIO2VIDEO = 3;
    //视频转音频
    public static long VIDEO2AUDIO = 5;

    /**
     * 用户行为，主叫呼叫
     */
    public static final int USER_ACTION_CALLER_CALLING = 0;

    /**
     * 用户行为，主叫呼叫中取消
     */
    public static final int USER_ACTION_CALLER_CANCEL = 1;
    /**
     * 用户行为，主叫挂断
     */
    public static final int USER_ACTION_CALLER_HANDUP = 2;
    /**
     * 用户行为，被叫振铃接听
     */
    public static final int USER_ACTION_CALLEE_RINGING_ACCEPTED = 3;
    /**
     * 用户行为，被叫振铃拒绝
     */
    public static final int USER_ACTION_CALLEE_RINGING_REJECTED = 4;
    /**
     * 用户行为，被叫挂断
     */
    public static final int USER_ACTION_CALLEE_HANDUP = 5;
}

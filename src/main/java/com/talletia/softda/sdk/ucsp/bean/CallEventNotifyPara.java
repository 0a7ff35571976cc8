/*
 * Serializable holder passed to UcspCallObserver.onCallEventNotify. It carries an event code, a
 * result with a success flag, many boolean flags, and the CallModel of the call concerned.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CallEventNotifyPara implements java.io.Serializable
{
    public int aNotifyEvent;
    public boolean becauseOfNetPacketReceiveLongTimeBad;
    public boolean chairManChanged;
    public boolean hadCallProlongNotify;
    public boolean hadCallWillEndNotify;
    public boolean hadDeal;
    public boolean hadSelfApplyToBeChairManResultNotify;
    public boolean hadSelfProlongResultNotify;
    public boolean mediaChanged;
    public boolean memberStatusChanged;
    /**
     * Member strings that changed connection state; both lists stay null unless a producer fills
     * them.
     */
    public ArrayList<String> newConnectedMembers;
    public ArrayList<String> newDisConnectedMembers;
    public String prolongConfOpeartor;
    public CmdSenderName prolongConfOpeartorName;
    public int result;
    public int selfMicStatus;
    public boolean selfTalkingStatusChanged;
    public boolean success;
    public CallModel theCallModelInfo;
}

/*
 * Serializable trace header apart from BaseInfo: current step, end and interval flags, time,
 * request id, result and type.
 */
package com.talletia.softda.sdk.monitor.bean;


public class TraceInfo implements java.io.Serializable
{
    public int curStep;
    public boolean isEnd;
    public boolean isIgnoreInterval;
    public String operateTime;
    public String reqId;
    public int result;
    public int traceType;
}

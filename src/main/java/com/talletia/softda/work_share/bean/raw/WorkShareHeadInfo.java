/*
 * A plain mutable bean for the head of a work share message, each field read and written as given
 * through its getter and setter, with no checks. It has the same head fields as the work
 * notification's head, plus sysCode and serviceName. Until set, version is 0 and the rest are
 * null, and toString prints all nine in declaration order.
 */
package com.talletia.softda.work_share.bean.raw;

import java.util.Set;

/**
 * Head part of a work share message: the sending system and service, and who it goes to. The target ids are a set, empty when none came.
 */
public class WorkShareHeadInfo
{
    /**
     * An int, so a version that was never set reads as 0 and cannot be told apart from a real
     * version 0.
     */
    private int version;
    private String sessionId;
    private String sysCode;
    private String serviceName;
    private String targetType;
    /**
     * Stored by reference: the getter returns the very Set that the setter was given, so changes
     * made through either side reach this head.
     */
    private Set<String> targetId;
    private String fromId;
    private String fromType;
    private String msgType;

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getSysCode()
    {
        return sysCode;
    }

    public void setSysCode(String sysCode)
    {
        this.sysCode = sysCode;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getTargetType()
    {
        return targetType;
    }

    public void setTargetType(String targetType)
    {
        this.targetType = targetType;
    }

    public Set<String> getTargetId()
    {
        return targetId;
    }

    public void setTargetId(Set<String> targetId)
    {
        this.targetId = targetId;
    }

    public String getFromId()
    {
        return fromId;
    }

    public void setFromId(String fromId)
    {
        this.fromId = fromId;
    }

    public String getFromType()
    {
        return fromType;
    }

    public void setFromType(String fromType)
    {
        this.fromType = fromType;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    @Override
    public String toString()
    {
        // A null string prints as 'null' inside the quotes, which looks the same as the text null;
        // targetId prints bare through the set's own toString.
        return "WorkShareHeadInfo{" +
                "version=" + version +
                ", sessionId='" + sessionId + '\'' +
                ", sysCode='" + sysCode + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", targetType='" + targetType + '\'' +
                ", targetId=" + targetId +
                ", fromId='" + fromId + '\'' +
                ", fromType='" + fromType + '\'' +
                ", msgType='" + msgType + '\'' +
                '}';
    }
}

/*
 * Reports a network status, fixed at construction, with the last and current IP strings attached
 * afterwards through setters.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class NetWorkChangeEvent
{
    private int status;
    /**
     * Both IP fields stay null until their setters are called.
     */
    private String lastIp;
    private String currentIp;

    /**
     * Takes only the status; getStatus and getChangeStatus both return this same value.
     */
    public NetWorkChangeEvent(int status)
    {
        this.status = status;
    }

    public int getStatus()
    {
        return status;
    }

    public String getLastIp()
    {
        return lastIp;
    }

    public String getCurrentIp()
    {
        return currentIp;
    }

    public void setLastIp(String lastIp)
    {
        this.lastIp = lastIp;
    }

    public void setCurrentIp(String currentIp)
    {
        this.currentIp = currentIp;
    }

    /** The state that the network changed to (the status). */
    public int getChangeStatus()
    {
        return status;
    }
}

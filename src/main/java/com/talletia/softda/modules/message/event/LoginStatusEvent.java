/*
 * Reports a login status, optionally with a result code and an extended result code.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class LoginStatusEvent
{
    private int status;
    private int resultCode;
    private int extendResultCode;

    /**
     * Leaves resultCode and extendResultCode at 0, so those getters return 0 for an event built
     * with the status alone.
     */
    public LoginStatusEvent(int status)
    {
        this.status = status;
    }

    public LoginStatusEvent(int status, int resultCode, int extendResultCode)
    {
        this.status = status;
        this.resultCode = resultCode;
        this.extendResultCode = extendResultCode;
    }

    public int getStatus()
    {
        return status;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public int getExtendResultCode()
    {
        return extendResultCode;
    }
}

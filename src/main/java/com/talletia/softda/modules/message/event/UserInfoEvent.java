package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class UserInfoEvent
{
    private String responseBody;
    private int resultCode;

    public UserInfoEvent(String responseBody, int resultCode)
    {
        this.responseBody = responseBody;
        this.resultCode = resultCode;
    }

    public String getResponseBody()
    {
        return responseBody;
    }

    public int getResultCode()
    {
        return resultCode;
    }
}

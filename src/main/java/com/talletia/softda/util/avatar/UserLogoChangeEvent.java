package com.talletia.softda.util.avatar;

/** Posted on the event bus. */
public class UserLogoChangeEvent
{
    public String id;

    public UserLogoChangeEvent(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}

package com.talletia.softda.util.avatar;

/** Posted on the event bus when a user's name is read anew. */
public class UserNameChangeEvent
{
    public String id;

    public UserNameChangeEvent(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}

/*
 * Reports the result of a request by its reqId, with a success flag and a MergeFavoriteMsg; all
 * three are fixed at construction and returned as given.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;

/** Posted on the event bus. */
public class EnterFavoriteMsgResultEvent
{
    private MergeFavoriteMsg favoriteMsg;
    private String reqId;
    /**
     * Set only by the constructor, as the class has no setter.
     */
    private boolean success;

    public EnterFavoriteMsgResultEvent(MergeFavoriteMsg favoriteMsg, String reqId, boolean success)
    {
        this.favoriteMsg = favoriteMsg;
        this.reqId = reqId;
        this.success = success;
    }

    public MergeFavoriteMsg getFavoriteMsg()
    {
        return favoriteMsg;
    }

    public String getReqId()
    {
        return reqId;
    }

    public boolean isSuccess()
    {
        return success;
    }
}

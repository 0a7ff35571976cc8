/*
 * Carries a list of strings to delete and a clearAll flag; the session URI is passed to the base
 * class.
 */
package com.talletia.softda.modules.message.event;

import java.util.ArrayList;

/** Posted on the event bus. */
public class DeleteMsgEvent extends BaseMsgEvent
{
    private ArrayList<String> delDatas;
    /**
     * The constructor never sets this, so it is false unless setClearAll is called after
     * construction.
     */
    private boolean clearAll;

    public DeleteMsgEvent(String sessionUri, ArrayList<String> delDatas)
    {
        super(sessionUri);
        this.delDatas = delDatas;
    }

    public ArrayList<String> getDelDatas()
    {
        return delDatas;
    }

    public boolean isClearAll()
    {
        return clearAll;
    }

    public void setClearAll(boolean clearAll)
    {
        this.clearAll = clearAll;
    }
}

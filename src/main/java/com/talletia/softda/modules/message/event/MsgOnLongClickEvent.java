/*
 * Carries a position and the Android View involved, plus the session URI passed to the base class;
 * the View reference is stored as given.
 */
package com.talletia.softda.modules.message.event;

import android.view.View;

/** Posted on the event bus. */
public class MsgOnLongClickEvent extends BaseMsgEvent
{
    private int position;
    private View view;

    public MsgOnLongClickEvent(String sessionUri, int position, View view)
    {
        super(sessionUri);
        this.position = position;
        this.view = view;
    }

    public int getPosition()
    {
        return position;
    }

    public View getView()
    {
        return view;
    }
}

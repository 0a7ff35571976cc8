/*
 * Wraps a ChoseResultEvent together with an edited flag; both are fixed at construction and the
 * wrapped event is handed back as the same reference.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class EditImageEvent
{
    private boolean edited;
    private ChoseResultEvent choseResultEvent;

    public EditImageEvent(boolean edited, ChoseResultEvent choseResultEvent)
    {
        this.edited = edited;
        this.choseResultEvent = choseResultEvent;
    }

    public boolean isEdited()
    {
        return edited;
    }

    public ChoseResultEvent getChoseResultEvent()
    {
        return choseResultEvent;
    }
}

/*
 * Carries one boolean, ch, set at construction and read through isCh.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class LanguageChangeEvent
{
    private boolean ch;

    public LanguageChangeEvent(boolean ch)
    {
        this.ch = ch;
    }

    public boolean isCh()
    {
        return ch;
    }
}

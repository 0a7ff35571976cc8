/*
 * Holds one FileTransResult in a public field, which stays null until a poster assigns it
 * directly.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.sdk.message.bean.FileTransResult;

/** Posted on the event bus. */
public class FileTransResultEvent
{
    public FileTransResult result;

    public FileTransResult getResult()
    {
        return result;
    }
}

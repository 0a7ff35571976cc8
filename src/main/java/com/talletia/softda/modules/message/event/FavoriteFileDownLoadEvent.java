/*
 * Wraps a single DownloadInfo, fixed at construction and returned by getResult as the same
 * reference.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.sdk.resource.bean.DownloadInfo;

/** Posted on the event bus. */
public class FavoriteFileDownLoadEvent
{
    private DownloadInfo result;

    public FavoriteFileDownLoadEvent(DownloadInfo result)
    {
        this.result = result;
    }

    public DownloadInfo getResult()
    {
        return result;
    }
}

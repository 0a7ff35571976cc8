/*
 * Event carrying a type code and, optionally, a batch of FileInfoBean entries with a request id
 * and two flags; the constructor sets only type, and toString prints only type.
 */
package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

import java.util.List;

public class LoadAllFileEvent
{
    public int type;

    public List<FileInfoBean> fileInfoBeans;

    public boolean isFirstSplit;

    public String reqId;

    public boolean allFile;

    public LoadAllFileEvent(int type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "LoadAllFileEvent{" +
                "type=" + type +
                '}';
    }
}

package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

/** Posted on the event bus to open a folder (LOAD) or go back to its parent (BACK). */
public class LoadFileEvent
{
    public enum TYPE
    {
        LOAD, BACK
    }

    public TYPE type;

    private FileInfoBean fileInfoBean;

    public LoadFileEvent(FileInfoBean fileInfoBean, TYPE type)
    {
        this.fileInfoBean = fileInfoBean;
        this.type = type;
    }

    public FileInfoBean getFileInfoBean()
    {
        return fileInfoBean;
    }
}

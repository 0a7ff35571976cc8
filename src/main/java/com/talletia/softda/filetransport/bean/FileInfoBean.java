/*
 * Serializable data holder for one file or folder entry, whose natural order puts directories
 * before files and, within each group, sorts by lastModifyDate from newest to oldest.
 */
package com.talletia.softda.filetransport.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class FileInfoBean implements Comparable<FileInfoBean>, Serializable
{
    public String fileName;
    
    public long fileSize;
    
    public int childFileCount;
    
    public boolean isDirectory;
    
    public String parentPath;
    
    /**
     * Filled from File.lastModified() by FileLoaderCallbacks; compareTo orders entries of the same
     * kind by this field alone.
     */
    public long lastModifyDate;
    
    public int fileType;

    /**
     * 文件在SD卡中文件全路径名
     */
    public String filePath;

    /**
     * 文件是否可以转发
     */
    public boolean canForward = false;
    
    @Override
    public int compareTo(@NonNull FileInfoBean o)
    {
        // Example: a directory dated 100 against a file dated 200 returns -1, so the older
        // directory still comes first; two files dated 200 and 100 give -1 for the newer one.
        // Equal dates return 0, so a stable sort keeps their input order.
        if (this.isDirectory && o.isDirectory)
        {
            if (this.lastModifyDate < o.lastModifyDate)
            {
                return 1;
            }else if (this.lastModifyDate > o.lastModifyDate)
            {
                return -1;
            }
            return 0;
        }else if (this.isDirectory)
        {
            return -1;
        }else if (o.isDirectory)
        {
            return 1;
        }
        if (this.lastModifyDate < o.lastModifyDate)
        {
            return 1;
        }else if (this.lastModifyDate > o.lastModifyDate)
        {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "FileInfoBean{" +
                "fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                ", childFileCount=" + childFileCount +
                ", isDirectory=" + isDirectory +
                ", parentPath='" + parentPath + '\'' +
                ", lastModifyDate=" + lastModifyDate +
                ", fileType=" + fileType +
                ", filePath='" + filePath + '\'' +
                ", canForward='" + canForward + '\'' +
                '}';
    }
}

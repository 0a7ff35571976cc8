/*
 * Event carrying one batch of search results tagged with a request id; the constructor sets every
 * field but isFirstSplit, which stays false until assigned.
 */
package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

import java.util.List;

public class SearchFileEvent
{
    public String reqId;

    public boolean allFile;

    public List<FileInfoBean> fileInfoBeans;

    public boolean isFirstSplit;

    public SearchFileEvent(String reqId, boolean allFile, List<FileInfoBean> fileInfoBeans) {
        this.reqId = reqId;
        this.allFile = allFile;
        this.fileInfoBeans = fileInfoBeans;
    }

    @Override
    public String toString() {
        // Prints only the list size; a null list shows as 0, the same as an empty one.
        String infoBeansSize = fileInfoBeans == null ? "0" : (fileInfoBeans.size() + "");
        return "SearchFileEvent{" +
                "reqId='" + reqId + '\'' +
                ", allFile=" + allFile +
                ", isFirstSplit=" + isFirstSplit +
                ", fileInfoBeans size=" + infoBeansSize +
                '}';
    }
}

/*
 * Event carrying a FileInfoBean list, an optional parent entry, a selected list and a select type;
 * FileLoaderCallbacks posts it with the sorted document list, parentInfo null and
 * SELECT_TYPE_FROM_PHONE_ALL.
 */
package com.talletia.softda.filetransport.event;

import com.talletia.softda.filetransport.bean.FileInfoBean;

import java.util.List;

public class LoadFileListFinishedEvent
{
    private List<FileInfoBean> list;

    public FileInfoBean parentInfo;

    public List<FileInfoBean> selectedList;

    /**
     * Defaults to 0, which matches none of the FileConstant select codes.
     */
    private int selectType;

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public LoadFileListFinishedEvent(List<FileInfoBean> list)
    {
        this.list = list;
    }

    public List<FileInfoBean> getList()
    {
        return list;
    }

    public void setList(List<FileInfoBean> list)
    {
        this.list = list;
    }
}

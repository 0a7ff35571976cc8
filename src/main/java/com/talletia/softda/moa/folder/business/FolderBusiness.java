/*
 * Finds where a message sits in a message list by comparing message ids.
 */
package com.talletia.softda.moa.folder.business;

import com.talletia.softda.im.bean.ImMessage;

import java.util.List;

public class FolderBusiness {

    private String tag = FolderBusiness.class.getSimpleName();
    /**
     * Returns the first index whose messageId equals the given message's id, or -1 when nothing
     * matches or the list or message is null or empty.
     */
    public int getIndex(List<ImMessage> mDataList, ImMessage message){
        if(mDataList==null || mDataList.isEmpty() || message == null){
            return -1;
        }
        String messageId = message.messageId;

        for(int i =0; i<mDataList.size();i++){
            if(messageId.equals(mDataList.get(i).messageId)){
                return i;
            }
        }
        return -1;
    }
}

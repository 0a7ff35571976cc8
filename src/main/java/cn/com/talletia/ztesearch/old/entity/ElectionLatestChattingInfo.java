/*
 * Holds one recent chat as a selector result: id, name, icon, last message text and optional extra
 * JSON, exposed through the IElectionResult getters.
 */
package cn.com.talletia.ztesearch.old.entity;

import cn.com.talletia.app.base.data.api.model.IElectionResult;

import java.io.Serializable;

public class ElectionLatestChattingInfo implements Serializable, IElectionResult {
    private String eID;
    private String eName;
    private String eIcon;
    private String lastContent;
    private String extraJson;

    /**
     * With this constructor extraJson stays null, so getEExtrasJson returns null for such
     * instances.
     */
    public ElectionLatestChattingInfo(String eID, String eName, String eIcon, String lastContent) {
        this.eID = eID;
        this.eName = eName;
        this.eIcon = eIcon;
        this.lastContent = lastContent;
    }

    public ElectionLatestChattingInfo(String eID, String eName, String eIcon, String lastContent, String extraJson) {
        this.eID = eID;
        this.eName = eName;
        this.eIcon = eIcon;
        this.lastContent = lastContent;
        this.extraJson = extraJson;
    }

    @Override
    public String getEId() {
        return eID;
    }

    @Override
    public String getEName(){
        return eName;
    }

    @Override
    public String getEIcon() {
        return eIcon;
    }

    @Override
    public String getEExtrasJson() {
        return extraJson;
    }

    @Override
    public int getEType() {
        // Type code 16 is fixed for every instance, whereas GroupMemberItem reports 1.
        return 16;
    }

    public String getLastContent() {
        return lastContent;
    }
}

/*
 * Target type for parsing a group contact's JSON data, holding its GTNO and GID strings.
 */
package cn.com.talletia.lib.zm.module.contact.group;

public class GroupRestrictionInfoTemp {
    private String GTNO;
    private String GID;

    public String getGTNO() {
        return GTNO;
    }

    public void setGTNO(String GTNO) {
        this.GTNO = GTNO;
    }

    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }
}

/*
 * Carries a selection result tied to a session URI, passed to BaseMsgEvent: a department map, a
 * URI list, a URI-to-name map, an integer type defaulting to 0 and a free string. Only the URI is
 * set at construction, so every other field stays null until its setter is called.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.util.DepartmentUtil;

import java.util.ArrayList;
import java.util.Map;

public class ChoseResultEvent extends BaseMsgEvent {

    private Map<String, DepartmentUtil> deptData;
    private ArrayList<String> uriList;
    private Map<String, String> uriNames;
    private int type = 0;
    private String data;

    public Map<String, DepartmentUtil> getDeptData() {
        return deptData;
    }

    public void setDeptData(Map<String, DepartmentUtil> deptData) {
        this.deptData = deptData;
    }

    public Map<String, String> getUriNames() {
        return uriNames;
    }

    public void setUriNames(Map<String, String> uriNames) {
        this.uriNames = uriNames;
    }

    public ChoseResultEvent(String sessionUri) {
        super(sessionUri);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public ArrayList<String> getUriList() {
        return uriList;
    }

    public void setUriList(ArrayList<String> uriList) {
        this.uriList = uriList;
    }

    /**
     * Prints type, data, the inherited sessionUri and uriNames; the department map and URI list
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "ChoseResultEvent{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", sessionUri='" + sessionUri + '\'' +
                ", uriNames=" + uriNames +
                '}';
    }
}

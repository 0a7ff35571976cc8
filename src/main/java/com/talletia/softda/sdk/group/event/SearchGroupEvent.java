package com.talletia.softda.sdk.group.event;

import com.talletia.softda.sdk.group.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/** Groups found by a search, with the keys that hit group names and member names. */
public class SearchGroupEvent
{
    public List<GroupInfo> groups;
    public ArrayList<String> hitKeys;
    public ArrayList<String> hitKeysMember;

    public SearchGroupEvent(List<GroupInfo> groups)
    {
        this.groups = groups;
    }
}

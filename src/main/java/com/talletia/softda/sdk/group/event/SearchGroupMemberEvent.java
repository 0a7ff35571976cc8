/*
 * An event holding a list of FriendItem members; the constructor stores the given list itself, not
 * a copy.
 */
package com.talletia.softda.sdk.group.event;

import com.talletia.softda.moa.bean.FriendItem;

import java.util.List;

/** Group members found by a search. */
public class SearchGroupMemberEvent
{
    public List<FriendItem> memberList;

    public SearchGroupMemberEvent(List<FriendItem> memberList)
    {
        this.memberList = memberList;
    }
}

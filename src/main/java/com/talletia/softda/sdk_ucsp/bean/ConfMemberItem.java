package com.talletia.softda.sdk_ucsp.bean;

/** A row of the conference member list: 0 a category title, 1 a member. */
public interface ConfMemberItem
{
    int getType();

    Object getItem();
}

/*
 * Gathers the string keys and labels that the bottom drawer code shares: storage keys, guide type
 * values, and tracking event constants. The event constants come as groups of ID, tag and action
 * for discover, workbench, address list and mail, and in every group the tag and action hold the
 * same text.
 */
package com.talletia.softda.bottomdrawer.localdata

object BottomDrawerDataConstant {

    /**
     * NavigationSaveData uses this as the MMKV key for the JSON form of the bottom navigation
     * detail list.
     */
    const val BOTTOM_DRAWER_INFO ="bottom_drawer_info"
    const val BOTTOM_DRAWER_GUIDE ="bottom_drawer_guide"
    //引导类型
    const val BOTTOM_DRAWER_ADRESSBOOK = "addressBook"
    const val BOTTOM_DRAWER_FIND = "find"
    const val BOTTOM_DRAWER_WORKBENCH = "workbench"
    const val BOTTOM_DRAWER_ZMAIL = "zmail"

    /**
     * Only the event that opens the bottom navigation setting has a path; the item groups below
     * define only an ID, a tag and an action.
     */
    const val BOTTOM_DRAWER_OPEN_EVENT_PATH = "/iCenterBottomNav"
    const val BOTTOM_DRAWER_OPEN_EVENT_ID = "iCenter_SetBottomNav"
    const val BOTTOM_DRAWER_OPEN_EVENT_TAG = "设置底部导航"
    const val BOTTOM_DRAWER_OPEN_EVENT_ACTION = "设置底部导航"

    /**
     * From here on, each item has one open group and one close group, and the event ID ends in
     * Open or Hide to match.
     */
    const val BOTTOM_DRAWER_CLOSE_DISCOVER_EVENT_ID = "iCenter_SetDiscoverHide"
    const val BOTTOM_DRAWER_CLOSE_DISCOVER_EVENT_TAG = "隐藏发现"
    const val BOTTOM_DRAWER_CLOSE_DISCOVER_EVENT_ACTION = "隐藏发现"

    const val BOTTOM_DRAWER_OPEN_DISCOVER_EVENT_ID = "iCenter_SetDiscoverOpen"
    const val BOTTOM_DRAWER_OPEN_DISCOVER_EVENT_TAG = "开启发现"
    const val BOTTOM_DRAWER_OPEN_DISCOVER_EVENT_ACTION = "开启发现"

    const val BOTTOM_DRAWER_OPEN_WORK_EVENT_ID = "iCenter_SetWorkbenchOpen"
    const val BOTTOM_DRAWER_OPEN_WORK_EVENT_TAG = "开启工作台"
    const val BOTTOM_DRAWER_OPEN_WORK_EVENT_ACTION = "开启工作台"

    const val BOTTOM_DRAWER_CLOSE_WORK_EVENT_ID = "iCenter_SetWorkbenchHide"
    const val BOTTOM_DRAWER_CLOSE_WORK_EVENT_TAG = "隐藏工作台"
    const val BOTTOM_DRAWER_CLOSE_WORK_EVENT_ACTION = "隐藏工作台"

    const val BOTTOM_DRAWER_OPEN_ADRESSLIST_EVENT_ID = "iCenter_SetAddressOpen"
    const val BOTTOM_DRAWER_OPEN_ADRESSLIST_EVENT_TAG = "开启通讯录"
    const val BOTTOM_DRAWER_OPEN_ADRESSLIST_EVENT_ACTION = "开启通讯录"

    const val BOTTOM_DRAWER_CLOSE_ADRESSLIST_EVENT_ID = "iCenter_SetAddressHide"
    const val BOTTOM_DRAWER_CLOSE_ADRESSLIST_EVENT_TAG = "隐藏通讯录"
    const val BOTTOM_DRAWER_CLOSE_ADRESSLIST_EVENT_ACTION = "隐藏通讯录"

    /**
     * The mail IDs spell the item Zmail, the same spelling as the zmail guide type value above.
     */
    const val BOTTOM_DRAWER_OPEN_ZMAIL_EVENT_ID = "iCenter_SetZmailOpen"
    const val BOTTOM_DRAWER_OPEN_ZMAIL_EVENT_TAG = "开启邮箱"
    const val BOTTOM_DRAWER_OPEN_ZMAIL_EVENT_ACTION = "开启邮箱"

    const val BOTTOM_DRAWER_CLOSE_ZMAIL_EVENT_ID = "iCenter_SetZmailHide"
    const val BOTTOM_DRAWER_CLOSE_ZMAIL_EVENT_TAG = "隐藏邮箱"
    const val BOTTOM_DRAWER_CLOSE_ZMAIL_EVENT_ACTION = "隐藏邮箱"

}

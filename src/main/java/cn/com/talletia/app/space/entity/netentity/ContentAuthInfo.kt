/*
 * Holds nine permission flags for the current user, each false unless set, so any right that is
 * never filled in reads as denied.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 当前用户对页面（及其空间）的权限
 */
@Keep
class ContentAuthInfo {
    var spaceAllView = false
    var spaceMobileView = false
    var spaceCommentAdd = false
    var spacePageAdd = false
    var spacePageDelete = false
    var spaceAllDeleteself = false
    var singlePageView = false
    var singlePageEdit = false
    var singlePageForward = false
}

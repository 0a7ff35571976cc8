/*
 * Carries out ForwardInterface by passing the calling activity and a fixed code to
 * SpaceGosUtils.goForwardElection, which handles the forward flow.
 */
package cn.com.talletia.app.space.utils

import android.app.Activity
import cn.com.talletia.app.space.ifs.ForwardInterface
import cn.com.talletia.router.space.EnumWikiSource

/**
 * 功能描述：转发功能
 *
 * */
object ForwardUtils : ForwardInterface {

    override fun forward(
        activity: Activity,
        spaceId: String,
        contentId: String,
        title: String,
        summary: String,
        source: EnumWikiSource
    ) {
        SpaceGosUtils.goForwardElection(activity,20001)
    }

}

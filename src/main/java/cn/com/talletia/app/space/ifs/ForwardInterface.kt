package cn.com.talletia.app.space.ifs

import android.app.Activity

import cn.com.talletia.router.space.EnumWikiSource

/**
 * 转发接口
 */
interface ForwardInterface {
    /**
     * 转发
     * @param activity 活动启动器
     * @param spaceId 空间ID
     * @param contentId  内容Id
     * @param source 来源类型，详见[EnumWikiSource]
     */
    fun forward(activity: Activity, spaceId: String, contentId: String, title: String, summary: String, source:EnumWikiSource)

}

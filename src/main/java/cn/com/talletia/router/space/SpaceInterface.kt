/*
 * Declares the router-facing service contract for the knowledge-space module. Through it, callers
 * get top-tab fragments and open space pages, content or wiki entries. Wiki entries open through
 * three overloads: with a source, with a trackId and a source, or from a share JSONObject.
 */
package cn.com.talletia.router.space

import android.content.Context

import cn.com.talletia.framework.base.IBaseServiceInterface

import me.yokeyword.fragmentation.ISupportFragment

import org.json.JSONObject

/**
 * The empty-string defaults on wikiComment belong to this interface, so Kotlin forbids overrides
 * from restating them, and callers that omit the parent fields pass empty strings.
 */
interface SpaceInterface:IBaseServiceInterface {


    /**
     * 获取知识空间顶tab首页
     */
    fun getDiscoverSpaceMainFragment(): ISupportFragment

    /**
     * 获取知识空间顶tab首页
     */
    fun getSpaceMainFragment(index:Int): ISupportFragment


    /**
     * 打开空间主页
     */
    fun openSpaceDetail(context: Context, spaceId: String)


    /**
     * 打开文档、TW、软件包
     */
    fun openDevUri(context: Context, spaceId: String, contentId: String)

    /**
     * 打开知识点
     */
    fun openWiKiUri(context: Context, spaceId: String, contentId: String,source:EnumWikiSource)

    /**
     * 打开知识点
     */
    fun openWiKiUri(context: Context, spaceId: String, contentId: String, trackId:String,source:EnumWikiSource)

    /**
     * 打开知识点
     */
    fun openWiKiUri(context: Context, shareJson:JSONObject)

    /**
     * 知识点 添加评论
     */
    fun wikiComment(context: Context, spaceId: String, contentId: String,
                    parentId:String = "", parentEmpNo:String = "", parentEmpName:String = "")

    /**
     * 消息通知 处理
     */
    fun shareMessageNotify(messageList: List<String>)
}

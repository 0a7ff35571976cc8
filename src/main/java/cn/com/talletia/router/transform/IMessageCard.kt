/*
 * A single-method router service: openMessageCard takes the host activity and the card's raw JSON
 * text.
 */
package cn.com.talletia.router.transform

import android.app.Activity

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 消息卡片的路由服务: 按卡片的 json 打开对应的服务.
 */
interface IMessageCard : IBaseServiceInterface {

    fun openMessageCard(activity: Activity, json: String)
}

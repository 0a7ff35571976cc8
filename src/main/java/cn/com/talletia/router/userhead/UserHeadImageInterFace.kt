/*
 * Router service for avatars: it saves one avatar address per user and fills an ImageView from a
 * uri. Every parameter is nullable.
 */
package cn.com.talletia.router.userhead

import android.content.Context
import android.widget.ImageView

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 用户头像的路由服务: 保存头像地址, 填充头像.
 */
interface UserHeadImageInterFace : IBaseServiceInterface {

    fun saveUserHeadUrl(userId: String?, headUrl: String?)

    fun fillUserHead(context: Context?, uri: String?, imageView: ImageView?)
}

/*
 * Router service of the favorites module: opens the favorites screen and resolves the file paths
 * of favorited messages.
 */
package cn.com.talletia.router.favorite

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * 收藏模块的路由服务: 收藏页面与收藏消息文件路径.
 */
interface FavoriteInterface : IBaseServiceInterface {

    fun startFavoriteActivity()

    fun getFavoriteMsgFilePath(param: FavoriteMsgFilePathParam): FavoriteMsgFilePathResponse
}

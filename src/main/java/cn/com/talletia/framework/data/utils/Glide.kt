/*
 * Extension functions that load an avatar image into an ImageView, with the given or default
 * drawable serving as both placeholder and error image. The first two hand a GlideOptions built in
 * place to GlideUtils and differ only in circle cropping. The header variant calls Glide directly.
 * It reads the SSO token and the current account's user id, attaches them as request headers on a
 * GlideUrl, and loads a bitmap resized to a 50 dp square, circle-cropped and disk-cached as the
 * transformed resource.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.widget.ImageView
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.ui.BaseApp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions

/**
 * 加载圆形的头像
 * @param context 上下文
 * @param url 头像路径
 * @param defaultIcon 用户默认头像
 */
fun ImageView.loadCircleAvatar(context: Context, url:String, defaultIcon:Int = R.drawable.setting_default_avatar){
    // Using one id for placeholder and error makes a failed load look the same as one still
    // loading.
    GlideUtils.loadImage(context, url ,this, GlideOptions.Builder().apply {
        placeHolderResId(defaultIcon)
        errorResId(defaultIcon)
        circleCrop()
        donAnimate()
    }.build())
}

/**
 * 加载头像
 * @param context 上下文
 * @param url 头像路径
 * @param resourId 默认头像
 */
fun ImageView.loadServiceAvatar(context: Context, url:String, resourId: Int){
    // Same as loadCircleAvatar without circleCrop, and here the fallback resource has no default.
    GlideUtils.loadImage(context, url ,this, GlideOptions.Builder().apply {
        placeHolderResId(resourId)
        errorResId(resourId)
        donAnimate()
    }.build())
}

/**
 * 加载需要携带header的图片
 * @param context 上下文
 * @param url 头像路径
 * @param defaultIcon 用户默认头像
 */
fun ImageView.loadCircleAvatrWithReqHeader(context: Context, url:String, defaultIcon:Int = R.drawable.setting_default_avatar){
    // A missing token or user id is still sent, as an empty header value.
    val ssoToken = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance())
    val account = AccountApiUtils.getServer().getCurrentAccount(false)
    val empid = account?.userId
    MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "empId: $empid<===>url:$url")
    // 添加了头像请求携带的请求头信息
    val imgUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("X-Auth-Value", ssoToken ?: "")
            .addHeader("X-Emp-No", empid ?: "").build())
    // 创建RequestOptions。指定error、placeholder、diskCacheStrategy、override等
    val imgSize = DisplayUtil.dp2px(BaseApp.getInstance(), 50F)
    // RESOURCE caches the resized, cropped result rather than the source, and autoClone makes
    // later changes copy these options.
    val options = RequestOptions()
            .error(defaultIcon)
            .placeholder(defaultIcon)
            .autoClone()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(imgSize, imgSize)
            .circleCrop()

    Glide.with(context)
            .asBitmap()
            .load(imgUrl)
            .apply(options)
            .into(this)
    MFLog.createMFLogModule("base").d("loadCircleAvatrWithReqHeader", "display: $imgUrl")
}

/*
 * Avatar service reached through the router that hands each call to PortraitUtil, which does the
 * actual storing and image loading.
 */
package com.talletia.softda.appservice.service

import android.content.Context
import android.widget.ImageView

import cn.com.talletia.router.userhead.UserHeadImageInterFace

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.softda.util.avatar.PortraitUtil

/**
 * 用户头像服务
 */
@Route(path = "/cn_com_talletia_user_head/UserHeadImageService")
public class UserHeadImageService : UserHeadImageInterFace {

    override fun saveUserHeadUrl(userId: String?, headUrl: String?) {
        // The same userId and headUrl are stored twice: first as the logged-in user's original
        // portrait, then as the user's head URL.
        PortraitUtil.saveLoginUserOriginPortrait(userId, headUrl)
        PortraitUtil.saveUserHeadUrl(userId, headUrl)
    }

    override fun fillUserHead(context: Context?, uri: String?, imageView: ImageView?) {
        // A null view skips loading. A null context or uri is still passed through.
        imageView?.let { PortraitUtil.fillIcenterPortrait(context, uri, it) }
    }

    private var mContext: Context? = null

    override fun init(context: Context?) {
        if(context != null) mContext = context
    }

    override fun onDestroy() {
        TODO("Not yet implemented")
    }

}

/*
 * Holds content-service settings that are computed once, when the object is first used: a fixed
 * content link, the access key, and an MD5 verify code.
 */
package cn.com.talletia.app.space.utils.manager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.ztesearch.old.utils.StringUtils

object ContentConfigManager {

    var spaceSecurityLink: String? = null
    var accessKey: String? = null
    var verifyCode: String? = null

    init {
        spaceSecurityLink = "icenter://content/69d0a155f72a41d6bf36740b011f33b7/4a554cc54dfe4d97b2b17d393767b4a2"
        accessKey = DataConstant.UDM_ACCESS_KEY
        // The hash covers "WIKI", the access key, the secret key and the current user number. It
        // is taken at first use only.
        verifyCode = StringUtils.getMD5Str("WIKI" + accessKey + DataConstant.UDM_SECRET_KEY+ AccountApiUtils.getCurrUserNo())
    }

    var treeDepth: Int = 12  //目录层级
}

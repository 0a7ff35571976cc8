/*
 * Records an image tap: currentIndex starts at 0, the first entry of imgList.
 */
package cn.com.talletia.app.space.entity.dataentity.bridge

import cn.com.talletia.app.space.entity.netentity.ContentImageInfo

/**
 * 点击页面图片：页面的全部图片与点中的序号
 */
class ContentImageClickBridgeInfo {
    var imgList: List<ContentImageInfo>? = null
    var currentIndex = 0
}

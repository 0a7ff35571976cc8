/*
 * Holds the flower count, starting at 0, and isFlower, starting at false.
 */
package cn.com.talletia.app.space.entity.netentity

import androidx.annotation.Keep

/**
 * 页面的鲜花（点赞）数，及当前用户是否送过
 */
@Keep
class ContentFlowerInfo {
    var count = 0
    var isFlower = false
}

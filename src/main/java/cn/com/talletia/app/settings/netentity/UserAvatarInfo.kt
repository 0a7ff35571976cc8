/*
 * Response model holding the uploaded avatar's URL, null until set.
 */
package cn.com.talletia.app.settings.netentity

/**
 * 上传头像的结果
 */
class UserAvatarInfo {
    var url: String? = null
}

/*
 * Wraps SpaceApi for a space's settings screen: loading a space, uploading an image, editing the
 * logo, name or description, following, leaving and dissolving. Every request except the image
 * upload carries the current user's number from AccountApiUtils.
 */
package cn.com.talletia.app.space.data.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceUploadImageInfo
import cn.com.talletia.app.space.entity.netentity.request.SpaceRequest
import cn.com.talletia.app.space.entity.netentity.request.SpaceUpdateRequest
import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.entity.netentity.response.BaseResponse
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class SpaceInfoSettingRepository(private val mSpaceApi: SpaceApi) {
    suspend fun loadSpaceBySpaceId(spaceId: String): BaseResponse<SpaceInfo> {
        return mSpaceApi.loadSpaceBySpaceId(AccountApiUtils.getCurrUserNo(), spaceId)
    }

    suspend fun uploadImage(file:File):BaseResponse<SpaceUploadImageInfo> {
        // The file's bytes form the part body, typed multipart/form-data and sent under the form
        // field "filename" with the file's own name.
        val requestFile = file.asRequestBody("multipart/form-data".toMediaType())
        val body = MultipartBody.Part.createFormData("filename", file.name, requestFile)
        return mSpaceApi.uploadImage(body)
    }

    suspend fun updateSpaceLogo(spaceId: String, logoUrl: String): AppReturnData {
        // Only the constructor fields plus logo are set, so this request changes just the logo.
        // The name and description updates below follow the same pattern, with one field each.
        return mSpaceApi.updateSpaceInfo(SpaceUpdateRequest(
            spaceId = spaceId,
            userNo = AccountApiUtils.getCurrUserNo()
        ).apply { logo = logoUrl })
    }

    suspend fun updateSpaceName(spaceId: String, name: String): AppReturnData {
        return mSpaceApi.updateSpaceInfo(SpaceUpdateRequest(
            spaceId = spaceId,
            userNo = AccountApiUtils.getCurrUserNo()
        ).apply { this.name = name })
    }

    suspend fun updateSpaceDesc(spaceId: String, desc: String): AppReturnData {
        return mSpaceApi.updateSpaceInfo(SpaceUpdateRequest(
            spaceId = spaceId,
            userNo = AccountApiUtils.getCurrUserNo()
        ).apply { this.desc = desc })
    }

    suspend fun followSpace(spaceId: String): AppReturnData {
        return mSpaceApi.followSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(), spaceId))
    }

    suspend fun unfollowSpace(spaceId: String): AppReturnData {
        return mSpaceApi.unfollowSpace(SpaceRequest(AccountApiUtils.getCurrUserNo(), spaceId))
    }

    suspend fun exitSpace(spaceId: String): AppReturnData {
        // Exit and dissolve send the same SpaceUpdateRequest, with only spaceId and userNo given,
        // and differ only in endpoint.
        return mSpaceApi.exitSpace(SpaceUpdateRequest(
            spaceId = spaceId,
            userNo = AccountApiUtils.getCurrUserNo()
        ))
    }

    suspend fun dissolveSpace(spaceId: String): AppReturnData {
        return mSpaceApi.dissolveSpace(SpaceUpdateRequest(
            spaceId = spaceId,
            userNo = AccountApiUtils.getCurrUserNo()
        ))
    }
}

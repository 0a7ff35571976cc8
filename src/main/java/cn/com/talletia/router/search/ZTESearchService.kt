package cn.com.talletia.router.search

import android.app.Application
import androidx.annotation.NonNull

import cn.com.talletia.framework.base.IBaseServiceInterface

/**
 * Default arguments declared here, such as limit 0 and the empty placeholder, apply to every
 * implementation, and overriding functions cannot redeclare them.
 */
interface ZTESearchService : IBaseServiceInterface {

    /**
     * These are compile-time constants, so they can be read without a service instance.
     */
    companion object {
        const val HAS_MESSAGE_SEARCH = "user_has_message_search_permission"

        const val MESSAGE_SEARCH_FILE = "search"
    }

    /**
     * 跳转搜索空间
     * @param spaceId String
     * @param placeholder String?
     */
    fun startSearchSpaceActivity(@NonNull spaceId: String, placeholder: String?)

    /**
     * 跳转搜索服务
     * @param placeholder String?
     */
    fun startSearchServiceActivity(placeholder: String? = "")

    /**
     * 跳转搜索
     * @param placeholder String?
     * @param from From
     */
    fun startSearchActivity(@NonNull from: From, placeholder: String? = "")

    /**
     * 保存联系人
     * @param contactsInfo ContactsInfo
     */
    fun insertOrUpdateContactInfo(contactsInfo: ContactsInfo)

    /**
     * 保存联系人
     * @param contactsInfos List<ContactsInfo>
     */
    fun insertOrUpdateContactInfo(contactsInfos: List<ContactsInfo>)

    /**
     * 根据关键字查询联系人
     * @param keyword
     * @param limit 返回数据条目，默认全部
     * @return 返回查询结果
     */
    fun queryContactInfoByKeyword(keyword: String, limit: Int = 0): List<ContactsInfo>

    /**
     * 注册 big zee 返回结果回调方法
     */
    fun registerSearchModuleCallBack(application: Application)

    /**
     * 搜索空间模块中, 解注册 big zee 返回结果回调方法
     */
    fun unRegisterSearchModuleCallBack(application: Application)

    /**
     *  BigZee 统计搜索请求
     * @param start Int
     */
    fun trackBigZeeRequest(trackId:String,start:Int)
    /**
     *  BigZee 统计搜索返回
     * @param start Int
     * @param resultIds MutableList<String>
     * @param sources MutableList<String>
     */
    fun trackBigZeeResponse(trackId:String,start: Int, resultIds: MutableList<String>, sources: MutableList<String>,time: Long)

    /**
     * sources has the same MutableList<String> type as in trackBigZeeResponse, so one list can be
     * passed to both calls.
     */
    fun trackBigzeeClick(trackId:String,itemId:String,itemNo:Int,sources:MutableList<String>)

    fun trackStayerTime()

    /**
     * 跳转大ZEE淘金页
     */
    fun startBigZeeActivity()

    /**
     *
     * 处理错误接口
     * @param throwable
     */
    fun getErrorMsg(throwable: Throwable): String?
}

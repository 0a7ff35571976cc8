package cn.com.talletia.router.account

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.AccountDisplayInfo
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import cn.com.talletia.router.account.data.MyProjectsInfoItem
import cn.com.talletia.router.account.data.UserInfoResult
import cn.com.talletia.router.projects.data.BasePagedBo
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Default argument values declared here apply to every implementation, and Kotlin forbids
 * overriding members from declaring their own. A call like showPersonalInfo(activity) resolves to
 * the Activity overload, with resultCode -1, because that overload is more specific than the
 * Context one. getAccountDetails() with no arguments resolves to the single-account overload,
 * which means the current user. Maybe results complete empty when nothing is found rather than
 * emitting null. Single results, by contrast, declare a nullable type. The Unit-returning members
 * hand nothing back to the caller directly.
 */
interface AccountInterface : IBaseServiceInterface {

    /**
     * 获取当前的用户所有信息
     */
    fun getCurrentAccount():AccountDetails?

    /**
     * 获取用户信息
     * @param accountId 当为Null时为当前用户
     * @return AccountDisplayDetails
     */
    fun getAccountDisplayDetails(
        accountId: String? = null
    ): Maybe<AccountDisplayDetails>

    /***
     * 从数据库获取用户信息
     */
    fun getAccountDisplayDetailsDB(
        accountId: String?
    ): Maybe<AccountDisplayDetails>

    /**
     * 获取用户主页的广告信息
     */
    fun getHomeAdvertiseList(context: Context, versionId:String)
    /**
     * 获取头像点击事件
     */
    fun onHeadIconClick(accountId: String)

    /**
     * 获取用户头像的LiveData
     */
    fun getHeadIconLiveData(): MutableLiveData<AccountDisplayInfo>

    /**
     * 获取用户信息主页
     * @param context Activity
     * @param accountId 可为null 指定查看的用户信息,若为null时则查看当前用户
     * @param resultCode 返回结果码
     *
     */
    fun showPersonalInfo(
        context: Activity,
        accountId: String? = null,
        resultCode: Int = -1
    )

    /**
     * 获取用户信息主页
     * @param context 传入Context
     * @param accountId 可为null 指定查看的用户信息,若为null时则查看当前用户
     *
     */
    fun showPersonalInfo(context: Context, accountId: String? = null)

    /**
     * 查询我的项目
     * @param keyword 关键字
     * @param pageSize 每页条数
     * @param pageNum 当前页码
     * @return Single<BasePagedBo<MyProjectsInfoItem>>
     */
    fun getMyProjects(
        keyword: String,
        pageSize: Int,
        pageNum: Int
    ): Single<BasePagedBo<MyProjectsInfoItem>?>

    /**
     * 转换账号.将不同类型(sno:员工NO mno:手机号 email:邮箱)的值转换成用户的NO类型的值(sno或eno)
     * @param accountId 账号
     * @param tenantId 被搜索的账号id所属租户的tenantId
     * @return Maybe<String>
     */
    fun convertAccount(
        accountId: String,
        tenantId: String,
        employeeShortId: String = ""
    ): Maybe<String>

    /**
     * 获取用户信息
     * @param accountId 用户号
     * @param forceUpdate 是否强制更新
     * @return Single<AccountDetails>
     */
    fun getAccountDetails(
        accountId: String? = null,
        forceUpdate: Boolean = false
    ): Single<AccountDetails?>

    /**
     * 获取用户信息
     * @param ids 用户号
     * @return Single<List<AccountDetails>>
     */
    fun getAccountDetails(
        ids: List<String>
    ): Single<List<AccountDetails>?>

    /**
     * 从数据库获取用户信息
     * @param accountId 用户号
     * @return Single<AccountDetails>
     */
    fun getAccountDetailsDB(
        accountId: String
    ): Single<AccountDetails?>

    /**
     * 从数据库获取用户信息
     * @param ids 用户号
     * @return Single<List<AccountDetails>>
     */
    fun getAccountDetailsListDB(
        ids: Array<String?>
    ): Single<List<AccountDetails?>?>

    /**
     * 获取用户信息对外接口
     * @param empNo 待查询用户的员工号
     * @param tenantId 指定查询的tenantId
     * @param accountId 用户号
     */
    fun showUserInfo(
        empNo: String,
        tenantId: String,
        accountId: String = ""
    ): Maybe<UserInfoResult?>


    /**
     * 检查是否需要提示用户导入地址本
     *
     */
    fun shouldShowAddressBookEntrance()

    /**
     * 查询我的同事
     */
    fun queryNewMycolleagues(accountId: String)

    /**
     * 创建下载联系人的任务
     */
    fun queryAndSaveZtePersons(accountId:String)

    /**
     * 获取缓存的广告列表
     *
     */
    fun getCacheAdvertiseList(): List<HomeAdvertiseInfo>?

    /**
     * 清空联系人
     */
    fun clearPersons()

    /**
     * 通过根据账号信息获取账户展示的一些信息
     */
    fun queryAccountInfo(accountId:String): AccountDisplayInfo?
}

/*
 * Loads the account details for one person card and publishes the progress and result through a
 * single LiveData of LoadStatus. Callers set mUserId and then call one of the load methods; each
 * posts Loading and then resolves the ID. An ID starting with "V" is first converted through
 * convertAccount, and the account is then queried. Each path ends by posting Success, Failure or
 * NoPermission. The account service is fetched lazily from the router, and phone and email values
 * are decrypted with AES-CBC key and IV pairs held as fields before they are published.
 */
package cn.com.talletia.app.zteaccount.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.decryptAESCBC
import cn.com.talletia.app.zteaccount.http.base.LoadStatus
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.data.AccountDisplayInfo

import com.alibaba.android.arouter.launcher.ARouter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonCardModel: BaseViewModel() {
    /**
     * The only channel the UI observes. Every path writes to it with postValue, so updates may
     * come from any thread, and Loading is posted before any request starts.
     */
    var mAccountDetailLiveData: MutableLiveData<LoadStatus> = MutableLiveData()

    /**
     * Must be set before any load method is called. If it is null or empty, each load method
     * returns without posting anything.
     */
    var mUserId: String? = ""

    private val errorMes = "请求出错 30003"
    private val enErrorMes = "Request failure 30003"

    /**
     * Key and IV pairs passed to decryptAESCBC. decryptForSupplier uses the supplier pair, and
     * decryptForEPMS picks either the epms pair or the epmsTest pair as a whole unit.
     */
    private val supplierSecretKey = "<SUPPLIER_SECRET_KEY>"
    private val supplierIv = "0123456789123456"
    private val epmsTestSecretKey = "<EPMS_TEST_SECRET_KEY>"
    private val epmsTestIv = "NmYjE5ZTktOTIyYi"
    private val epmsSecretKey = "<EPMS_SECRET_KEY>"
    private val epmsIv = "ZlMzEyNDgtYTMxYS"
    
    val TAG = "PersonCardModel"

    /**
     * Resolved on first access rather than at construction. The warning log records the resolved
     * class name, or "null", together with a call trace. The cast throws if the router returns
     * nothing usable.
     */
    private val accountService: AccountInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = " +
                    (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
        )
        service as AccountInterface
    }

    /**
     * Fetches the display details for mUserId directly, without converting the ID. An error posts
     * Failure with an empty message.
     */
    fun loadAccountInfo1() {
        if (mUserId.isNullOrEmpty()) {
            return
        }

        Log.d("PersonInfoViewModel", "loadAccountInfo userId=$mUserId")
        mAccountDetailLiveData.postValue(LoadStatus.Loading())

        perform(
            accountService.getAccountDisplayDetails(mUserId?:"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            onNext = {
                mAccountDetailLiveData.postValue(LoadStatus.Success(it))
            },
            onError = {
                mAccountDetailLiveData.postValue(LoadStatus.Failure(""))
            },
            onComplete = { mAccountDetailLiveData.postValue(LoadStatus.NoPermission()) }
        )
    }

    /**
     * IDs starting with "V" go through convertAccount using the tenant ID, or "" if there is none,
     * and the converted ID is then queried. For example, "V123" calls convertAccount("", tenant,
     * "V123"), while "10086" calls queryAccountInfo("10086") directly.
     */
    fun loadAccountInfo() {
        if (mUserId.isNullOrEmpty()) {
            return
        }

        Log.d("PersonInfoViewModel", "loadAccountInfo userId=$mUserId")
        mAccountDetailLiveData.postValue(LoadStatus.Loading())

        if ((mUserId ?: "").startsWith("V")) {
            perform(
                accountService.convertAccount("", AccountApiUtils.getTenantId() ?: "", mUserId ?: "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                onNext = {
                    val accountInfo = accountService.queryAccountInfo(it)
                    handleAccountInfo(accountInfo)
                },
                onError = {
                    mAccountDetailLiveData.postValue(LoadStatus.Failure(""))
                },
                onComplete = { mAccountDetailLiveData.postValue(LoadStatus.NoPermission()) }
            )
        } else {
            // queryAccountInfo returns a value rather than a stream, so this branch finishes
            // synchronously on the calling thread.
            handleAccountInfo(accountService.queryAccountInfo(mUserId ?: ""))
        }
    }

    /**
     * A null result is treated as a missing permission, not as an error. Otherwise the same object
     * is published, with phone and email possibly replaced by decrypted values.
     */
    fun handleAccountInfo(accountInfo: AccountDisplayInfo?) {
        if (accountInfo == null) {
            mAccountDetailLiveData.postValue(LoadStatus.NoPermission())
            return
        }

        // build flavor compared with the supplier flavor
        if ("channel" == "supplier") {
            accountInfo.phone = decryptForSupplier(accountInfo.phone?: "")
            accountInfo.email = decryptForSupplier(accountInfo.email?: "")
        }
        mAccountDetailLiveData.postValue(LoadStatus.Success(accountInfo))
    }

    /**
     * 供应商 解密
     */
    fun decryptForSupplier(data: String?): String {
        // Skips decryption for null or empty input.
        if (data.isNullOrEmpty()) {
            return ""
        }
        // A null result from decryptAESCBC becomes "", so callers never receive null.
        return decryptAESCBC(data, supplierSecretKey, supplierIv)?: ""
    }

    /**
     * EPMS 解密
     */
    fun decryptForEPMS(data: String?): String {
        if (data.isNullOrEmpty()) {
            return ""
        }
        // build type compared with "release"
        return decryptAESCBC(data, if ("release" == "release") epmsSecretKey else epmsTestSecretKey,
                if ("release" == "release") epmsIv else epmsTestIv)?: ""
    }

    /**
     * Routes "V"-prefixed IDs the same way as loadAccountInfo, but the permission check and detail
     * lookup go through queryUserAuthorityEPMS.
     */
    fun loadAccountInfoForEpms() {
        if (mUserId.isNullOrEmpty()) {
            return
        }

        Log.d("PersonInfoViewModel", "loadAccountInfo userId=$mUserId")
        mAccountDetailLiveData.postValue(LoadStatus.Loading())

        if ((mUserId ?: "").startsWith("V")) {
            perform(
                    accountService.convertAccount("", AccountApiUtils.getTenantId() ?: "", mUserId ?: "")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    onNext = {
                        queryUserAuthorityEPMS(it)
                    },
                    onError = {
                        mAccountDetailLiveData.postValue(LoadStatus.Failure(""))
                    },
                    onComplete = { mAccountDetailLiveData.postValue(LoadStatus.NoPermission()) }
            )
        } else {
            queryUserAuthorityEPMS(mUserId ?: "")
        }
    }

    /**
     * A null or empty accountId returns without posting, so the last posted status stays in place.
     */
    fun queryUserAuthorityEPMS(accountId: String?) {
        if (accountId.isNullOrEmpty()) {
            return
        }

        // accountId is passed as both the first and the third argument.
        perform(
                accountService.showUserInfo(accountId, AccountApiUtils.getTenantId() ?: "", accountId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()),
                onNext = {
                    if (it == null || !it.canView) {
                        mAccountDetailLiveData.postValue(LoadStatus.NoPermission())
                    } else {
                        val userInfo = it.userInfo
                        // Permission granted but no user info counts as a failure.
                        if (userInfo == null) {
                            mAccountDetailLiveData.postValue(LoadStatus.Failure(""))
                            return@perform
                        }
                        // Builds a new AccountDisplayInfo from the response. open is always set to
                        // true, and employeeShortId takes mUserId, which is the possibly
                        // "V"-prefixed ID, not accountId.
                        val accountInfo = AccountDisplayInfo()
                        accountInfo.personName = userInfo.accountName
                        accountInfo.personalId =  userInfo.accountId
                        // Uses the EPMS key pair. A missing value or a failed decryption leaves
                        // "".
                        accountInfo.phone = decryptForEPMS(userInfo.phone?: "")
                        accountInfo.email = decryptForEPMS(userInfo.email?: "")
                        accountInfo.supplierName = userInfo.supplierName
                        accountInfo.open = true
                        accountInfo.employeeShortId = mUserId

                        mAccountDetailLiveData.postValue(LoadStatus.Success(accountInfo))
                    }

                },
                onError = {
                        mAccountDetailLiveData.postValue(LoadStatus.Failure(""))
                },
                onComplete = {
                        mAccountDetailLiveData.postValue(LoadStatus.NoPermission())
                }
        )
    }
}

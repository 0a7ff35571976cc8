/*
 * Switches sign-agreement data between a local disk cache and a remote service, with every
 * operation returned as an RxJava Single. Several remote queries first read the cached
 * SignResultData for userId, appId and area, so that record must already be cached or they fail
 * with a CacheError. Accept, reject and revoke share one private path: submit to the server, wait
 * at most 10 seconds, then update the caller's record and write it to disk. getLatestSignResult
 * reuses querySignList and copies the first history entry into the cached record.
 */
package cn.com.talletia.android.sign.repository

import android.content.Context

import cn.com.talletia.android.sign.config.SignConstant
import cn.com.talletia.android.sign.datasource.SignLocalDataSource
import cn.com.talletia.android.sign.datasource.SignRemoteDataSource
import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.entity.SignSubmitOther
import cn.com.talletia.android.sign.exception.SignException
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.framework.base.mvvm.repository.BaseRepository

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * @description:签署协议数据管理层--只负责 远程数据 和 本地数据 的 切换(包括缓存策略)
 * **/
class SignRepository private constructor(localDataSource: SignLocalDataSource,
                                         remoteDataSource: SignRemoteDataSource):
        BaseRepository<SignLocalDataSource, SignRemoteDataSource>(localDataSource, remoteDataSource) {

    companion object {
        /**
         * SYNCHRONIZED lazy builds exactly one repository even if several threads read ins first
         * at the same time.
         */
        private val repository: SignRepository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SignRepository(SignLocalDataSource.ins, SignRemoteDataSource.ins)
        }

        val ins: SignRepository
            get() = repository
    }


    /**
     * Needs no cache; the caller supplies account and appId directly.
     */
    fun signCheck(account: String, appId: String): Single<SignQueryOther> = remoteDataSource.signCheck(account, appId)


    /**
     * @说明：从本地缓存中获取协议签署信息
     * **/
    fun getSignResultData(ctx: Context): Single<SignResultData> = Single.create {
        // Single.create runs this block on each subscription, so every subscriber rereads the
        // cache.
        val localSignResultData = localDataSource.getLocalSignResultData(ctx)
        if (localSignResultData != null) {
            it.onSuccess(localSignResultData)
        }else {
            it.onError(SignException.CacheError("signResultData is null"))
        }
    }

    /**
     * @说明：从服务端拿到 最新 已签署的协议信息
     * @return History
     * **/
    fun getLatestSignResult(ctx: Context): Single<SignHistoryEntity> {
        return querySignList(ctx)
            .map {
                // An exception thrown inside map becomes the Single's onError, so an empty list
                // fails the chain and the cache update below is skipped.
                if (it.isEmpty()) throw Exception("History list is empty.")
                // The first entry is treated as the latest signed agreement.
                it[0]
            }
            .doOnSuccess { history ->
                val localSignResultData = localDataSource.getLocalSignResultData(ctx)
                // The cache is read again here; if it has been cleared since querySignList read
                // it, only a warning is logged and the history is still emitted.
                if (localSignResultData != null) {
                    // 1 is the same flag acceptSign stores, marking the user as having signed.
                    localSignResultData.isSign = 1
                    localSignResultData.treatyVersion = history.treatyVersion
                    localSignResultData.treatyContentCn = history.treatyNameCn
                    localSignResultData.treatyContentEn = history.treatyNameEn
                    // The boolean result of this save is ignored, so a failed write does not fail
                    // the Single.
                    localDataSource.saveSignResultData(ctx, localSignResultData)
                }else {
                    SignLog.w(msg = "Can't save history. localSignResultData == null")
                }
            }
    }


    /**
     * @说明：将签署协议信息缓存到磁盘中
     * **/
    fun saveSignResultData(ctx: Context, result: SignResultData): Single<Boolean> = Single.create {
        // The data source reports success as a Boolean; false is turned into a CacheError so
        // subscribers see the failure.
        if (localDataSource.saveSignResultData(ctx, result)) {
            it.onSuccess(true)
        }else {
            it.onError(SignException.CacheError("Error saving to cache."))
        }
    }


    /**
     * @说明: 是否接受签署
     * **/
    private fun acceptOrReject(ctx: Context,
                               signResultData: SignResultData,
                               signFlag: Int,
                               signStatusCode: Int): Single<SignSubmitOther> {
        // After 10000 ms without a response the Single errors with a timeout, doOnSuccess is
        // skipped and the record stays unchanged.
        return remoteDataSource.acceptOrReject(signResultData, signFlag)
            .timeout(10000, TimeUnit.MILLISECONDS)
            .doOnSuccess {
                // Mutates the caller's object in place, and only after the server accepted the
                // request.
                signResultData.signStatusCode = signStatusCode
                signResultData.isSign = signFlag
                // A failed disk write is not propagated; the returned Single still succeeds.
                cacheData(ctx, signResultData)
            }
    }

    /**
     * @说明: 拒绝签署
     * **/
    fun rejectSign(ctx: Context, signResultData: SignResultData) =
        acceptOrReject(ctx, signResultData, 0, SignConstant.SIGNFAILED)

    /**
     * @说明: 撤回签署
     * **/
    fun revokeSign(ctx: Context, signResultData: SignResultData) =
        acceptOrReject(ctx, signResultData, 0, SignConstant.REVOKEDSIGN)

    /**
     * @说明: 同意签署
     * **/
    fun acceptSign(ctx: Context, signResultData: SignResultData) =
        acceptOrReject(ctx, signResultData, 1, SignConstant.SIGNSUCCESS)


    /**
     * Logs only when the save succeeds; a failed save leaves no log entry.
     */
    private fun cacheData(ctx: Context, signResultData: SignResultData) {
        SignLog.i(tag = "SignRepository", msg = "[accept] server response success, save sign data to disk.")
        if (localDataSource.saveSignResultData(ctx, signResultData)) {
            SignLog.i(tag = "SignRepository", msg = "[accept] save sign data to disk success.")
        }
    }




    /**
     * @说明: 查询协议签署历史--
     * 用户、appId 与区域取自本地缓存的签署信息
     * **/
    fun querySignList(ctx: Context): Single<ArrayList<SignHistoryEntity>> {
        // flatMap issues the remote request only after the cache read succeeds, so a missing cache
        // short-circuits with CacheError.
        return getSignResultData(ctx)
            .flatMap {
                remoteDataSource.querySignList(it.userId, it.appId, it.fromArea)
                    .map { listOtherEntity -> listOtherEntity.userSignList }
                    .doOnSuccess { }
            }
    }


    /**
     * @说明: querySignList， 只是自适应区域标识
     * **/
    fun querySignListByFromArea(ctx: Context, fromArea: String): Single<ArrayList<SignHistoryEntity>> {
        return getSignResultData(ctx)
            .flatMap {
                // Same as querySignList, except the area comes from the caller instead of the
                // cached fromArea.
                remoteDataSource.querySignListByFromArea(it.userId, it.appId, fromArea)
                    .map { listOtherEntity -> listOtherEntity.userSignList }
                    .doOnSuccess { }
            }
    }


    /**
     * 自适应区域标识获取单条协议详细内容
     */
    fun queryPrivacyDetailByFromArea(ctx: Context, fromArea: String, appId: String): Single<SignDetails> {
        // Does not touch the cache; appId and area both come from the caller.
        return  remoteDataSource.querySignLatestDetail(appId, fromArea)
            .doOnSuccess {}
            .doOnError {
                // doOnError only logs; the error still reaches the subscriber.
                SignLog.w(tag = "SignRepository", msg = "[querySignLatestDetail] onError : \n",error =  it)
            }
    }

    /**
     * @说明: 使用本地缓存的用户信息检查签署状态
     * **/
    @Suppress("Unused")
    fun signCheckWithOutAccount(ctx: Context): Single<SignQueryOther> {
        return getSignResultData(ctx)
            .flatMap {
                // The cached userId is passed as the account argument of signCheck.
                remoteDataSource.signCheck(it.userId, it.appId)
            }
    }



}

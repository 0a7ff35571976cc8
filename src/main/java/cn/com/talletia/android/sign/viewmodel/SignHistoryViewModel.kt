/*
 * Loads the user's treaty signing history through SignRepository and publishes it on a LiveData as
 * a SignHistoryResult. querySignList runs the list query. Only when SignHelper.config.isShowUnSign
 * is set does it chain a second check, whose result is saved through SignDataSpManager and may put
 * an unsigned treaty at the front. querySignListByFromArea filters by region and never runs that
 * check. On every successful path, the first entry of the posted list is the only one flagged
 * isLastest.
 */
package cn.com.talletia.android.sign.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignHistoryEntity
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.android.sign.repository.SignRepository
import cn.com.talletia.android.sign.util.SignLog
import cn.com.talletia.router.sign.Region

/**
 * description : 条约签署
 */
class SignHistoryViewModel : RxBaseViewModel<SignRepository>(SignRepository.ins) {

    /**
     * Only this class writes this, via postValue, so results may come from any thread perform
     * calls back on; observers see the read-only signHistoryList.
     */
    private val _signHistoryList = MutableLiveData<SignHistoryResult>()
    val signHistoryList: LiveData<SignHistoryResult> = _signHistoryList

    /**
     * 获取签署条约列表
     */
    fun querySignList(ctx: Context) {
        perform(repository.querySignList(ctx), {
            // With the flag off, results are handled exactly as in querySignListByFromArea. With
            // it on, nothing is posted until the second check returns.
            if (SignHelper.config.isShowUnSign) {
                SignLog.i(TAG, "[querySignList] --  [isShowUnSign is true]")
                perform(repository.signCheckWithOutAccount(ctx), { signQueryOther ->
                    SignDataSpManager.getInstance().update(ctx, signQueryOther)
                    // When already signed, the fetched list is posted as is with its first entry
                    // marked latest; an empty list here still posts HistoryList, not Empty.
                    if (signQueryOther.isSign == 1) {
                        it.forEachIndexed { index, signHistoryEntity -> signHistoryEntity.isLastest = index == 0 }
                    } else {
                        SignLog.i(TAG, "[querySignList] --  [signCheckWithOutAccount query data is not signed]")
                        // An entry built from the unsigned treaty is put in front of the
                        // fetched entries, which are all kept.
                        it.forEach { signHistoryEntity -> signHistoryEntity.isLastest = false }
                        val entity = SignHistoryEntity()
                        entity.customVersion = signQueryOther.customVersion
                        entity.treatyNameCn = signQueryOther.treatyContentCn
                        entity.treatyNameEn = signQueryOther.treatyContentEn
                        entity.treatyFrom = signQueryOther.treatyFrom.toString()
                        entity.isLastest = true
                        it.add(0, entity)
                    }
                    _signHistoryList.postValue(SignHistoryResult.HistoryList(it))
                }, { error ->
                    SignLog.i(TAG, "[querySignList] --  [signCheck] check error.${error.message}")
                    // If the check fails, the fetched list is handled as if the check had not been
                    // made, so the first query's result is still posted.
                    if (it.isNotEmpty()) {
                        it.forEachIndexed { index, signHistoryEntity ->
                            signHistoryEntity.isLastest = index == 0
                        }
                        _signHistoryList.postValue(SignHistoryResult.HistoryList(it))
                    } else {
                        _signHistoryList.postValue(SignHistoryResult.Empty())
                    }
                })
            } else {
                if (it.isNotEmpty()) {
                    it.forEachIndexed { index, signHistoryEntity -> signHistoryEntity.isLastest = index == 0 }
                    _signHistoryList.postValue(SignHistoryResult.HistoryList(it))
                } else {
                    _signHistoryList.postValue(SignHistoryResult.Empty())
                }
            }
        }, {
            // Error always carries the fixed text "error"; the throwable itself only reaches the
            // log.
            SignLog.e(TAG, "[querySignList] onError ", it)
            _signHistoryList.postValue(SignHistoryResult.Error("error"))
        })
    }

    /**
     * Defaults to the GDPR region value.
     */
    fun querySignListByFromArea(ctx: Context, fromArea: String = Region.GDPR.region) {
        perform(repository.querySignListByFromArea(ctx, fromArea), {
            if (it.isNotEmpty()) {
                it.forEachIndexed { index, signHistoryEntity ->
                    signHistoryEntity.isLastest = index == 0
                }
                _signHistoryList.postValue(SignHistoryResult.HistoryList(it))
            } else {
                _signHistoryList.postValue(SignHistoryResult.Empty())
            }
        }, {
            SignLog.e(TAG, "[querySignListByFromArea] onError ", it)
            _signHistoryList.postValue(SignHistoryResult.Error("error"))
        })
    }


    /**
     * HistoryList wraps the repository's list after its isLastest flags are set, Empty means no
     * entries, and Error means the list query failed.
     */
    sealed class SignHistoryResult {
        // 签署历史列表
        class HistoryList(val userSignList: ArrayList<SignHistoryEntity>) : SignHistoryResult()
        class Error(val msg: String) : SignHistoryResult()
        /**
         * This class never passes a list, so Empty always carries emptyList() here.
         */
        class Empty(val list: List<SignHistoryEntity> = emptyList()) : SignHistoryResult()
    }

    companion object {
        private const val TAG = "SignHistoryViewModel"
    }
}

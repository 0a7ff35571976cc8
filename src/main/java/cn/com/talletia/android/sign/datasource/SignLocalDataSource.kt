/*
 * Gives one lazily built instance, created under synchronization, through which callers load and
 * store a SignResultData via SignDataSpManager. Loading calls SignDataSpManager.getInstance() on
 * every call, while saving uses the instance kept in spManager since construction, and both pass
 * the manager's result straight back.
 */
package cn.com.talletia.android.sign.datasource

import android.content.Context

import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.manager.SignDataSpManager
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class SignLocalDataSource private constructor() : BaseDataSource() {

    companion object {
        val ins: SignLocalDataSource by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SignLocalDataSource()
        }
    }

    private var spManager = SignDataSpManager.getInstance()
    fun getLocalSignResultData(ctx: Context): SignResultData? {
        return SignDataSpManager.getInstance().readSignDataFromSp(ctx)
    }


    fun saveSignResultData(ctx: Context, mSignResultData: SignResultData): Boolean {
        return spManager.saveSignDataToSp(ctx, mSignResultData)
    }

    override fun onDestroy() {
    }
}

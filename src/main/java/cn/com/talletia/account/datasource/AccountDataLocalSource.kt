/*
 * Keeps the last login time in MMKV through MmkvUtils: saveLoginTimeMillis writes a millisecond
 * value, defaulting to now, and getLastLoginTimeMillis reads it back from the same key.
 */
package cn.com.talletia.account.datasource

import cn.com.talletia.account.AccountLogger
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * 登录数据的本地数据源
 *
 */
class AccountDataLocalSource : BaseDataSource() {

    override fun onDestroy() {
    }

    companion object
    {
        const val SP_NAME_7RELOGIN = "zte_emp_security"

        const val SECURITY_SP = "zte_emp_security"
    }

    /**
     * 获取上一次登录的时间
     *
     * @return 毫秒数
     */
    fun getLastLoginTimeMillis():Long
    {
        // Long.MAX_VALUE is the fallback passed in, so a time that was never saved reads as the
        // largest value, not zero.
        return MmkvUtils.getLong(SECURITY_SP, Long.MAX_VALUE)
    }

    /**
     * 保存登录时间记录
     *
     * @param timeMillis 毫秒数
     */
    fun saveLoginTimeMillis(timeMillis:Long = System.currentTimeMillis())
    {
        AccountLogger.i("saveLoginTimeMillis--保存登陆时间 $timeMillis");
        MmkvUtils.put(SECURITY_SP, timeMillis);
    }
}

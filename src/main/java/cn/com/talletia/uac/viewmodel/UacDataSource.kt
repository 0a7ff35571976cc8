/*
 * Supplies the dynamic code and its countdown text from UacApiImpl. Reading countDown starts a
 * loop that shows a stored code or fetches one, then counts down from the API's value; at zero it
 * restarts from the refresh interval and posts the current code. refreshCode fetches a client
 * token and on success posts the code and resets both counters, which the loop shares.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData

import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.uac.R
import cn.com.talletia.uac.api.impl.UacApiImpl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay

class UacDataSource(private val ioDispatcher: CoroutineDispatcher) : DataSource {

    private var refreshTime = 0
    private var countDownValue = 60
    override val dynamicCode = MutableLiveData<String>()

    // Emits the remaining seconds once per second; when the count reaches zero the code is rotated.
    override val countDown: LiveData<String>
        get() = liveData {
        // Placeholder so observers get a value before any code is loaded.
        emit(" ")
        var pwd = UacApiImpl.securityPWD
        if (pwd.isEmpty()) {
            refreshCode(true)
        } else {
            pwd = formatCode(pwd)
            dynamicCode.postValue(pwd)
        }
        refreshTime = UacApiImpl.getRefreshTime()
        countDownValue = UacApiImpl.getCountDown()
        val pre = if (Languages.isChinese()) "" else " "
        var showTime = ""
        while (true) {
            // While refreshTime is 0 nothing is emitted and the loop only sleeps.
            if (refreshTime != 0) {
                // With refreshTime 60: counts 10 down to 1 show as 10, 09 … 01; at 0 the counter
                // resets, the code is posted, 60 is shown, then it drops to 59.
                showTime = if (countDownValue == 0) {
                    countDownValue = refreshTime
                    pwd = UacApiImpl.securityPWD
                    pwd = formatCode(pwd)
                    dynamicCode.postValue(pwd)
                    pre + countDownValue
               } else if (countDownValue in 1..9) {
                   pre + "0" + countDownValue
                } else {
                    pre + countDownValue
                }
                emit(showTime)
                countDownValue--
            }
            delay(1000)
        }
    }

    override suspend fun refreshCode(isAutoRefresh: Boolean): String {
        val ret = UacApiImpl.getClientToken()
        if (ret.isSuccessful) {
            var pwd = UacApiImpl.securityPWD
            pwd = formatCode(pwd)
            dynamicCode.postValue(pwd)
            countDownValue = UacApiImpl.getCountDown()
            refreshTime = UacApiImpl.getRefreshTime()
        } else {
            if (isAutoRefresh) {
                dynamicCode.postValue(getString(R.string.please_refresh_tv))
                // A failed manual refresh returns the server message in the current language; a
                // null body yields the text "null".
                return ""
            } else {
                return if (Languages.isChinese())
                    ret.bo?.msg.toString()
                else
                    ret.bo?.enMsg.toString()
            }
        }
        return ""
    }

    private fun formatCode(code: String): String {
        // Inserts a space after the third character, e.g. 123456 becomes 123 456; codes shorter
        // than three characters make replaceRange throw.
        return code.replaceRange(3, 3, " ")
    }

}

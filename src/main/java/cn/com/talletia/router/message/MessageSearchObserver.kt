package cn.com.talletia.router.message

import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailMsg
import cn.com.talletia.router.message.bean.DetailPubAccount

/** Receives the results of the message module's searches, each with the request id. */
interface MessageSearchObserver {
    fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>)
    fun onSearchPubAccount(reqId: String, result: List<DetailPubAccount>)
    fun onSearchDetailMsg(reqId: String, result: List<DetailMsg>)
    fun onSearchGroupChat(reqId: String, result: List<DetailGroup>)
}

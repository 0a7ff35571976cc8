/*
 * Gives four message-search callbacks empty bodies. Because the class is open, a subclass
 * overrides only the results it needs; each callback receives a request id and a result list.
 */
package cn.com.talletia.app.ztesearch.source.local

import cn.com.talletia.router.message.MessageSearchObserver
import cn.com.talletia.router.message.bean.ConvergedMsg
import cn.com.talletia.router.message.bean.DetailGroup
import cn.com.talletia.router.message.bean.DetailMsg
import cn.com.talletia.router.message.bean.DetailPubAccount

import com.google.gson.Gson

/**
 * <p>文件描述：只想监听部分回调方法时使用的空实现，按需重写<p>
 */
open class SimpleMessageObserver : MessageSearchObserver {

    /**
     * Read from the runtime class, so a subclass instance gets the subclass's simple name.
     */
    private val TAG: String = this.javaClass.simpleName

    /**
     * Empty, so converged-message results are dropped unless a subclass overrides this.
     */
    override fun onSearchConvergedMsg(reqId: String, result: List<ConvergedMsg>) {
    }

    override fun onSearchPubAccount(reqId: String, result: List<DetailPubAccount>) {
    }

    override fun onSearchDetailMsg(reqId: String, result: List<DetailMsg>) {
    }

    override fun onSearchGroupChat(reqId: String, result: List<DetailGroup>) {
    }

    /**
     * Every instance builds its own public Gson, which subclasses can use.
     */
    val mGson = Gson()

}

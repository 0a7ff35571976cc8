/*
 * Keeps an in-memory list, shared across threads, of the 30 most recent debug messages. enqueue
 * and clear do their work on the computation scheduler and only log errors, while getList returns
 * a Single that copies the list when it is subscribed. Every read and write of the list holds
 * LIST_LOCK, so no reader sees a half-updated list.
 */
package cn.com.talletia.app.settings.data

import android.annotation.SuppressLint
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

object DebugInfoManager {

    /**
     * 最多保留的调试消息数量30
     */
    private const val MAX_DEBUG_MSG_LIST_SIZE = 30

    private const val TAG = "DebugInfoManager"
    private val debugInfoList = LinkedList<DebugMsg>()
    private val LIST_LOCK = Object()

    fun getList() =
        Single.create<List<DebugMsg>> {
            // The result is a new list of cloned messages, so later enqueue or clear calls do not
            // change it.
            val list = arrayListOf<DebugMsg>()
            synchronized(LIST_LOCK) {
                debugInfoList.forEach { msg ->
                    list.add(msg.cloneSelf())
                }
            }
            it.onSuccess(list)
        }

    @SuppressLint("CheckResult")
    fun clear() {
        Completable.create {
            synchronized(LIST_LOCK) {
                debugInfoList.clear()
            }
            it.onComplete()
        }.subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({}, {
                Log.e(TAG, "", it)
            })
    }

    @SuppressLint("CheckResult")
    fun enqueue(simpleMsg: String, detail: String, content: String?) {
        Completable.create {
            synchronized(LIST_LOCK) {
                // A new formatter is made on each call instead of being shared, because
                // SimpleDateFormat is not thread-safe.
                val time = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
                val msg = DebugMsg(
                    time = time,
                    title = simpleMsg,
                    detail = detail,
                    content = content
                )
                debugInfoList.add(msg)
                // Adding before trimming keeps at most 30 entries: the 31st add pushes the size to
                // 31, and poll removes the oldest message at the head.
                if (debugInfoList.size > MAX_DEBUG_MSG_LIST_SIZE) {
                    debugInfoList.poll()
                }
            }
            it.onComplete()
        }.subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({

            }, {
                Log.e(TAG, "enqueue", it)
            })
    }
}

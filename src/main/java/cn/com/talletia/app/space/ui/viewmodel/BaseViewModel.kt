/*
 * BaseViewModel runs request blocks as coroutines in viewModelScope and turns each outcome into a
 * page-state event on mStateLiveData. launch moves the state from LoadingState to SuccessState,
 * FailState or ErrorState. launchBackground leaves the state alone and only calls the callbacks.
 * emit wraps a block in a liveData builder and updates the state around it. Jobs started by launch
 * and launchBackground are recorded in managedJobs under a lock so cancelAllJobs can stop them,
 * and finished ones are pruned each time a new job is added.
 */
package cn.com.talletia.app.space.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import cn.com.talletia.app.space.entity.netentity.response.AppReturnData
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.otherWise
import cn.com.talletia.framework.data.extension.yes

import com.google.gson.JsonSyntaxException

import java.util.LinkedList
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.HttpException

/**
 * ViewModel基类,继承此基类的ViewModel即可使用[launch]/[launchBackground]发起请求,使用[emit]方法得到可观察的LiveData
 * mStateLiveData 页面状态livedata
 */

open class BaseViewModel : ViewModel() {
    /**
     * Open so a subclass can supply its own log tag; by default it is the simple class name.
     */
    open val TAG = BaseViewModel::class.java.simpleName

    /**
     * 页面状态livedata
     */
    val mStateLiveData = MutableLiveData<StateActionEvent>()

    /**
     * Jobs from launch and launchBackground; read and changed only inside
     * synchronized(MODIFY_LIST_MUTEX), because LinkedList has no locking of its own.
     */
    private val managedJobs = LinkedList<Job>()
    private val MODIFY_LIST_MUTEX = Any()

    /**
     * 网络请求方法，可带失败回调（fail）和异常回调（error），请求过程中会更新页面状态
     *
     * @param block 请求体方法
     * @param fail 请求结果失败或解析/HTTP异常时回调方法
     * @param error 请求发生其他异常时回调方法
     */
    fun launch(
        fail: ((code: String?, msg: String?) -> Unit)? = null,
        error: ((e: java.lang.Exception) -> Unit)? = null, block: suspend CoroutineScope.() -> AppReturnData
    ) {
        autoManage(viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here; the state stays LoadingState if the block is cancelled.
                mStateLiveData.value = LoadingState
                val resp = block()
                resp.isSuccess().yes {
                    mStateLiveData.value = SuccessState
                }.otherWise {
                    SpaceLogger.e(TAG, "launch fail -- code:${resp.code} message:${resp.message}")
                    (fail != null).yes {
                        mStateLiveData.value = SuccessState
                        fail!!(resp.codeString, resp.message)
                    }.otherWise {
                        mStateLiveData.value = FailState(resp.codeString, resp.message)
                    }
                }
            } catch (e: Exception) {
                // Parse and HTTP errors share the fixed code "9999" on the fail path; cancellation
                // is ignored; any other exception goes to error or, without it, ErrorState.
                when (e) {
                    is JsonSyntaxException, is HttpException -> {
                        SpaceLogger.e(TAG, "launch fail -- code:9999 message:${e.message}")
                        (fail != null).yes {
                            mStateLiveData.value = SuccessState
                            // A null exception message becomes an empty string here, while
                            // FailState below keeps it as null.
                            fail!!("9999", e.message ?: "")
                        }.otherWise {
                            mStateLiveData.value = FailState("9999", e.message)
                        }
                    }
                    is CancellationException -> {
                        //取消异常不处理
                    }
                    else -> {
                        SpaceLogger.e(TAG, "launch error -- message:${e.message}")
                        (error != null).yes {
                            mStateLiveData.value = SuccessState
                            error!!(e)
                        }.otherWise {
                            mStateLiveData.value = ErrorState(e)
                        }
                    }
                }
            }
        })
    }

    /**
     * 网络请求方法，可带失败回调（fail）和异常回调（error）, 后台请求不更新页面状态
     *
     * @param block 请求体方法
     * @param fail 请求结果失败或解析/HTTP异常时回调方法
     * @param error 请求发生其他异常时回调方法
     */
    fun launchBackground(
        fail: ((code: String?, msg: String?) -> Unit)? = null,
        error: ((e: Exception) -> Unit)? = null,
        block: suspend CoroutineScope.() -> AppReturnData
    ) {
        autoManage(viewModelScope.launch {
            try {
                val resp = block()
                // A successful response does nothing in the background; only a failed one is
                // logged and passed to fail.
                resp.isSuccess().no {
                    SpaceLogger.e(TAG, "launchBackground fail -- code:${resp.code} message:${resp.message}")
                    fail?.invoke(resp.codeString, resp.message)
                }
            } catch (e: Exception) {
                when (e) {
                    is JsonSyntaxException, is HttpException -> {
                        SpaceLogger.e(TAG, "launchBackground fail -- code:9999 message:${e.message}")
                        fail?.invoke("9999", e.message ?: "")
                    }
                    is CancellationException -> {
                        //取消异常不处理
                    }
                    else -> {
                        SpaceLogger.e(TAG, "launchBackground error -- message:${e.message}")
                        error?.invoke(e)
                    }
                }
            }
        })
    }

    /**
     * 在liveData中执行[block]并发送其结果，同时更新页面状态
     *
     * @param error 执行异常时回调方法
     * @param block 执行体，返回要发送的数据
     * @return 可观察的LiveData
     */
    fun <T> emit(
        error: ((e: Exception) -> Unit)? = null,
        block: suspend LiveDataScope<T?>.() -> T
    ): LiveData<T?> = liveData {
        // The liveData builder runs this when the LiveData gets an active observer, so the state
        // changes happen only once something observes the result.
        try {
            mStateLiveData.value = LoadingState
            // If block throws, nothing is emitted: for example, an IOException with no error
            // callback leaves observers with no value and sets ErrorState.
            emit(block())
            mStateLiveData.value = SuccessState
        } catch (e: Exception) {
            // Cancellation is rethrown so the builder's coroutine ends normally instead of being
            // reported as ErrorState.
            if (e is CancellationException) throw e
            (error != null).yes {
                mStateLiveData.value = SuccessState
                error!!(e)
            }.otherWise {
                mStateLiveData.value = ErrorState(e)
            }
        }
    }

    /**
     * 添加全局管理job
     */
    private fun autoManage(job: Job) {
        //先清除完成和取消的任务
        releaseCompleteJobs()
        // Pruning first keeps the list from growing with every finished request; pruning and
        // adding take the lock separately.
        synchronized(MODIFY_LIST_MUTEX) {
            managedJobs.add(job)
        }
    }

    /**
     * 清除完成和取消的任务
     */
    private fun releaseCompleteJobs() {
        synchronized(MODIFY_LIST_MUTEX) {
            val iterator = managedJobs.iterator()
            while (iterator.hasNext()) {
                val job = iterator.next()
                // Finished or cancelled jobs are removed through the iterator, which avoids a
                // ConcurrentModificationException while looping.
                if (job.isCompleted || job.isCancelled) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 取消所有任务
     */
    fun cancelAllJobs() {
        synchronized(MODIFY_LIST_MUTEX) {
            for (job in managedJobs) {
                // Only active jobs are logged and cancelled; finished ones are skipped.
                if (job.isActive) {
                    SpaceLogger.i(TAG, "cancel:$job")
                    job.cancel()
                }
            }
            // The list is emptied even for jobs that were not active, so a later call finds
            // nothing left over.
            managedJobs.clear()
        }

    }

}

/**
 * 请求进行中，不需要关闭对话框，显示继续加载效果
 */
object LoadingState : StateActionEvent("Loading")

/**
 * 请求成功
 */
object SuccessState : StateActionEvent("Success")

/**
 * 请求失败
 */
data class FailState(val code: String? = "", val message: String?) :
    StateActionEvent(FailState::class.java.name)

/**
 * 请求异常
 */
data class ErrorState(val exception: Exception?) : StateActionEvent(ErrorState::class.java.name)

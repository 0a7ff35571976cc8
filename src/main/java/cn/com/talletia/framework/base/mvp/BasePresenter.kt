/*
 * Base presenter that subscribes Rx sources for its subclasses and keeps every resulting
 * Disposable in one list, so they can all be ended together. Each perform overload applies a
 * scheduler transformer (by default subscribe on io, observe on the Android main thread),
 * subscribes, and then passes the subscriber to autoManage. autoManage first drops entries that
 * already report disposed, then adds the new one. On construction the presenter passes itself to
 * the view's manageDestroyable, so the view can call destroy later. destroy disposes every live
 * subscription and then sets view to null, so subclasses must null-check view inside callbacks.
 */
package cn.com.talletia.framework.base.mvp

import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList

/**
 * @program: framework
 * @description: mvp model 根基
 *  统一管理rxjava Observer的生命周期
 *  自动管理Observer
 */
abstract class BasePresenter<V : ContractView>(var view: V?) : Destroyable {

    private val TAG = this::class.java.simpleName

    /**
     * Guarded by the presenter's own monitor, because LinkedList has no locking of its own.
     */
    private val managedDisposables: MutableList<Disposable>

    /**
     * If view is null here, the presenter is never registered, and destroy has to be called by
     * hand.
     */
    init {
        managedDisposables = LinkedList<Disposable>()
        view?.manageDestroyable(this)
    }

    /**
     * 结合rx封装来管理观察，只能使用在Single的异步响应
     *
     * perform<Int>(retrofit2Api.getList(""), object : onResponseListener<Int>() {
    override fun onSucceeded(t: Int?) {
    Log.i("TAG", "$t")
    }

    override fun onFailed(error: Throwable) {
    Log.i("TAG", "erroe $error")
    }
    })
     *
     *
     * @param single  异步处理，类似与Retrofit的结果响应类型
     * @param observer  处理响应的结果，有成功和错误处理
     * @param schedulerTransformer 异步调用时 不符合Rxjava的Scheduler处理方法是 重写，默认subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
     *
     * 此时的Observer可以判断是否在当前生命周期连接
     */
    protected fun <T : Any> perform(single: Single<T>, observer: DisposableSingleObserver<T>
                                    , schedulerTransformer: SingleTransformer<T, T> = SingleTransformer { Observabel -> Observabel.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) })
    {

        // Subscription starts before autoManage runs, so the work is already in flight when it is
        // recorded.
        single.compose(schedulerTransformer)
                .subscribe(observer)

        autoManage(observer)

    }

    //不建议使用这个方式的
    protected fun <T : Any> perform(observable: Observable<T>, observer: DisposableObserver<T>, schedulerTransformer: ObservableTransformer<T, T> = ObservableTransformer { observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }) {

        // Same subscribe-then-record pattern as the Single overload, for streams that emit more
        // than once.
        observable.compose(schedulerTransformer).subscribe(observer)

        autoManage(observer)
    }

    protected fun<T> perform(single: Single<T>
                             , onResult: (T) -> Unit
                             , onError: (Throwable) -> Unit
                             , schedulerTransformer: SingleTransformer<T, T> = SingleTransformer { Observabel -> Observabel.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) })
    {

        // The Disposable returned by subscribe is tracked instead of an observer object; both
        // lambdas run on the thread the transformer chooses.
        val disposable =single.compose(schedulerTransformer)
            .subscribe({
                    onResult(it)
            }, {
                    onError(it)
            })

        autoManage(disposable)

    }


    /**
     * Completable variant; only completion or error reaches the observer.
     */
    protected fun perform(completable: Completable, observer: DisposableCompletableObserver, schedulerTransformer: CompletableTransformer = CompletableTransformer { obs -> obs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }) {

        completable.compose(schedulerTransformer).subscribe(observer)

        autoManage(observer)
    }

    /**
     * Pruning before adding keeps the list from growing with finished work. For example, 3 entries
     * with 2 disposed become 2 entries after the next perform.
     */
    private fun autoManage(disposable: Disposable) {
        this.releaseDisposedObservers()
        // Locks the same monitor as the @Synchronized methods, so add, prune and disposeAll never
        // interleave.
        synchronized(this) {
            managedDisposables.add(disposable)
        }
    }

    /**
     * 释放不需要的 订阅者资源回收
     * 删除队列里面已释放的订阅者
     */
    @Synchronized
    private fun releaseDisposedObservers() {
        // An explicit iterator is needed because removing through the list during a for loop would
        // throw ConcurrentModificationException.
        val itr = managedDisposables.iterator()

        while (itr.hasNext()) {

            val o = itr.next()
            if (o.isDisposed) {
                itr.remove()
            }
        }
    }


    /**
     * 主动销毁订阅者  释放资源
     * 关闭事件流
     * 事件流队列清除
     */
    @Synchronized
    protected fun disposeAllObservers() {
        //遍历流释放 订阅者
        for (disposable in managedDisposables) {
            // Entries that are already disposed are skipped. The list is cleared afterwards, so a
            // later perform starts from empty.
            if (!disposable.isDisposed) {
                disposable.dispose()
            }
        }
        //删除列表
        managedDisposables.clear()
    }



    /**
     * presenter对象的销毁方法，手动进行调用完成释放
     *
     * 关闭事件流并释放view
     */
    override fun destroy() {
        // Subscriptions are disposed before view is cleared.
        disposeAllObservers()
        view = null
    }


}

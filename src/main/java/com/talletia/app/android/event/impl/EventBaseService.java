/*
 * Wraps Rx request Singles so that callers receive either the payload or an error. Each of the
 * three methods first applies a 15-second timeout and then checks isSuccess on the response
 * envelope. On success it yields plain completion, the bo payload or the bo list. On failure it
 * produces a ServiceApiFailureError that carries the service code and message. EventMangerImpl
 * extends this class and sends its Retrofit calls through these methods.
 */
package com.talletia.app.android.event.impl;

import cn.com.talletia.framework.base.response.AppReturnData;
import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.framework.data.exception.ServiceApiFailureError;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * <p> Desc: 服务请求的基础类
 */
@SuppressWarnings("WeakerAccess")
public class EventBaseService {

    /* 接口默认请求超时时间 */
    private static final int REQ_TIME_OUT = 15 * 1000;

    /* 审批接口请求超时时间 */
    private static final int APPROVE_REQ_TIME_OUT = 15 * 1000;

    /*
     * <p> Desc: 针对只需要请求完成的结果，不需要处理业务时，使用
     */
    public Completable request(Single<AppReturnData> apiUpdate) {
        // If the timeout fires, RxJava's TimeoutException reaches the caller before any envelope
        // check, so a slow call does not produce a ServiceApiFailureError.
        return apiUpdate.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS)
                .flatMapCompletable(response -> {
                    if (response.isSuccess()) {
                        return Completable.complete();
                    } else {
                        return Completable.error(ServiceApiFailureError.Companion.create(
                                response.getSvcCode(),
                                response.getMessage()));
                    }
                });
    }

    /*
     * <p> Desc: 单次请求并且返回实体对象时，需要使用到此方法
     */
    public <R> Single<R> requestResult(Single<BaseResponse<R>> apiUpdate) {
        return apiUpdate.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS)
                .map(response -> {
                    if (response.isSuccess()) {
                        // If a successful envelope has a null bo, this map fails with a
                        // NullPointerException, because RxJava 2 forbids a mapper from returning
                        // null.
                        return response.getBo();
                    } else {
                        // Throwing inside map becomes the Single's onError signal; on failure the
                        // bo payload is not read.
                        throw ServiceApiFailureError.Companion.create(response.getSvcCode(),
                                response.getMessage());
                    }
                });
    }

    /*
     * <p> Desc: 请求返回list类型的数据时，需要调用此方法
     */
    public <R> Single<List<R>> requestListResult(Single<BaseListResponse<R>> apiRequest) {
        return apiRequest.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS)
                .map(response -> {
                    if (response.isSuccess()) {
                        // The same null-bo rule applies here, so a successful list response needs
                        // a non-null list.
                        return response.getBo();
                    } else {
                        throw ServiceApiFailureError.Companion.create(response.getSvcCode(),
                                response.getMessage());
                    }
                });
    }

}

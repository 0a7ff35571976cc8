/*
 * Fetches Division lists from the location service and pushes the results into a
 * CountryContract.CountryView. Each method runs the same sequence. It signals loading, builds a
 * LocationRequest holding one ParentCode row plus paging fields, and sends it through mApiService
 * from BaseRepository on the IO scheduler. The outcome is then delivered on the main thread. No
 * state is shared between calls, so overlapping requests each report on their own.
 */
package com.talletia.officelocation.http

import android.annotation.SuppressLint
import android.util.Log
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.base.BaseRepository
import com.talletia.officelocation.http.request.LocationRequest
import com.talletia.officelocation.http.request.Other
import com.talletia.officelocation.http.request.ParentCode
import com.talletia.officelocation.http.request.RequestBo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

open class LocationRespository : BaseRepository() {


    /**
     * Requests the top-level list, whose single row always carries parentCode "0", so only page
     * and count vary; with defaults it sends page 1 and rows 300. The Disposable returned by
     * subscribe is not kept, which the CheckResult suppression permits.
     */
    @SuppressLint("CheckResult")
    fun getCountryList(page: Int? = 1, count: Int = 300, view: CountryContract.CountryView?) {
        // The weak reference means a pending response never keeps the view reachable; if the view
        // is collected or was passed as null, get() yields null and every callback is skipped
        // while the request still runs.
        val weakReference = WeakReference(view)
        // Loading is signalled synchronously on the caller's thread, before the request is built
        // or sent.
        weakReference.get()?.loading()
        val request = LocationRequest()
        val bo = RequestBo()
        bo.rows = arrayListOf(ParentCode().apply { parentCode = "0" })
        request.bo = bo
        request.other = Other()
        request.page = page
        request.rows = count
        Log.d("getCountryList-body", request.toString())
        // The call is subscribed on the IO scheduler and observed on the main thread, so every
        // view callback below runs on the Android main thread.
        mApiService
            .getCountryList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // The wrapper's isSuccess flag picks the branch; a reply that arrives but is not
                // successful goes to showError, not to the throwable handler.
                if (it.isSuccess) {
                    weakReference.get()?.run {
                        showSuccess(it.bo)
                    }
                } else {
                    weakReference.get()?.run {
                        // The message and code come from the response's code object; if that
                        // object is null, both arguments are null.
                        showError(it.code?.msg, it.code?.code)
                    }
                }
            }, { thr ->
                weakReference.get()?.run {
                    // Network or parsing failures arrive as a throwable and are reported with its
                    // localized message and an empty string as the code.
                    showError(thr.localizedMessage, "")
                }
            })
    }

    /**
     * Same flow as getCountryList, except that the caller's parentCode fills the single row.
     */
    @SuppressLint("CheckResult")
    fun getProvinceList(
        parentCode: String,
        page: Int? = 1,
        count: Int = 300,
        view: CountryContract.CountryView?
    ) {
        val weakReference = WeakReference(view)
        weakReference.get()?.loading()
        val request = LocationRequest()
        val bo = RequestBo()
        bo.rows = arrayListOf(ParentCode().apply {
            // The this qualifier targets the ParentCode property, because the function parameter
            // has the same name.
            this.parentCode = parentCode
        })
        request.bo = bo
        request.other = Other()
        request.page = page
        request.rows = count
        Log.d("getProvinceList-body", request.toString())
        // The province request uses the service's getCountryList call, the same one used for
        // countries, so only the parentCode in the body tells them apart.
        mApiService
            .getCountryList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it.isSuccess) {
                    weakReference.get()?.run {
                        showSuccess(it.bo)
                    }
                } else {
                    weakReference.get()?.run {
                        showError(it.code?.msg, it.code?.code)
                    }
                }
            }, { thr ->
                weakReference.get()?.run {
                    showError(thr.localizedMessage, "")
                }
            })
    }

    /**
     * Identical to getProvinceList apart from its log tag; it also calls getCountryList on the
     * service.
     */
    @SuppressLint("CheckResult")
    fun getCityList(
        parentCode: String,
        page: Int? = 1,
        count: Int = 300,
        view: CountryContract.CountryView?
    ) {
        val weakReference = WeakReference(view)
        weakReference.get()?.loading()
        val request = LocationRequest()
        val bo = RequestBo()
        bo.rows = arrayListOf(ParentCode().apply {
            this.parentCode = parentCode
        })
        request.bo = bo
        request.other = Other()
        request.page = page
        request.rows = count
        Log.d("getCityList-body", request.toString())
        mApiService
            .getCountryList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it.isSuccess) {
                    weakReference.get()?.run {
                        showSuccess(it.bo)
                    }
                } else {
                    weakReference.get()?.run {
                        showError(it.code?.msg, it.code?.code)
                    }
                }
            }, { thr ->
                weakReference.get()?.run {
                    showError(thr.localizedMessage, "")
                }
            })
    }

    /**
     * Same as getCityList, but it sends the request without logging the body.
     */
    @SuppressLint("CheckResult")
    fun getAreaList(
        parentCode: String,
        page: Int? = 1,
        count: Int = 300,
        view: CountryContract.CountryView?
    ) {
        val weakReference = WeakReference(view)
        weakReference.get()?.loading()
        val request = LocationRequest()
        val bo = RequestBo()
        bo.rows = arrayListOf(ParentCode().apply {
            this.parentCode = parentCode
        })
        request.bo = bo
        request.other = Other()
        request.page = page
        request.rows = count
        mApiService
            .getCountryList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it.isSuccess) {
                    weakReference.get()?.run {
                        showSuccess(it.bo)
                    }
                } else {
                    weakReference.get()?.run {
                        showError(it.code?.msg, it.code?.code)
                    }
                }
            }, { thr ->
                weakReference.get()?.run {
                    showError(thr.localizedMessage, "")
                }
            })
    }

    /**
     * Calls getCountryInfoList on the service instead of getCountryList.
     */
    @SuppressLint("CheckResult")
    fun getCountryInfoList(
        parentCode: String,
        page: Int? = 1,
        count: Int = 300,
        view: CountryContract.CountryView?
    ) {
        val weakReference = WeakReference(view)
        weakReference.get()?.loading()
        val request = LocationRequest()
        val bo = RequestBo()
        bo.rows = arrayListOf(ParentCode().apply {
            // The given value goes into the row's code field rather than parentCode, unlike every
            // other method here.
            this.code = parentCode
        })
        request.bo = bo
        request.other = Other()
        request.page = page
        request.rows = count
        Log.d("getCountryInfoList-body", request.toString())
        mApiService
            .getCountryInfoList(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it.isSuccess) {
                    weakReference.get()?.run {
                        showSuccess(it.bo)
                    }
                } else {
                    weakReference.get()?.run {
                        showError(it.code?.msg, it.code?.code)
                    }
                }
            }, { thr ->
                weakReference.get()?.run {
                    showError(thr.localizedMessage, "")
                }
            })
    }
}

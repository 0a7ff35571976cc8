/*
 * Fetches the province list for a code through LocationRespository, which receives the view
 * directly so it can deliver the results itself. onAttach replaces the view reference, and
 * onDettach calls onDestroy on the repository and then drops the view.
 */
package com.talletia.officelocation.presenter

import cn.com.talletia.framework.base.mvp.BasePresenter

import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository

class ProvincePresenter(mView:CountryContract.CountryView?) : BasePresenter<CountryContract.CountryView>(mView) {

    var mView: CountryContract.CountryView? = mView

    val mLocationRepository = LocationRespository()

    /**
     * Paging values, starting at 1 and taking 300 items, sent unchanged with every request; this
     * class never alters them.
     */
    var mStart = 1;
    var mCount = 300;

    fun onAttach(view: CountryContract.CountryView?) {
        this.mView = view
    }

    fun getProvinceList(code:String) {
        // The repository's pending request state is cleared before each new fetch.
        mLocationRepository.clearRequest()
        mLocationRepository.getProvinceList(code,mStart,mCount,mView)
    }


    fun onDettach() {
        mLocationRepository.onDestroy()
        mView = null
    }



}

/*
 * Asks the repository for the cities under a given code and hands it the CountryView. It passes
 * mStart and mCount, which begin at 1 and 300, and clears earlier requests before each fetch.
 * onDettach destroys the repository and drops the view.
 */
package com.talletia.officelocation.presenter

import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.mvp.ContractView

import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository

class CityPresenter(var mView: CountryContract.CountryView?) :
        BasePresenter<CountryContract.CountryView>(mView) {



    val mLocationRepository = LocationRespository()
    var mStart = 1
    var mCount = 300
    fun onAttach(view: CountryContract.CountryView?) {
        mView = view
    }

    fun getCityList(code:String) {
        mLocationRepository.clearRequest()
        mLocationRepository.getCityList(code,mStart,mCount,mView)
    }



    fun onDettach() {
        mLocationRepository.onDestroy()
        mView = null
    }
}

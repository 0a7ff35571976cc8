/*
 * Source contract for the domain picker: mutable LiveData that the ViewModel both reads and writes
 * back, plus a lazy manager reset on confirmation.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.uac.manager.ResettableLazyManager
import cn.com.talletia.uac.model.DomainInfo

import java.util.ArrayList

interface IDomainSource {
    val domainInfoList: MutableLiveData<ArrayList<DomainInfo>>
    val msgLiveData: MutableLiveData<String>
    val lazyManager: ResettableLazyManager
}

/*
 * Backs a domain picker screen whose list and messages come from an IDomainSource and are shown by
 * an adapter built with this ViewModel. A tap leaves one domain selected and posts the edited list
 * back to the source. Confirming resets two lazy managers and then stores the chosen domain name.
 * State starts as Done, becomes Loading on refresh, and returns to Done when notifyDataSetChanged
 * installs a new list.
 */
package cn.com.talletia.uac.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.uac.R
import cn.com.talletia.uac.api.impl.UacApiImpl
import cn.com.talletia.uac.model.DomainInfo
import cn.com.talletia.uac.ui.adapter.DomainListAdapter

import java.util.ArrayList

class DomainCheckViewModel(private val mDataSource: IDomainSource) : ViewModel() {
    val domainInfoList = mDataSource.domainInfoList
    val msgLiveData = mDataSource.msgLiveData
    val state = MutableLiveData<State>(State.Done)
    val adapter = DomainListAdapter(R.layout.domain_item_layout, this)

    /**
     * Returns null only when no list is set; an index outside the list makes get throw
     * IndexOutOfBoundsException.
     */
    fun getDomainInfoAtPosition(index: Int): DomainInfo? {
       return domainInfoList.value?.get(index)
    }

    fun notifyDataSetChanged(domains: ArrayList<DomainInfo>) {
        state.value = State.Done
        adapter.domains = domains
        adapter.notifyDataSetChanged()
    }

    fun onItemClick(position: Int) {
        if (adapter.domains?.get(position)?.isDomainSelected == true) {
            return
        }
        adapter.domains!!.forEach {
            it.isDomainSelected = false
        }
        adapter.domains?.get(position)?.isDomainSelected = true
        domainInfoList.postValue(adapter.domains)
    }

    fun onDoneClick() {
        adapter.domains ?: return
        UacApiImpl.lazyManager.reset()
        mDataSource.lazyManager.reset()
        adapter.domains!!.forEach {
            if (it.isDomainSelected) {
                // Written under key selected_key in domain_file; when nothing is selected nothing
                // is stored.
                MmkvUtils.put(
                    "selected_key", it.domainName, "domain_file"
                )
            }
        }
    }

    fun onRefresh() {
        state.value = State.Loading
        mDataSource.domainInfoList
    }

    sealed class State {
        object Loading : State()
        object Done : State()
    }
}

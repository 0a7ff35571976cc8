/*
 * Creates a BaseViewModel whose repository is the instance returned by
 * HomeRepository.getInstance().
 */
package com.talletia.softda.viewmodel

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

import com.talletia.softda.repository.HomeRepository

class HomeViewModel : BaseViewModel<HomeRepository>(HomeRepository.getInstance())

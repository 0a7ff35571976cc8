package cn.com.talletia.html.viewmodel

import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel
import cn.com.talletia.html.repository.H5WorkbenchRepository

/**
 * H5交互页面
 */
class WorkbenchH5ViewModel : BaseViewModel<H5WorkbenchRepository>(H5WorkbenchRepository()) {


}

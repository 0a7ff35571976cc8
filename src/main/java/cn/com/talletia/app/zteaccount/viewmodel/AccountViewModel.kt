/*
 * Binds the shared AccountRepository instance from getInstance as this framework view model's
 * repository.
 */
package cn.com.talletia.app.zteaccount.viewmodel

import cn.com.talletia.app.zteaccount.repository.AccountRepository
import cn.com.talletia.framework.base.mvvm.viewmodel.BaseViewModel

class AccountViewModel : BaseViewModel<AccountRepository>(AccountRepository.getInstance())

/*
 * Binds the shared SignRepository instance to the sign history detail screen, adding no behaviour
 * of its own.
 */
package cn.com.talletia.android.sign.viewmodel

import cn.com.talletia.android.sign.repository.SignRepository

class SignHistoryDetailViewModel : RxBaseViewModel<SignRepository>(SignRepository.ins) {

}

/*
 * Turns the address-book-entrance response into a flag. A missing bo counts as false; the flag is
 * saved in MMKV under "SHOULD_SHOW_ADDRESS_BOOK" and then posted as an
 * AddressBookEntranceShowEvent.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.account.AddressBookEntranceShowEvent

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

internal object AddressBookEntranceConsumer : Consumer<BaseResponse<Boolean>> {
    override fun accept(response: BaseResponse<Boolean>) {
        val data = response.bo ?: false
        MmkvUtils.put("SHOULD_SHOW_ADDRESS_BOOK", data, "Key_Entrance_Data")
        EventBus.getDefault().post(AddressBookEntranceShowEvent(data))
    }

}

/*
 * Event that pairs a list of VIP contacts with the ResponseInfo of the request that produced it;
 * both are set once in the constructor and read back through the two getters.
 */
package cn.com.talletia.lib.zm.module.contact.event;

import cn.com.talletia.lib.zm.base.event.AppEvent;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo_VIP;

import java.util.List;

public class VipAddContractEvent extends AppEvent<String> {

    private List<T_ZM_ContactInfo_VIP> list;

    private ResponseInfo mResponseInfo;

    /**
     * Both references are stored as given, with no copy and no null check, so getDataList and
     * getResponseInfo may return null.
     */
    public VipAddContractEvent(List<T_ZM_ContactInfo_VIP> list, ResponseInfo responseInfo) {
        this.list = list;
        this.mResponseInfo = responseInfo;
    }

    public List<T_ZM_ContactInfo_VIP> getDataList() {
        return list;
    }

    public ResponseInfo getResponseInfo() {
        return mResponseInfo;
    }
}

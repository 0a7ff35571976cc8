/*
 * Builds a "GetUser" request to the account's user-contact URL for one contact's full details. The
 * filter list always holds the trimmed key as K and D=1, followed by T, which is "1" when a head
 * portrait is wanted and "0" otherwise.
 */
package cn.com.talletia.lib.zm.module.contact.http;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.ContactServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人详细信息
 */

public class GetUserInfoDetailRequest extends AppEMailAccountHttpRequest {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetUserInfoDetailRequest(Context context, String msKey, boolean isHeadPortrait, EMailAccountInfo eMailAccountInfo) {
        super(context, eMailAccountInfo);
        //设置访问服务器根路径
        setUrl(ContactServerInfoProvider.urlUserContact(eMailAccountInfo));
        setC("GetUser");
        // f参数
        List<FilterInfo> fList = new ArrayList<FilterInfo>();
        // A null key fails at trim() before the request exists.
        fList.add(new FilterInfo("K", msKey.trim()));
        fList.add(new FilterInfo("D", "1"));
        // T is always sent, so the server receives an explicit "0" rather than a missing flag when
        // no portrait is wanted.
        if (isHeadPortrait) {
            fList.add(new FilterInfo("T", "1"));
        }
        else {
            fList.add(new FilterInfo("T", "0"));
        }
        setF(fList);
    }
}

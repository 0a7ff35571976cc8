/*
 * Builds the contact-server request for group restriction info: the account's group-restriction
 * URL plus the method name "GetUGA", with no filter or paging parameters.
 */
package cn.com.talletia.lib.zm.module.contact.http;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.serverinfos.ContactServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

/**
 * 获取群组限制信息请求
 */
public class GetGroupRestrictionInfoRequest extends AppEMailAccountHttpRequest {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetGroupRestrictionInfoRequest(Context context, EMailAccountInfo eMailAccountInfo) {
        super(context, eMailAccountInfo);

        // url
        setUrl(ContactServerInfoProvider.urlContactGroupRetrict(eMailAccountInfo));
        setC("GetUGA");

    }
}

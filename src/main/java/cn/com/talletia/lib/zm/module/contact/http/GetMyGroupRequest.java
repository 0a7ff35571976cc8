/*
 * Builds a "GetGUL" request to the account's contact-group URL that asks for the groups matching
 * one ID. Both constructors produce the same URL, method name and single-entry filter list, so
 * callers get an identical request whichever one they use.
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
 * 获取自己的群组请求
 */
public class GetMyGroupRequest extends AppEMailAccountHttpRequest {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetMyGroupRequest(Context context, String msKey, EMailAccountInfo eMailAccountInfo) {
        super(context, eMailAccountInfo);
        // url
        setUrl(ContactServerInfoProvider.urlContactGroup(eMailAccountInfo));
        // Method name the server uses to dispatch this request; the same value is set by the other
        // constructor.
        setC("GetGUL");

        // f参数
        List<FilterInfo> fList = new ArrayList<FilterInfo>();
        // The key is passed to the filter as given, without trimming, unlike the search and detail
        // requests, so surrounding spaces reach the server.
        fList.add(new FilterInfo("ID", msKey));
        setF(fList);
    }

    /**
     * Produces exactly the same URL, method and ID filter as the shorter constructor.
     */
    public GetMyGroupRequest(Context context, boolean containDetails, String msKey, EMailAccountInfo eMailAccountInfo) {
        super(context, eMailAccountInfo);
        // url
        setUrl(ContactServerInfoProvider.urlContactGroup(eMailAccountInfo));
        setC("GetGUL");
        // f参数
        List<FilterInfo> fList = new ArrayList<FilterInfo>();
        fList.add(new FilterInfo("ID", msKey));
        setF(fList);
    }
}

/*
 * Builds a contact search against the account's calendar-contact URL. The needDetails flag picks
 * the server method and filter set: "SearchUser" with only a K keyword filter for a list, or
 * "GetUser" with K plus D=1 for one detailed record. Optional paging is attached only when a
 * PageInput is supplied.
 */
package cn.com.talletia.lib.zm.module.contact.http;

import android.content.Context;

import cn.com.talletia.lib.zm.base.http.AppEMailAccountHttpRequest;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.serverinfos.ContactServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 到邮件服务器搜索通讯录列表
 *
 */
public class GetSearchUserRequest extends AppEMailAccountHttpRequest {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

    public GetSearchUserRequest(Context context, String msKey, boolean needDetails, EMailAccountInfo eMailAccountInfo, PageInput pageInput) {
        super(context, eMailAccountInfo);
        //设置访问服务器根路径
        setUrl(ContactServerInfoProvider.urlCalendarContact(eMailAccountInfo));
        //设置服务器解析方法
        if (needDetails) {
            setC("GetUser");
        } else {
            setC("SearchUser");
        }
        //设置过滤关键词
        List<FilterInfo> fList = new ArrayList<FilterInfo>();
        // trim() runs before anything is sent, so a null key throws here; " bob " is sent as
        // "bob".
        fList.add(new FilterInfo("K", msKey.trim()));
        //需要详细信息时设置D=1
        if (needDetails) {
            fList.add(new FilterInfo("D", "1"));
        }

        setF(fList);
        //p分页
        if (pageInput != null) {
            setP(pageInput);
        }
    }
}

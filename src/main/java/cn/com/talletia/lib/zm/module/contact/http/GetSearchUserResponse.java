package cn.com.talletia.lib.zm.module.contact.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.List;

/**
 * The contacts that a search finds (GetSearchUserRequest, GetMyGroupRequest).
 */
public class GetSearchUserResponse extends AppReturnData<List<ContactInfo>> {
}

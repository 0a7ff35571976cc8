package cn.com.talletia.lib.zm.module.contact.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

/**
 * One contact in detail (GetUserInfoDetailRequest).
 */
public class GetUserResponse extends AppReturnData<ContactInfo> {
}

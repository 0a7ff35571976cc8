/*
 * Reports a contact conflict check: success with returned and conflicting counts plus contacts, or
 * failure with its throwable.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar.ifs;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.List;

public interface ConflictCallBack {
	
	public void success(int returnCount, int conflictCount, List<T_ZM_ContactInfo> result);
	
	public void failure(Throwable e);
	
}

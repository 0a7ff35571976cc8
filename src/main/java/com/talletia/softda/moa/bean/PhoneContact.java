/*
 * Serializable phone-book contact with name, phone, pinyin spelling, photo and sync fields, plus
 * string constants naming those properties. Contacts sort by pinyin ignoring case, and two
 * contacts are equal when both phone and name match. hashCode is built from the same two fields.
 */
package com.talletia.softda.moa.bean;

import java.io.Serializable;

public class PhoneContact implements Comparable <PhoneContact>, Serializable{

	private static final long serialVersionUID = 3495146987881477195L;

	/** 联系人Uri  */
	public String uri;
	
	/** 联系人姓名  */
	public String name;
	
	/** 联系人头像缓存 索引 */
	public String photoId;
	
	/** 联系人的电话 */
	public String phone;
	
	/** 汉语拼音的结果  */
	public String pinyin;
	
	/** 拼音首字母 简称*/
	public String initials;
	
	public String firstPinyin;
	
	/** 头像路径 */
	public String picPath;
	
	/** 状态 */
	public int status;
	
	public int opertype;
	
	public int syncstatus;
	
	public static final String SYNC_STATUS = "syncstatus";
	public static final String PICPATH = "picpath";
	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String PINYIN = "pinyin";
	public static final String INITIALS = "initials";
	public static final String URI = "uri";
	public static final String STATUS = "status";
	public static final String OPER_YPTE = "opertype";
	
	@Override
	public int compareTo(PhoneContact another) {
		// Returns 0 when either pinyin is null, so such a contact ties with every other in a sort;
		// for example, "li" against "Wang" gives a negative value.
		if(pinyin !=null && another.pinyin!=null)
		{
			return pinyin.compareToIgnoreCase(another.pinyin);
		}
		return 0;
	}

	public String toString()
	{
		String ret = "phone[" + phone + "] ";
		ret += "uri[" + uri + "] ";
		ret += "name[" + name + "] ";
		ret += "photoId[" + photoId + "] ";
		ret += "pinyin[" + pinyin + "] ";
		ret += "initials[" + initials + "] ";
		ret += "picPath[" + picPath + "] ";
		ret += "status[" + status + "] ";
		ret += "opertype[" + opertype + "] ";
		ret += "syncstatus[" + syncstatus + "] ";
		ret += "firstPinyin[" + firstPinyin + "] ";
		return ret;
	}
	
	public boolean equals(Object obj) {
		// Equal only when this contact's phone and name are non-null and equal the other's. An
		// object of another type makes the cast throw, which is caught and gives false, and a null
		// argument gives false through the exception on other.phone.
		boolean ret = false;
		try {
			PhoneContact other = (PhoneContact)obj;
			if (this.phone != null && this.name != null
					&& this.phone.equals(other.phone)
					&& this.name.equals(other.name)) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}

		return ret;
	}

	@Override
	public int hashCode() {
		// Combines phone and then name with the 17/31 scheme, counting null as 0; this agrees with
		// equals, since equal contacts share both values.
		int result = 17;
		result = 31 * result + (phone == null ? 0 : phone.hashCode());
		result = 31 * result + (name == null ? 0 : name.hashCode());
		return result;
	}
}

/*
 * Holds one employee of the company directory: scalar fields with setters and some getters, plus
 * lists of mobile and landline numbers. The lists are created once and are filled only by
 * appending with addMobile and addTelephone. toString prints every field, including those that
 * have no getter.
 */
package com.talletia.softda.moa.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录中的员工.
 */
public class CompanyContact {
	private String id;
	private String name;
	private String nickName;
	private String pinyinName;
	private String address;
	private String email;
	private String head;
	private String depart;
	/**
	 * Both lists are final and created with the object, so they are never null. An employee with
	 * no numbers has empty lists.
	 */
	private final List<MobileInfo> mobileList = new ArrayList<MobileInfo>();
	private final List<TelephoneInfo> telephoneList = new ArrayList<TelephoneInfo>();

	/**
	 * MobileInfo is an inner class that is not static, so it can only be created from a
	 * CompanyContact instance, as in "contact.new MobileInfo()". The same holds for TelephoneInfo.
	 */
	public class MobileInfo {
		public String mobCountryNo;
		public String mobile;

		@Override
		public String toString() {
			return "MobileInfo [mobCountryNo=" + mobCountryNo + ", mobile=" + mobile + "]";
		}
	}

	public class TelephoneInfo {
		public String outLineCountryNo;
		public String quHao;
		public String telphone;

		@Override
		public String toString() {
			return "TelephoneInfo [outLineCountryNo=" + outLineCountryNo + ", quHao=" + quHao + ", telphone="
					+ telphone + "]";
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPinyinName() {
		return pinyinName;
	}

	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getDepart() {
		return depart;
	}

	public void setDepart(String depart) {
		this.depart = depart;
	}

	/**
	 * Returns the list itself, not a copy, so a caller's changes to it change this contact.
	 */
	public List<MobileInfo> getMobileList() {
		return mobileList;
	}

	/**
	 * Appends without any check, so the same number added twice is stored twice, and null is
	 * stored as well.
	 */
	public void addMobile(MobileInfo mobile) {
		mobileList.add(mobile);
	}

	public void addTelephone(TelephoneInfo telephone) {
		telephoneList.add(telephone);
	}

	@Override
	public String toString() {
		// Besides printing every field, the string includes the lists through their own toString,
		// which prints each entry's number fields.
		return "CompanyContact [id=" + id + ", name=" + name + ", nickName=" + nickName + ", depart=" + depart
				+ ", email=" + email + ", address=" + address + ", head=" + head + ", mobileList=" + mobileList
				+ ", telephoneList=" + telephoneList + "]";
	}
}

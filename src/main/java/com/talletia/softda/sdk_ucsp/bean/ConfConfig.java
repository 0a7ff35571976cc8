/*
 * Holds a conference server entry: an address, Chinese and English names, TCP port 5665 and UDP
 * port 5065 with no setters, and a SIP mode.
 */
package com.talletia.softda.sdk_ucsp.bean;

import com.google.gson.annotations.Expose;
import com.talletia.softda.util.PreferenceUtil;

public class ConfConfig {

	@Expose
	private String address;

	private int tcpPort = 5665;

	private int udpPort = 5065;

	/**
	 * Read from the stored preference, default 1, each time an instance is constructed; setSipMode
	 * changes only this object, not the preference.
	 */
	private int sipMode = PreferenceUtil.getInt("key_conf_sip_setting", 1);
	@Expose
	private String name;
	@Expose
	private String nameEn;



	public ConfConfig() {
	}

	public ConfConfig(String address, String name, String nameEn) {
		this.address = address;
		this.name = name;
		this.nameEn = nameEn;
	}

	public String getAddress() {
		return address;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public int getUdpPort() {
		return udpPort;
	}

	public String getName() {
		return name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public int getSipMode() {
		return sipMode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSipMode(int sipMode) {
		this.sipMode = sipMode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	@Override
	public String toString() {
		return "ConfConfig{" +
				"address='" + address + '\'' +
				", tcpPort=" + tcpPort +
				", udpPort=" + udpPort +
				", sipMode=" + sipMode +
				", name='" + name + '\'' +
				", nameEn='" + nameEn + '\'' +
				'}';
	}
}

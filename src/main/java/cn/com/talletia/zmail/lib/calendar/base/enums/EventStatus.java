/*
 * Three event handling statuses holding numeric string codes; toString returns the code and
 * toInteger parses it into an int.
 */
package cn.com.talletia.zmail.lib.calendar.base.enums;

public enum EventStatus{

	WAIT_HANDLE("0"),// 待处理

	RECEIVE("1"),// 已接收

	REFUSE("2");// 已拒绝

	private String value;

	EventStatus(String value){

		this.value = value;
	}

	public String toString(){
		return value;
	}

	public int toInteger(){

		return Integer.parseInt(value);
	}

}

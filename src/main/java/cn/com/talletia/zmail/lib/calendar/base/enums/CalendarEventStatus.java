/*
 * Three calendar event statuses, each holding a numeric string code that toString returns and
 * toInteger parses.
 */
package cn.com.talletia.zmail.lib.calendar.base.enums;

public enum CalendarEventStatus{

	RECEIVE("1"),

	REFUSE("0"),

	UNHANDLE("2");

	private String value;

	CalendarEventStatus(String value){

		this.value = value;
	}

	@Override
	public String toString(){
		return value;
	}

	public int toInteger(){

		return Integer.parseInt(value);
	}

}

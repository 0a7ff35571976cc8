/*
 * Holds one repeat-interval choice for a selection list: whether it is selected, the EventTime it
 * stands for, and its display text. Only the two-argument setter also fills the text, from
 * getText(context, true). The one-argument setter stores the EventTime and leaves the text
 * unchanged.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.entity.EventTime;

public class IntervalTimeInfo {

	private String intervalTime;

	private boolean isSelect = false;

	EventTime intervalTimeCalc;
	
	public IntervalTimeInfo(boolean isSelect) {
		super();
		this.isSelect = isSelect;
	}

	public String getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(String intervalTime) {
		this.intervalTime = intervalTime;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setIntervalTimeCalc(EventTime eventTimeCalc){
		intervalTimeCalc = eventTimeCalc;
	}

	public void setIntervalTimeCalc(Context context, EventTime eventTimeCalc){
		intervalTimeCalc = eventTimeCalc;
		// Text and EventTime are set together here, so the label matches the interval it shows.
		setIntervalTime(eventTimeCalc.getText(context, true));
	}

	public EventTime getIntervalTimeCalc(){
		return intervalTimeCalc;
	}
	
}

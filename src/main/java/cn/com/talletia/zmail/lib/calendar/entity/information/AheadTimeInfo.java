/*
 * Holds one "remind ahead" choice for a selection list: whether it is selected, the EventTime it
 * stands for, and its display text. Only the two-argument setter also fills the text, from
 * getAHeadTypeText(context, true). The one-argument setter keeps whatever text was there before.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import android.content.Context;

import cn.com.talletia.zmail.lib.calendar.entity.EventTime;

public class AheadTimeInfo {

	private String aHeadTime;

	private boolean isSelect = false;

	EventTime aHeadTimeCalc;
	
	public AheadTimeInfo(boolean isSelect) {
		super();
		this.isSelect = isSelect;
	}

	public String getAHeadTime() {
		return aHeadTime;
	}

	public void setAHeadTime(String aHeadTime) {
		this.aHeadTime = aHeadTime;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setAHeadTimeCalc(EventTime eventTimeCalc){
		aHeadTimeCalc = eventTimeCalc;
	}

	public void setAHeadTimeCalc(Context context, EventTime eventTimeCalc){
		aHeadTimeCalc = eventTimeCalc;
		// Text and EventTime are set together here, so they stay consistent.
		setAHeadTime(eventTimeCalc.getAHeadTypeText(context, true));
	}

	public EventTime getAHeadTimeCalc(){
		return aHeadTimeCalc;
	}
}

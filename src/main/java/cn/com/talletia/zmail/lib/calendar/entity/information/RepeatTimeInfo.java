/*
 * Pairs a repeat time string with a visibility flag; both are plain fields with accessors and no
 * logic.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

public class RepeatTimeInfo {
	
	private String repeatTime;
	
	private boolean isvisible;

	public String getRepeatTime() {
		return repeatTime;
	}

	public void setRepeatTime(String repeatTime) {
		this.repeatTime = repeatTime;
	}

	public boolean isIsvisible() {
		return isvisible;
	}

	public void setIsvisible(boolean isvisible) {
		this.isvisible = isvisible;
	}
	
	
}

/*
 * Represents a date heading row in an event list, keyed by its date string ESDate. That string
 * also serves as the title, the unique value and the order value, and with a "data_" prefix it
 * forms the ID, so headings sort and match alongside the list's events. Month, month-day and
 * year-month-day text comes from the inherited getNationalValue with a format code. isEqualsStatus
 * compares two headings by ESDate and by year visibility.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;

import com.google.gson.annotations.Expose;

import java.util.Calendar;

/**
 * 
 * The date title entry of the event list
 *
 */
public class TitleEvent extends BaseListDataOrderEventEntity<TitleEvent>{
	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = 7686433179018723957L;

	/** 月日显示格式 */
	public static final String NATIIONAL_MONTH_DATE = "1";
	/** 年月日显示格式 */
	public static final String NATIIONAL_YEAR_MONTH_DATE = "2";

	/**
	 * Every identity, ordering and time-range method reads this value, so it must be non-null
	 * before any of them is called.
	 */
	private String mESDate;

	private String title;

	private String month;

	private String day;

	private boolean isAllInvalid;

	private boolean setbg;

	private boolean isShowYear;

	private String year;
	
	private String enMonth;

	public boolean isSetbg() {
		// Reads the computed getSetBG result, not the setbg field.
		return getSetBG();
	}

	public TitleEvent(Calendar date) {
		// The calendar is reduced to its date at "00:00:00" and then converted with
		// getApp2ServerTime before being stored.
		setESDate(TimeZoneUtil.getApp2ServerTime(
				DateFormatUtil.getDate(date) + " 00:00:00"));
		setTitle(getESDate());
	}

	public TitleEvent(String date) {
		// The string is stored exactly as given, with no time zone conversion.
		setESDate(date);
		setTitle(getESDate());
	}
	
	public String getESDate() {
		return mESDate;
	}

	public void setESDate(String mESDate) {
		this.mESDate = mESDate;
	}

	/**
	 * Set the title
	 *
	 * @param title
	 *            The title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Get the title
	 *
	 * @return The title
	 */
	@Override
	public String getTitle() {
		return title;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	/**
	 * Sets the day
	 *
	 * @param day The day
	 */
	public void setDay(String day) {
		this.day = day;
	}
	
	/**
	 * Gets the EN month
	 * @return The EN month
	 */
	public String getEnMonth() {
		return enMonth;
	}

	public void setEnMonth(String enMonth) {
		this.enMonth = enMonth;
	}

	/**
	 * Gets the unique key value.
	 * 
	 * @return
	 */
	@Override
	public String getUniqueValue() {
		return getESDate();
	}

	/**
	 * Get the title ID.
	 */
	@Override
	public String getID() {
		// For example, ESDate "2020-01-05 00:00:00" gives the ID "data_2020-01-05 00:00:00".
		return "data_" + getESDate();
	}

	public String getYear() {
		return year;
	}

	public TitleEvent setYear(String year) {
		this.year = year;
		// Returning this lets calls chain, as in setYear(y).setShowYear(true).
		return this;
	}

	public boolean isShowYear() {
		return isShowYear;
	}

	public TitleEvent setShowYear(boolean isShowYear) {
		this.isShowYear = isShowYear;
		return this;
	}

	public boolean getIsShowIcon() {
		// Plain lexicographic string comparison; for example "09:30" falls inside the range and
		// gives true, while "20:00" gives false.
		if (getESDate().compareTo("08:00") >= 0 && getESDate().compareTo("18:00") <= 0) {
			return true;
		}
		return false;
	}

	public boolean getSetBG() {
		// For example "07:59" and "18:00" give true, and "12:00" gives false.
		if (getESDate().compareTo("08:00") < 0 || getESDate().compareTo("18:00") >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public String getOrderTimeValue() {
		return getESDate();
	}

	/**
	 * 按语言规范显示月份
	 * @return string
	 */
	public String getMonthWithLanguage() {
		// The no-argument form is used here, while the two methods below pass NATIIONAL_MONTH_DATE
		// and NATIIONAL_YEAR_MONTH_DATE as format codes.
		return getNationalValue();
	}

	/**
	 * 按语言规范显示月日
	 * @return string
	 */
	public String getMonthAndDateWithLanguage() {
		return getNationalValue(NATIIONAL_MONTH_DATE);
	}

	/**
	 * 按语言规范显示年月日
	 * @return string
	 */
	public String getYearMonthAndDateWithLanguage() {
		return getNationalValue(NATIIONAL_YEAR_MONTH_DATE);
	}


	public boolean isAllInvalid() {
		return isAllInvalid;
	}

	public void setAllInvalid(boolean isAllInvalid) {
		this.isAllInvalid = isAllInvalid;
	}

	@Override
	public boolean isEqualsStatus(IEvent mail) {
		// Any other IEvent type, including null, is never equal in status to a heading.
		if(mail instanceof TitleEvent){
			TitleEvent old = (TitleEvent) mail;
			// Title, month, day and the other fields are not compared, so headings with the same
			// date and year flag count as unchanged.
			if(this.isShowYear() == old.isShowYear()
					&& isEqual(this.getESDate() , old.getESDate())){
				return true;
			}
		}
		return false;
	}

	@Override
	public String getType() {
		return "Title";
	}

	@Override
	public boolean isFolder() {
		return false;
	}
}

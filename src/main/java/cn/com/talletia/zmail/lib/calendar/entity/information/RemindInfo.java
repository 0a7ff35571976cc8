/*
 * Holds one reminder record read from the database and turns it into alarm times. Rows arrive as
 * string arrays through one of two parsers, which fill the fields in a fixed column order and
 * decrypt the title, content and email-account columns. The repeat type chooses both a repeat
 * strategy and an interval strategy. getNext and getNextTimeAlarmOnNextCycle pass the record
 * itself and its interval strategy to the repeat strategy, which builds the AlarmBean. Most other
 * members are plain accessors over string-typed columns.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.AlarmStrategyFactory;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.BaseIntervalStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.interval.IntervalNoStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat.BaseRepeatStrategy;
import cn.com.talletia.zmail.lib.calendar.business.calendar.strategy.repeat.RepeatNormalStrategy;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;

import java.io.Serializable;
import java.util.Date;

public class RemindInfo implements Serializable {

	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	private static final long serialVersionUID = 3851569291108017371L;
	
	private String ID;
	private String EID;
	/** Title */
	private String title;
	/** Content */
	private String content;
	private String RSDate;
	private String REDate;
	/**
	 * Raw B column text; getBIntValue gives its numeric form, or 0 when it is missing or not
	 * numeric.
	 */
	private String bValue;
	/** Interval */
	private int interval;
	private String intervalType;
	/** R Type */
	private String RType;
	/**
	 * When null, getRepeatStrategy and getIntervalStrategy fall back to RepeatNormalStrategy and
	 * IntervalNoStrategy instead of asking AlarmStrategyFactory.
	 */
	private String RRepeatType;
	/** R Repeat End */
	private String RRepeatEnd;
	/** R Repeat End Date */
	private String RRepeatEndDate;
	/** Email Account ID */
	private String EmailAccountID;
	private String CreateBy;
	private String CreateDate;
	private String LastUpdateDate;
	private String LastUpdateBy;
	private String EnabledFlag;
	private String BType;
	/** Time for the alarm remind */
	private String alarmTime;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getEID() {
		return EID;
	}

	public void setEID(String eID) {
		this.EID = eID;
	}

	public String getRType() {
		return RType;
	}

	public void setRType(String rType) {
		this.RType = rType;
	}

	public String getRSDate() {
		return RSDate;
	}

	public void setRSDate(String rSDate) {
		this.RSDate = rSDate;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getREDate() {
		return REDate;
	}

	public void setREDate(String rEDate) {
		this.REDate = rEDate;
	}
	
	public String getRRepeatType() {
		return RRepeatType;
	}

	public void setRRepeatType(String rRepeatType) {
		this.RRepeatType = rRepeatType;
	}

    /** get Repeat End Date*/
    public String getRRepeatEndDate() {
        return RRepeatEndDate;
    }

    /** set Repeat End Date*/
    public void setRRepeatEndDate(String rRepeatEndDate) {
        RRepeatEndDate = rRepeatEndDate;
    }

    /** is Repeat End */
	public boolean isRRepeatEnd() {
		// Only the exact string "1" counts as true, so null, "0" or " 1" all return false.
		return "1".equals(RRepeatEnd);
	}
	
	public String getRRepeatEnd() {
        return RRepeatEnd;
    }

	public void setRRepeatEnd(String rRepeatEnd) {
		this.RRepeatEnd = rRepeatEnd;
	}

	public BaseRepeatStrategy getRepeatStrategy(){
		// The factory lookup is keyed by the repeat type string.
		return  getRRepeatType() == null ? new RepeatNormalStrategy() : AlarmStrategyFactory.getRepeatStrategy(getRRepeatType());
	}
	
	public BaseIntervalStrategy getIntervalStrategy(){
		// The null check is on the repeat type, not the interval type; otherwise the factory gets
		// the computed interval minutes and the before value as a string.
		return  getRRepeatType() == null ? new IntervalNoStrategy() : AlarmStrategyFactory.getIntervalStrategy(getInterval(),String.valueOf(getBefore()));
	}

	public int getBefore() {
		// The value comes from an EventTime built from this whole record, so it depends on the
		// other fields and not on a field of its own.
		EventTime eventTimeCalc = EventTime.getEventTimeCalc(this);
		return eventTimeCalc.minute();
	}
	
	public int getInterval() {
		// Unlike getIntervalTime, which returns the stored field, this value is computed from the
		// record through EventTime.
		EventTime eventTimeCalc = EventTime.getEventTimeIntervalCalc(this);
		return eventTimeCalc.minute();
	}
	
	public int getIntervalTime() {
		return interval;
	}
    
    public String getIntervalValue() {
        return String.valueOf(interval);
    }

	public void setInterval(Object interval) {
		// Null or non-numeric input leaves the previous value in place, so the field keeps 0 on a
		// fresh object; for example "30" sets 30, while "" or "abc" changes nothing.
		if (interval != null && AlarmUtil.isNumeric(interval.toString())) {
			this.interval = Integer.parseInt(interval.toString());
		}
	}

	public String getIntervalType() {
		return intervalType;
	}

	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
	}
    
    public int getBIntValue() {
        int result = 0;
        // Missing or non-numeric text gives 0; for example "15" gives 15 and "abc" gives 0.
        if (bValue != null && AlarmUtil.isNumeric(bValue)) {
            result = Integer.parseInt(bValue);
        }
        return result;
    }

	public String getBType() {
		return BType;
	}

	public void setBType(String bType) {
		this.BType = bType;
	}

	public String getB() {
		return bValue;
	}

	public void setB(String b) {
		this.bValue = b;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateBy() {
		return CreateBy;
	}

	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getLastUpdateDate() {
		return LastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		LastUpdateDate = lastUpdateDate;
	}

	public String getLastUpdateBy() {
		return LastUpdateBy;
	}

	public void setLastUpdateBy(String lastUpdateBy) {
		LastUpdateBy = lastUpdateBy;
	}

	public String getEnabledFlag() {
		return EnabledFlag;
	}

	public void setEnabledFlag(String enabledFlag) {
		EnabledFlag = enabledFlag;
	}

    public String getEmailAccountID() {
        return EmailAccountID;
    }
    
    public void setEmailAccountID(String emailAccountID) {
        EmailAccountID = emailAccountID;
    }

	/**
	 * set interval
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public String toString() {
		// Only a subset of fields appears here; ID, content, the repeat settings and the account
		// do not.
		return "RemindInfo [EID=" + EID + ", title=" + title
				+ ", alarmTime=" + alarmTime  + " ,LastUpdateDate=" + LastUpdateDate + ", RSDate=" + RSDate + ", B="
				+ bValue + ", interval=" + interval
				+ ",intervalType=" + intervalType + ", RType=" + RType + ", EnabledFlag="
				+ EnabledFlag + "]";
	}

    /** Gets the next triggered alarm */
    public AlarmBean getNext(Date date) {
        // Both strategies are rebuilt on each call from the current repeat type, so changing the
        // fields between calls changes the result.
        return getRepeatStrategy().getNextTimeAlarm(date , this , getIntervalStrategy());
    }
    
    /** Gets the next cycle of triggered alarms*/
    public AlarmBean getNextTimeAlarmOnNextCycle(Date date) {
        return getRepeatStrategy().getNextTimeAlarmOnNextCycle(date , this , getIntervalStrategy());
    }
    
	public AlarmBean getDelayed(Date date){
		// The alarm is built at the given moment in epoch milliseconds, with no strategy involved.
		return new AlarmBean(this,date.getTime());
	}

    /** 解析从数据库中查询的返回数据 */
    public void convertDbResultData(String[] datas){
		int datasLength = datas == null ? 0 : datas.length;
        // A null array or one with fewer than 20 columns leaves every field unchanged.
        if (datas != null && datasLength>=20) {
			setID(datas[0]);
			setEID(datas[1]);
			// The raw column is passed as both arguments to decrypt; the same call is used for
			// content and the email account ID.
			setTitle(StringFieldCryptoPersister.decrypt(datas[2], datas[2]));
			setContent(StringFieldCryptoPersister.decrypt(datas[3], datas[3]));
            setRSDate(datas[4]);
            setREDate(datas[5]);
            setB(datas[6]);
            setInterval(datas[7]);
            setRType(datas[8]);
            setRRepeatType(datas[9]);
            setRRepeatEnd(datas[10]);
            setRRepeatEndDate(datas[11]);
            setLastUpdateBy(datas[12]);
            setLastUpdateDate(datas[13]);
            setCreateBy(datas[14]);
            setCreateDate(datas[15]);
            setEmailAccountID(StringFieldCryptoPersister.decrypt(datas[16], datas[16]));
            setEnabledFlag(datas[17]);
            setBType(datas[18]);
			setIntervalType(datas[19]);
			// A 20-column row has no alarm time column, so the current time is used; with 21 or
			// more columns, index 20 is used.
			setAlarmTime(datasLength>=21?datas[20]: DateFormatUtil.getCurrentTime());
        }
    }

	/** 解析从数据库中查询的返回数据 */
	public void convertDbResultDataFromPreparedDbDao(String[] datas){
		int datasLength = datas == null ? 0 : datas.length;
		// This layout needs only 18 columns and has no BType or interval type columns, so those
		// two fields keep their previous values.
		if (datas != null && datasLength>=18) {
			setID(datas[0]);
			setEID(datas[1]);
			setTitle(StringFieldCryptoPersister.decrypt(datas[2], datas[2]));
			setContent(StringFieldCryptoPersister.decrypt(datas[3], datas[3]));
			setRSDate(datas[4]);
			setREDate(datas[5]);
			setB(datas[6]);
			setInterval(datas[7]);
			setRType(datas[8]);
			setRRepeatType(datas[9]);
			setRRepeatEnd(datas[10]);
			setRRepeatEndDate(datas[11]);
			setLastUpdateBy(datas[12]);
			setLastUpdateDate(datas[13]);
			setCreateBy(datas[14]);
			setCreateDate(datas[15]);
			setEmailAccountID(StringFieldCryptoPersister.decrypt(datas[16], datas[16]));
			setEnabledFlag(datas[17]);
			// Index 18 holds the alarm time only when 19 or more columns are present; otherwise
			// the current time is used.
			setAlarmTime(datasLength >= 19 ? datas[18] : DateFormatUtil.getCurrentTime());
		}
	}

    
}

/*
 * Maps one row of the table T_CAL_UserTakeup, through ORMLite, to a takeup entry. The entry is
 * shown in ordered calendar event lists and synced with the server. BID is the primary key and the
 * unique value the list and sync bases see. ESDate, a server-time string, gives the sort key, and
 * once converted to app time and cached it gives the hour text. EnabledFlag decides whether the
 * server counts the entry as deleted. isEqualsStatus checks another takeup's enabled state and
 * start and end strings, but first refreshes the cached app-time start if converting ESDate now
 * gives a different value.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.libs.inject.annotation.DataBaseTable;
import cn.com.talletia.libs.inject.enums.TableType;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DataBaseTable(value = TableType.Shared)
@DatabaseTable(tableName = "T_CAL_UserTakeup")
public class T_CAL_Takeup extends BaseListDataOrderEventEntity<T_CAL_Takeup> implements ISyncNewDataFace
{
    /**
     * Returned by getID; kept apart from BID, which is the table key.
     */
    @DatabaseField(columnName = "ID")
    private String ID;

    @DatabaseField(columnName = "SYNNO")
    private String SYNNO;

    /**
     * Indexed start string in server time; it is the sort key and, after conversion, the source of
     * the cached currTime.
     */
    @DatabaseField(columnName = "ESDate", index = true)
    private String ESDate;

    /**
     * End string in server time; getEndHourTime converts it again on every call, with no cache.
     */
    @DatabaseField(columnName = "EEDate")
    private String EEDate;

    @DatabaseField(columnName = "EDate")
    private String EDate;

    /**
     * ORMLite id column, so saving a row whose BID already exists hits that same record.
     */
    @DatabaseField(columnName = "BID", id = true, index = true)
    private String BID;

    @DatabaseField(columnName = "IsSubmit")
    private String IsSubmit;

    /**
     * Compared against the string forms of enumEnabledFlag; a null or unmatched value makes
     * isEnable and isNotEnable both false.
     */
    @DatabaseField(columnName = "EnabledFlag", index = true)
    private String EnabledFlag;

    @DatabaseField(columnName = "BussinessType")
    private String bussinessType;

    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;

    @DatabaseField(columnName = "LastUpdateDate")
    private String lastUpdateDate;

    /**
     * Uses the cached app-time start, so ESDate is converted once rather than on each call.
     */
    public String getHourTime(){
        return DateFormatUtil.getHourTime(getCurrAppTime());
    }

    public String getEndHourTime(){
        return DateFormatUtil.getHourTime(TimeZoneUtil.getServer2AppTime(getEEDate()));
    }

    @Override
    public String getOrderTimeValue() {
        return getESDate();
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String getTitle() {
        // The title comes from a string resource, not a column, so every takeup gets the same
        // text.
        return ContextProviderKt.getString(R.string.event_summary_takeup);
    }

    /**
     * ORMLite builds rows through a no-argument constructor, so this one must stay.
     */
    public T_CAL_Takeup() {

    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSYNNO() {
        return SYNNO;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public T_CAL_Takeup setSYNNO(String SYNNO) {
        this.SYNNO = SYNNO;
        return this;
    }

    public String getESDate() {
        return ESDate;
    }

    public void setESDate(String ESDate) {
        this.ESDate = ESDate;
    }


    public String getEEDate() {
        return EEDate;
    }

    public void setEEDate(String EEDate) {
        this.EEDate = EEDate;
    }

    public String getEDate() {
        return EDate;
    }

    public void setEDate(String EDate) {
        this.EDate = EDate;
    }


    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        IsSubmit = isSubmit;
    }

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        EnabledFlag = enabledFlag;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public void setBussinessType(String bussinessType) {
        this.bussinessType = bussinessType;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    @Override
    public String getUniqueValue() {
        // BID serves both as the database key and as the identity used by the list and sync base
        // types.
        return getBID();
    }

    public boolean isEnable() {
        return enumEnabledFlag.ENABLED.toString().equals(getEnabledFlag());
    }

    public boolean isNotEnable() {
        return enumEnabledFlag.NOT_ENABLE.toString().equals(getEnabledFlag());
    }


    @Override
    public boolean hasDeleteOnServer() {
        // Counts as deleted only when the flag equals NOT_ENABLE; a null or unknown flag counts as
        // neither deleted nor kept.
        return isNotEnable();
    }

    @Override
    public boolean notDeleteOnServer() {
        return isEnable();
    }

    /**
     * App-time start cache. It is not a column, stays null until the first getCurrAppTime, and
     * afterwards only isEqualsStatus replaces it.
     */
    String currTime;
    public String getCurrAppTime() {
        // Converts lazily on first use and keeps the result even if ESDate changes later.
        if(currTime == null){
            LogTools.w("SimpleEventInfo", "时区改变?： %s --> %s", currTime, TimeZoneUtil.getServer2AppTime(getESDate()));
            currTime = TimeZoneUtil.getServer2AppTime(getESDate());
        }
        return currTime;
    }

    @Override
    public String getType() {
        return EventType.TAKEUP.toString();
    }

    @Override
    public boolean isEqualsStatus(IEvent event) {
        boolean result = false;
        // Any event that is not a takeup compares as unequal.
        if (event instanceof T_CAL_Takeup) {
            String currTime = getCurrAppTime();
            String appTime = TimeZoneUtil.getServer2AppTime(getESDate());
            // Catches a time-zone change. Say the cache holds a start converted earlier as 09:00
            // and the same ESDate now converts to 10:00. The cache is updated and false is
            // returned, whatever the other fields are. The next call then finds a match and goes
            // on to the field comparison.
            if(isEqual(currTime, appTime)==false){
                LogTools.w("SimpleEventInfo", "时区改变?： %s --> %s", currTime, appTime);
                this.currTime = TimeZoneUtil.getServer2AppTime(getESDate());
                return false;
            }
            T_CAL_Takeup en = (T_CAL_Takeup) event;
            boolean eq = true;
            // Enabled state must match on both sides.
            eq &= this.isEnable() == en.isEnable();
            //日期
            boolean s = isEqual(getESDate(), en.getESDate());
            boolean e = isEqual(getEEDate(), en.getEEDate());
            eq &= s && e;
            result = eq;
        }
        return result;
    }

    @Override
    public boolean isFolder() {
        return false;
    }
}

/*
 * Keeps one row per DTType in table T_CAL_LastUpdateTime, holding a LUD string and a UserID.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.zmail.lib.calendar.entity.CalendarBaseEntity;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 描述：最后更新时间实体
<p>功能：<br>DTType 数据类型
<br>LUD 最后更新时间
  <p></p>
 */
@DatabaseTable(tableName = "T_CAL_LastUpdateTime")
public class T_CAL_LastUpdateTime extends CalendarBaseEntity{
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -915317932879412170L;
    
    public T_CAL_LastUpdateTime(){
    }
    
    /**
     * DTType is unique, so the database rejects a second row with the same DTType. Since UserID is
     * not part of that constraint, different users cannot each hold their own row for one DTType.
     */
    @DatabaseField(columnName = "DTType", unique = true, index = true)
    private String  DTType ;
    @DatabaseField(columnName = "LUD" )
    private String  LUD ;
    /**
     * UserID is written and read through StringFieldCryptoPersister instead of the default string
     * mapping.
     */
    @DatabaseField(columnName = "UserID", persisterClass = StringFieldCryptoPersister.class)
    private String  UserID ;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getDTType() {
        return DTType;
    }

    public void setDTType(String dTType) {
        DTType = dTType;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String lUD) {
        LUD = lUD;
    }
    
}

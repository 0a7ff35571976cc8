/*
 * Abstract entity base that adds ORMLite-mapped audit columns (created and updated date and user)
 * and an enabled flag on top of AppDataEntityShared. Each new instance is stamped at construction
 * as created and updated by Sys at the same moment, and as enabled. Callers update LastUpdateDate
 * and LastUpdateBy themselves through the setters.
 */
package cn.com.talletia.lib.zm.base.vo;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

public abstract class DefaultAppVO extends AppDataEntityShared
{
    
    /**
     * Expose with both flags false keeps this field out of Gson output and input when Gson filters
     * on Expose.
     */
    @Expose(serialize = false,deserialize = false)
    private static final long serialVersionUID = -4714918670607704586L;
    
    /**
     * Dates are stored as strings in whatever format DateFormatUtil.GetDatetimeNow returns.
     */
    @DatabaseField(columnName = "CreateDate")
    private String CreateDate;
    
    @DatabaseField(columnName = "CreateBy")
    private String CreateBy;
    
    @DatabaseField(columnName = "LastUpdateDate")
    private String LastUpdateDate;
    
    @DatabaseField(columnName = "LastUpdateBy")
    private String LastUpdateBy;
    
    @DatabaseField(columnName = "EnabledFlag")
    private String EnabledFlag;

    public DefaultAppVO()
    {
        // Read once, so CreateDate and LastUpdateDate start out identical.
        final String dateTimeNow = DateFormatUtil.GetDatetimeNow();
        setCreateBy("Sys");
        setCreateDate(dateTimeNow);
        setLastUpdateBy("Sys");
        setLastUpdateDate(dateTimeNow);
        // Only the exact value Y counts as enabled in isEnable.
        setEnabledFlag("Y");
    }
    
    public String getCreateDate()
    {
        return CreateDate;
    }
    
    public void setCreateDate(String createDate)
    {
        CreateDate = createDate;
    }
    
    public String getCreateBy()
    {
        return CreateBy;
    }
    
    public void setCreateBy(String createBy)
    {
        CreateBy = createBy;
    }
    
    public String getLastUpdateDate()
    {
        return LastUpdateDate;
    }
    
    public void setLastUpdateDate(String lastUpdateDate)
    {
        LastUpdateDate = lastUpdateDate;
    }
    
    public String getLastUpdateBy()
    {
        return LastUpdateBy;
    }
    
    public void setLastUpdateBy(String lastUpdateBy)
    {
        LastUpdateBy = lastUpdateBy;
    }
    
    public String getEnabledFlag()
    {
        return EnabledFlag;
    }
    
    public void setEnabledFlag(String enabledFlag)
    {
        EnabledFlag = enabledFlag;
    }
    
    public boolean isEnable()
    {
        // The constant comes first so that a null flag gives false; lowercase y or N also give
        // false.
        return "Y".equals(getEnabledFlag());
    }
}

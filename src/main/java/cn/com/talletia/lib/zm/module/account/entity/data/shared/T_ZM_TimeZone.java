/*
 * Maps one time zone row of the T_ZM_TimeZone table and builds the label shown for it in a list.
 * tzId is the primary key, while the integer id is only an indexed column. The code, cnValue,
 * enValue and utcTime columns are stored as given. showTextInline combines the inherited
 * getNationalValue text with utcTime, and toString reuses it.
 */
package cn.com.talletia.lib.zm.module.account.entity.data.shared;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "T_ZM_TimeZone")
public class T_ZM_TimeZone extends AppDataEntityShared {

    @Expose(serialize = true, deserialize = false)
    private static final long serialVersionUID = -6803377544232377235L;

    /** 时区ID */
    @DatabaseField(columnName = "id", index = true)
    private int id;

    @DatabaseField(columnName = "tzId", id = true)
    private String tzId;

    @DatabaseField(columnName = "code")
    private String code;

    @DatabaseField(columnName = "cnValue")
    private String cnValue;

    @DatabaseField(columnName = "enValue")
    private String enValue;

    @DatabaseField(columnName = "utcTime")
    private String utcTime;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so the flag can be set while building a list of entries.
     */
    public T_ZM_TimeZone setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public String getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    public String getEnValue() {
        return enValue;
    }

    public void setEnValue(String enValue) {
        this.enValue = enValue;
    }

    public String getCnValue() {
        return cnValue;
    }

    public void setCnValue(String cnValue) {
        this.cnValue = cnValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTzId() {
        return tzId;
    }

    public T_ZM_TimeZone setTzId(String tzId) {
        this.tzId = tzId;
        return this;
    }

    /**
     * The int is converted to text, so an entity whose id was never set returns "0", not null.
     */
    public String getId() {
        return String.valueOf(this.id);
    }

    public T_ZM_TimeZone setId(int id) {
        this.id = id;
        return this;
    }

    public String getDisplayNameInListWithLanuage(){
        return getNationalValue();
    }

    /**
     * 显示内容
     */
    public String showTextInline(){
        String displayText = getDisplayNameInListWithLanuage();

        // A display text that already starts with "UTC" is replaced by utcTime alone. For example,
        // with a display text of "UTC" and utcTime "UTC+08:00", the result is "UTC+08:00".
        if(!TextUtils.isEmpty(displayText) && displayText.startsWith("UTC")){
            displayText = getUtcTime();
        }else{
            // Otherwise utcTime is prefixed in parentheses. "Beijing" with "UTC+08:00" gives
            // "(UTC+08:00) Beijing". A null display text also lands here and produces "(UTC+08:00)
            // null", because string concatenation writes null as "null".
            displayText = "(" + getUtcTime()+ ") " + displayText;
        }

        return displayText;
    }

    public String getUTCCode(){
        // When StringUtil.isEmpty reports code as empty, utcTime is used in its place, so the
        // result is null only if both values are missing.
        if(StringUtil.isEmpty(code)){
            return utcTime;
        }

        return code;
    }

    @Override
    public String toString() {
        // Calls showTextInline, so printing or logging an entity also runs the getNationalValue
        // lookup.
        return "T_ZM_TimeZone{" + "tzId='" + tzId + '\'' + "," + code + "," + showTextInline() +'}';
    }
}

/*
 * Maps one row of the T_ZM_ContactGroupRestriction table through ORMLite. The row records, for a
 * user, which contact groups and departments are enabled and which restriction type applies. Both
 * id lists are kept as single strings, and isAllGroupPermission compares the stored type with
 * GroupRestrictionEnums.ALL_PERMISSION.
 */
package cn.com.talletia.lib.zm.module.contact.entity.data;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityUser;
import cn.com.talletia.lib.zm.module.contact.enums.GroupRestrictionEnums;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * <ul>
 * <li>文件描述: 通讯录权限表</li>
 * </ul>
 */
@DatabaseTable(tableName = "T_ZM_ContactGroupRestriction")
public class T_ZM_ContactGroupRestriction extends AppDataEntityUser {

    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 8419188972135327864L;

    /**
     * Primary key of the row, which ORMLite uses for lookups and updates by id.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String id;

    /*** 所属人标识 UserId*/
    @DatabaseField(columnName = "UserId")
    private String userId;

    /*** 通讯录群组标识列表*/
    @DatabaseField(columnName = "EnableGroupIds")
    private String enableGroupIds;

    /*** 组织机构标识列表*/
    @DatabaseField(columnName = "EnableDeptIds")
    private String enableDeptIds;

    /*** 权限类型，详见GroupRestrictionEnums*/
    @DatabaseField(columnName = "EnableType")
    private String enableType;

    /**
     * Instance constant with no DatabaseField annotation, so ORMLite does not store it as a
     * column.
     */
    public final String DefaultID = "default_id";

    public String getID() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEnableGroupIds() {
        return enableGroupIds;
    }

    public void setEnableGroupIds(String enableGroupIds) {
        this.enableGroupIds = enableGroupIds;
    }

    public String getEnableDeptIds() {
        return enableDeptIds;
    }

    public void setEnableDeptIds(String enableDeptIds) {
        this.enableDeptIds = enableDeptIds;
    }

    public String getEnableType() {
        return enableType;
    }

    public void setEnableType(String enableType) {
        this.enableType = enableType;
    }

    public boolean isAllGroupPermission() {
        // Compares the enum's toString with the stored text, so a null or any other type yields
        // false. The constant is the receiver, so a null type cannot throw.
        return GroupRestrictionEnums.ALL_PERMISSION.toString().equals(getEnableType());
    }
}

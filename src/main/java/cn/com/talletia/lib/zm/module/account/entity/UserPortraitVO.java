package cn.com.talletia.lib.zm.module.account.entity;

/**
 * Who a head portrait is shown for: mail address, user ID, name and display name.
 */
public class UserPortraitVO {

    private String email;
    private String userId;
    private String name;
    private String displayName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}

package cn.com.talletia.lib.zm.commonutils.userconfig;

/**
 * One saved setting: its preferences file (spName), value type, key and value.
 */
public class ConfigInfo {

    private String spName;
    private String type;
    private String key;
    private String value;

    public String getSpName() {
        return spName;
    }

    public void setSpName(String spName) {
        this.spName = spName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

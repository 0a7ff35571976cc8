/*
 * Serializable description of the app to launch or share when a banner is opened: ids, names,
 * icon, schema and download URLs, an offline flag and one key/value parameter.
 * TopicDataParam.conver copies every field across from the nested TopicDataEntity.ShareParam, and
 * Gson writes the result under these camelCase field names as part of the JSON handed to the host.
 */
package cn.com.talletia.ztechrist.entity;

import java.io.Serializable;

public class ShareParam  implements Serializable {
    private String componentName;//App页面跳转的组件名
    private String appId;//App的ID编号
    private String appName;//App名称
    private String iconUrl;//App Item ICON
    /**
     * Boolean here, while the nested TopicDataEntity.ShareParam stores an int. conver sets this to
     * true only when that int equals TopicDataEntity.OFFLIN_TRUE, which is 1. Any other value
     * leaves it false, and so does an entity with no share parameter.
     */
    private boolean offline;//是否支持离线下载
    private String paramKey;//参数key
    private String appNameEn;//App英文名称
    private String appSchema;//App跳转的Schema
    private String appSchemaUrl;//App直接下载链接

    private String paramValue;//参数值

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean getOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getAppNameEn() {
        return appNameEn;
    }

    public void setAppNameEn(String appNameEn) {
        this.appNameEn = appNameEn;
    }

    public String getAppSchema() {
        return appSchema;
    }

    public void setAppSchema(String appSchema) {
        this.appSchema = appSchema;
    }

    public String getAppSchemaUrl() {
        return appSchemaUrl;
    }

    public void setAppSchemaUrl(String appSchemaUrl) {
        this.appSchemaUrl = appSchemaUrl;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }
}

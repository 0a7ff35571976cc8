/*
 * Holds one topic's data in its received shape: service id, red-dot URL, service type, activity
 * code and the banner's open parameters. The open parameters sit in nested OpenParam and
 * ShareParam classes that mirror the top-level entity classes of the same names.
 * TopicDataParam.conver reads this shape and produces the top-level form, turning the nested int
 * offline value into a boolean by comparing it with OFFLIN_TRUE. ChristHolidayApplication takes it
 * from TopicEntity.getData() before it opens a banner, closes one or builds a launch intent.
 */
package cn.com.talletia.ztechrist.entity;

import java.io.Serializable;

public class TopicDataEntity implements Serializable {
    /**
     * Value of the nested ShareParam.offline that means offline download is supported. conver maps
     * exactly 1 to true and any other int, for example 0 or 2, to false.
     */
    public static final int OFFLIN_TRUE=1;

    private String serviceId;//服务ID
    private String redPointUrl;//小红点返回接口
    private int serviceType;//服务类型
    private String activityCode;//活动标识
    /**
     * The declared type is the nested TopicDataEntity.OpenParam, not
     * cn.com.talletia.ztechrist.entity.OpenParam.
     */
    private OpenParam openParam;//点击Banner打开的参数
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getRedPointUrl() {
        return redPointUrl;
    }

    public void setRedPointUrl(String redPointUrl) {
        this.redPointUrl = redPointUrl;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Returns the nested inner OpenParam type. conver copies its fields one by one into a new
     * top-level OpenParam rather than reusing this object.
     */
    public OpenParam getOpenParam() {
        return openParam;
    }

    public void setOpenParam(OpenParam openParam) {
        this.openParam = openParam;
    }

    /**
     * Non-static inner class with the same fields as the top-level OpenParam, except that
     * share_param is the nested ShareParam. Because it is an inner class, code outside
     * TopicDataEntity needs an enclosing instance to create one, as in entity.new OpenParam().
     */
    public class OpenParam implements Serializable {
        private String link;//活动跳转链接
        private String msg_type;
        private String service_id;//通知的服务ID
        private String link_mobile;
        private ShareParam share_param;
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getLink_mobile() {
            return link_mobile;
        }

        public void setLink_mobile(String link_mobile) {
            this.link_mobile = link_mobile;
        }

        public ShareParam getShare_param() {
            return share_param;
        }

        public void setShare_param(ShareParam share_param) {
            this.share_param = share_param;
        }
    }

    /**
     * Non-static inner class that matches the top-level ShareParam except that offline is an int
     * rather than a boolean. Creating one likewise needs an enclosing TopicDataEntity instance.
     */
    public class ShareParam  implements Serializable {
        private String componentName;//App页面跳转的组件名
        private String appId;//App的ID编号
        private String appName;//App名称
        private String iconUrl;//App Item ICON
        /**
         * Compared with OFFLIN_TRUE during conversion, and only the value 1 counts as
         * offline-capable.
         */
        private int offline;//是否支持离线下载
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

        public int getOffline() {
            return offline;
        }

        public void setOffline(int offline) {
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
}

/*
 * Describes one activity topic, both as received from the topic endpoint and as stored in the
 * local cache. Gson fills its fields by name. The nested DataBean, OpenParamBean and
 * ShareParamBean hold the action payload, which getAction turns into a JSONObject for the Event
 * interface. Several getters soften the raw data: icon lookups prefer url over the legacy icon
 * key, the description getters turn null into an empty string, and getDisplayDesc picks a text by
 * app language. The event manager sets effective from outside, and it also fills descSignature
 * when that field is empty.
 */
package com.talletia.app.android.event.impl;

import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.Languages;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talletia.app.android.event.Event;
import com.talletia.app.android.event.R;
import com.talletia.app.android.event.utils.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo implements Event {

    /*
     * 活动域值
     */
    private int area;

    private String id;
    private String name;
    /**
     * The manager passes start and end unchanged to DateUtil.checkEventTime and stores the result
     * in effective.
     */
    private long start;
    private long end;
    // 旧key，请使用 url
    @Deprecated
    private String icon;
    /**
     * url is the current image key. getIcon and getIconUrl both return it when it is non-empty and
     * otherwise fall back to icon. For example, url "" with icon "a.png" gives "a.png".
     */
    private String url;
    private int deny;
    private int order;
    private DataBean data;
    private String cnDesc;

    private String enDesc;

    /*人群白名单ID*/
    private int whiteListId;
    /*人群黑名单ID*/
    private int blackListId;

    @Expose
    private boolean effective;
    /**
     * When empty, the manager fills this with the encoded Chinese and English descriptions joined
     * by an underscore. A non-empty value, from the server or the cache, is kept as it is.
     */
    private String descSignature;
    @Expose
    private boolean redPoint;

    public boolean isEffective() {
        return effective;
    }

    public void setEffective(boolean effective) {
        this.effective = effective;
    }

    /**
     * Action payload of a topic. getAction serializes the whole object to JSON, and
     * getTraceEventId reads activityCode from it.
     */
    public static class DataBean {

        private OpenParamBean openParam;
        private String serviceId;
        private String redPointUrl;
        private int serviceType;
        private String activityCode;

        public OpenParamBean getOpenParam() {
            return openParam;
        }

        public void setOpenParam(OpenParamBean openParam) {
            this.openParam = openParam;
        }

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

        @SuppressWarnings("unused")
        public static class OpenParamBean {

            @SerializedName("service_id")
            private String serviceId;
            @SerializedName("msg_type")
            private int msgType;
            private String link;
            @SerializedName("link_mobile")
            private String linkMobile;
            @SerializedName("share_param")
            private ShareParamBean shareParam;

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getMsgType() {
                return msgType;
            }

            public void setMsgType(int msgType) {
                this.msgType = msgType;
            }

            public String getServiceId() {
                return serviceId;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public String getLinkMobile() {
                return linkMobile;
            }

            public void setLinkMobile(String linkMobile) {
                this.linkMobile = linkMobile;
            }

            /**
             * Gson works on fields, not accessors, so the spelling of this getter has no effect on
             * the share_param key.
             */
            public ShareParamBean getSharePram() {
                return shareParam;
            }

            public void setShareParam(ShareParamBean shareParam) {
                this.shareParam = shareParam;
            }

            public static class ShareParamBean {
                private String appId;
                private String appName;
                private String iconUrl;
                private int offline;
                private String paramKey;
                private String appNameEn;
                private String appSchema;
                private String paramValue;
                private String appSchemaUrl;
                private String componentName;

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

                public String getParamValue() {
                    return paramValue;
                }

                public void setParamValue(String paramValue) {
                    this.paramValue = paramValue;
                }

                public String getAppSchemaUrl() {
                    return appSchemaUrl;
                }

                public void setAppSchemaUrl(String appSchemaUrl) {
                    this.appSchemaUrl = appSchemaUrl;
                }

                public String getComponentName() {
                    return componentName;
                }

                public void setComponentName(String componentName) {
                    this.componentName = componentName;
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Gives the same result as getIconUrl: url when it is non-empty, otherwise the legacy icon
     * value.
     */
    public String getIcon() {
        return TextUtils.isEmpty(url) ? icon : url;
    }

    /**
     * Writes url, the field that both icon getters check first. No setter in this class writes
     * icon, so icon only gets a value through Gson deserialization.
     */
    public void setIcon(String icon) {
        this.url = icon;
    }

    public int getDeny() {
        return deny;
    }

    public void setDeny(int deny) {
        this.deny = deny;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWhiteListId() {
        return whiteListId;
    }

    public void setWhiteListId(int whiteListId) {
        this.whiteListId = whiteListId;
    }

    public int getBlackListId() {
        return blackListId;
    }

    public void setBlackListId(int blackListId) {
        this.blackListId = blackListId;
    }
    /**
     * Null becomes "" so that callers such as the manager's signature builder always get a string;
     * getEnDesc does the same.
     */
    public String getCnDesc() {
        return cnDesc == null ? "" : cnDesc;
    }

    public void setCnDesc(String cnDesc) {
        this.cnDesc = cnDesc;
    }

    public String getEnDesc() {
        return enDesc == null ? "" : enDesc;
    }

    public void setEnDesc(String enDesc) {
        this.enDesc = enDesc;
    }

    public String getDescSignature() {
        return descSignature;
    }

    public void setDescSignature(String descSignature) {
        this.descSignature = descSignature;
    }

    /**
     * Picks enDesc when the app language is English and cnDesc otherwise, with no fallback between
     * them. In English with enDesc null, the result is "" even if cnDesc has text.
     */
    public String getDisplayDesc() {
        String displayDesc = cnDesc;
        if (Languages.INSTANCE.isEnglish()) {
            displayDesc = enDesc;
        }
        return displayDesc == null ? "" : displayDesc;
    }

    /**
     * The accessor is named redPoint() rather than isRedPoint(), which matters to any code
     * expecting bean-style names.
     */
    public boolean redPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    @Override
    public String getIconUrl() {
        // Implements the Event contract with the same url-then-icon rule as getIcon.
        return TextUtils.isEmpty(url) ? icon : url;
    }

    @Override
    public JSONObject getAction() {
        try {
            // Gson omits null fields and applies the @SerializedName keys. For data == null, Gson
            // yields the text "null", JSONObject rejects it with a JSONException, and the method
            // logs and returns null.
            return new JSONObject(new Gson().toJson(data));
        } catch (JSONException e) {
            EventLogger.e("getAction", "event data covert to json fail.", e);
            return null;
        }

    }

    public String getTraceEventId() {
        // Prefixes the activity code with "ic_", so activityCode "A1" gives "ic_A1". Without data
        // it returns "". Non-null data with a null code gives "ic_null", because String.format
        // prints null as "null".
        return (data != null) ? String.format("ic_%s",data.activityCode) :"";
    }

    public String getTraceEventTag() {
        // Substitutes name into a format string from the app's resources, so it needs BaseApp's
        // instance to exist when called.
        return String.format(BaseApp.Companion.getInstance().getString(R.string.event_trace_point_tag_prefix),name);
    }


    @Override
    public String toString() {
        // Prints only the id, so log lines stay short and do not include descriptions or payload.
        return String.format("EventInfo{id:%s}", id);
    }
}

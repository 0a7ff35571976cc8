/*
 * Outgoing form of a topic's data, built from a TopicDataEntity by the static conver method and
 * serialized with Gson when a banner is opened or a launch URI is built. It carries the same
 * scalar fields as the entity but uses the top-level OpenParam and ShareParam classes, so a
 * boolean offline flag replaces the entity's int. Gson serializes fields, not accessors, so the
 * open parameters appear under the JSON key src_param even though the accessors are named
 * getOpenParam and setOpenParam.
 */
package cn.com.talletia.ztechrist.entity;

import java.io.Serializable;

public class TopicDataParam implements Serializable {


    private String serviceId;//服务ID
    private String redPointUrl;//小红点返回接口
    private int serviceType;//服务类型
    private String activityCode;//活动标识
    private OpenParam src_param;//点击Banner打开的参数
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

    public OpenParam getOpenParam() {
        return src_param;
    }

    public void setOpenParam(OpenParam src_param) {
        this.src_param = src_param;
    }


    /**
     * Builds new OpenParam and ShareParam objects instead of sharing the entity's. A null data
     * yields an otherwise empty TopicDataParam whose open parameter is null. A non-null data
     * always gets a non-null OpenParam, which stays empty when the entity has none. A ShareParam,
     * possibly empty, is attached only when the entity has an open parameter.
     */
    public static TopicDataParam conver(TopicDataEntity data) {
        TopicDataParam topicDataParam = new TopicDataParam();
        if (data != null) {
            topicDataParam.setActivityCode(data.getActivityCode());
            topicDataParam.setRedPointUrl(data.getRedPointUrl());
            topicDataParam.setServiceId(data.getServiceId());
            topicDataParam.setServiceType(data.getServiceType());
            OpenParam openParam = new OpenParam();
            if (data.getOpenParam() != null) {
                openParam.setLink(data.getOpenParam().getLink());
                openParam.setLink_mobile(data.getOpenParam().getLink_mobile());
                openParam.setMsg_type(data.getOpenParam().getMsg_type());
                openParam.setService_id(data.getOpenParam().getService_id());
                ShareParam shareParam = new ShareParam();
                if (data.getOpenParam().getShare_param() != null) {
                    shareParam.setAppId(data.getOpenParam().getShare_param().getAppId());
                    shareParam.setAppName(data.getOpenParam().getShare_param().getAppName());
                    shareParam.setAppNameEn(data.getOpenParam().getShare_param().getAppNameEn());
                    shareParam.setAppSchema(data.getOpenParam().getShare_param().getAppSchema());
                    shareParam.setAppSchemaUrl(data.getOpenParam().getShare_param().getAppSchemaUrl());
                    shareParam.setComponentName(data.getOpenParam().getShare_param().getComponentName());
                    shareParam.setIconUrl(data.getOpenParam().getShare_param().getIconUrl());
                    shareParam.setParamKey(data.getOpenParam().getShare_param().getParamKey());
                    shareParam.setParamValue(data.getOpenParam().getShare_param().getParamValue());
                    // For example, an entity offline value of 1 gives true, while 0 or any other
                    // value gives false. A ShareParam left empty because the entity had none keeps
                    // the boolean default, false.
                    if (TopicDataEntity.OFFLIN_TRUE == data.getOpenParam().getShare_param().getOffline()) {
                        shareParam.setOffline(true);
                    } else {
                        shareParam.setOffline(false);
                    }
                }
                openParam.setShare_param(shareParam);
            }
            topicDataParam.setOpenParam(openParam);
        }
        return topicDataParam;
    }
}

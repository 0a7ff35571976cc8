/*
 * Callback for the topic fetch: onSuccess receives the parsed list, and onFailure receives either
 * a message or the raw reply body.
 */
package cn.com.talletia.ztechrist.serverproxy;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.util.List;

public interface IGetNetTopicEntityCallBack {
    void onSuccess(List<TopicEntity> mTopicEntities);
    void onFailure(String message);
}

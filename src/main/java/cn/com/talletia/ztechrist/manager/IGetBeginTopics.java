/*
 * Callback interface that receives a list of TopicEntity through getTopics.
 */
package cn.com.talletia.ztechrist.manager;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import java.util.List;

public interface IGetBeginTopics {
    void getTopics(List<TopicEntity> list);
}

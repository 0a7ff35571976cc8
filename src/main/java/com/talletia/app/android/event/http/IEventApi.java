package com.talletia.app.android.event.http;

import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.framework.base.response.BaseResponse;

import com.talletia.app.android.event.impl.EventInfo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * <p> Desc: 活动资源服务
 */
public interface IEventApi {

    /**
     * 活动信息
     */
    @GET(Config.ALL_TOPICS_PATH)
    Single<BaseListResponse<EventInfo>> getAllTopics();

    /**
     * 活动信息
     * @param topicArea 适用区域
     * @param versionId 应用版本
     */
    @GET(Config.TOPICS_PATH)
    Single<BaseListResponse<EventInfo>> getAppTopics(@Query("topicArea") int topicArea, @Query("versionId") String versionId);

    /**
     * 加载红点
     */
    @GET
    Single<BaseResponse<Boolean>> loadRedPoint(@Url String url);

}

package cn.com.talletia.ztesearch.old.share;

import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.ztesearch.old.entity.CreateChatGroupResponse;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * http 分享内容到好友或群组 接口
 */

public interface IShareApi {

    /**
     * 创建群组接口
     */
    @POST("zte-km-icenter-console/chat/createGroup")
    Single<BaseResponse<CreateChatGroupResponse>> createChatGroup(@Body RequestBody requestParams);

    /**
     * 分享信息到群组或好友
     */
    @POST("zte-km-icenter-console/chat/shareMsg")
    Single<BaseResponse<String>> shareMsg(@Body RequestBody requestParams);

    /**
     * 查询业务群列表
     */
    @POST("zte-km-icenter-console/infoCenter/listBusinessChatGroups")
    Single<BaseListResponse<BusinessChatGroupResponse>> queryBusinessChatGroup(@Body RequestBody requestParams);

    /**
     * 添加业务群列表
     */
    @POST("zte-km-icenter-console/infoCenter/addBusinessChatGroup")
    Single<BaseResponse<String>> addBusinessChatGroup(@Body RequestBody requestParams);
}

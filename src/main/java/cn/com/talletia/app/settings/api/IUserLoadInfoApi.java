package cn.com.talletia.app.settings.api;

import cn.com.talletia.app.settings.netentity.SynchronizeInfo;
import cn.com.talletia.app.settings.netentity.UserAvatarInfo;
import cn.com.talletia.app.settings.netentity.UserInfo;
import cn.com.talletia.app.settings.netentity.UserSignatureInfo;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.LocationListResult;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonInfoResult;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PhoneSaveRequest;
import cn.com.talletia.app.settings.request.GetUserHeadInfoRequest;
import cn.com.talletia.app.settings.response.GetUserHeadBigIconResponse;
import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.work.state.WorkStatus;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 加载用户信息
 *
 */
public interface IUserLoadInfoApi {

  /**
   * 获取头像大图
   */
  @POST("user/getLargeHeadIcon")
  Single<GetUserHeadBigIconResponse> getUserHeadBigIcon(@Body GetUserHeadInfoRequest request);

  /**
   * 获取个人信息
   *
   * @param accountId    账户ID
   * @param terminalType 终端类型
   */
  @GET("user/getUserInfo")
  Single<BaseResponse<PersonInfoResult>> getPersonInfo(
    @Query("accountId") String accountId, @Query("terminalType") int terminalType);

  /**
   * 根据用户ID，获取用户信息
   *
   * @param id 用户id
   */
  @GET("user/queryUserById")
  Single<BaseResponse<UserInfo>> getUserById(@Query("id") String id);

  /**
   * 修改用户个性签名
   */
  @PUT("user/updateSignature")
  Single<BaseResponse<UserSignatureInfo>> updateSignature(@Body UserSignatureInfo userSignInfo);

  /**
   * 上传用户头像
   *
   * @param id   用户id
   * @param file 用户头像
   */
  @POST("user/uploadHeadIcon")
  @Multipart
  Single<BaseResponse<UserAvatarInfo>> uploadAvatar(@Query("id") String id, @Part MultipartBody.Part file);

  /**
   * 保存联系方式
   */
  @POST("user/saveUserContacts")
  Single<BaseResponse<Boolean>> savePersonPhones(@Body PhoneSaveRequest phones);

  /**
   * 获取所有服务地区
   */
  @GET("area/getAll")
  Single<BaseResponse<LocationListResult>> getAreaAll();

  /**
   * 修改用户状态
   *
   * @param userStatus 用户状态bean
   */
  @POST("userStatus/updateUserStatus")
  Single<BaseResponse<Boolean>> updateUserStatus(@Body WorkStatus userStatus);

  /**
   * 获取云同步设置数据
   */
  @GET("userStatus/getSyncSetting")
  Single<BaseResponse<SynchronizeInfo>> getSynchronizeStatus();

  /**
   * 更新云同步开关
   */
  @POST("userStatus/updateSyncSetting")
  Single<BaseResponse<Boolean>> updateSynchronizeStatus(@Body SynchronizeInfo synchronizeInfo);
}

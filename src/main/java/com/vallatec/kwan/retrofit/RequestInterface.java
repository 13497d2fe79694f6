/*
 * Declares the app's HTTP API as a Retrofit service interface. Retrofit builds the implementation
 * at runtime and turns each annotated method into one request: relative paths resolve against the
 * base URL of the Retrofit instance, @Url methods call an absolute address, and the path starting
 * with a slash resolves against the host root. Most methods return an RxJava Observable that emits
 * a Response wrapping either a parsed Gson JsonObject or a raw ResponseBody, so the caller reads
 * the status and body itself. A few methods return a Call for blocking or callback use, and a few
 * parse into fastjson JSONObject, which needs a converter that can produce that type. The access
 * token is passed on each call as the Authorization header argument.
 */
package com.vallatec.kwan.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RequestInterface {

    @FormUrlEncoded
    @POST("{url}")
    Observable<JsonObject> executePost(@Path("url") String url,
                                       @FieldMap Map<String, String> paramsMap);

    /**
     * Builds a GET to an arbitrary relative path and appends each map entry as a query parameter;
     * for example, {"offset":"0","limit":"20"} adds ?offset=0&limit=20 in map iteration order. As
     * with executePost, the stream emits the parsed JsonObject on success and an error on a
     * non-2xx status, so callers need an error handler. Null keys or values in the map stop the
     * request from being built.
     */
    @GET("{url}")
    Observable<JsonObject> executeGet(@Path("url") String url,
                                      @QueryMap Map<String, String> paramsMap);

    /**
     * 发送验证码api
     *
     * @param identifier
     * @param identity_type
     * @param verification_type
     * @return
     */
    @GET("verification")
    Observable<Response<JsonObject>> getCodeInfo(@Query("identity_type") String identity_type, @Query("identifier") String identifier,
                                                 @Query("verification_type") String verification_type);

    /**
     * 注册接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("register")
    Observable<Response<ResponseBody>> postRegister(@FieldMap Map<String, String> params);

    /**
     * 登录
     *
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<Response<JsonObject>> postLogin(@FieldMap Map<String, String> params);

    /**
     * 获取启动页背景
     *
     * @return
     */
    @GET("splash")
    Observable<Response<JsonObject>> postGetSplashBg();

    /**
     * 忘记密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("forget_password")
    Observable<Response<ResponseBody>> postForgetPwd(@FieldMap Map<String, String> params);

    /**
     * 修改密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("change_password")
    Observable<Response<ResponseBody>> postUpdatePwd(@Header("Authorization") String Authorization,
                                                     @Field("old_password") String old_password, @Field("new_password") String new_password, @Field("change_pwd_code") String change_pwd_code);

    /**
     * 刷新token
     *
     * @return
     */
    @FormUrlEncoded
    @POST("refresh_token")
    Observable<Response<JsonObject>> postRefreshToken(@FieldMap Map<String, String> params);

    /**
     * 刷新token
     *
     * @return
     */
    @FormUrlEncoded
    @POST("refresh_token")
    Call<ResponseBody> postRefreshTokens(@FieldMap Map<String, String> params);

    /**
     * 获取融云Token
     *
     * @return
     */
    @FormUrlEncoded
    @POST("chat/info")
    Observable<Response<JsonObject>> getChatBox(@Header("Authorization") String Authorization, @FieldMap Map<String, String> params);

    /**
     * 获取服务器时间
     *
     * @return
     */
    @GET("server_time")
    Observable<Response<JsonObject>> getServerTime(@Header("Authorization") String Authorization);


    /**
     * 根据cutemeId搜索
     *
     * @param keyword
     * @param search_type
     * @return
     */
    @GET("search")
    Observable<Response<ResponseBody>> getUserSearch(@Header("Authorization") String Authorization, @Query("keyword") String keyword,
                                                     @Query("search_type") String search_type, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取我的信息
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("users/{userId}")
    Observable<Response<JsonObject>> getUserInfo(@Header("Authorization") String Authorization, @Path("userId") String userId);

    /**
     * 获取用户在当前房间的信息
     *
     * @param Authorization
     * @param userId
     * @param current_room_id
     * @return
     */
    @GET("users/{userId}")
    Observable<Response<JsonObject>> getUserInfoToRoom(@Header("Authorization") String Authorization, @Path("userId") String userId,
                                                       @Query("current_room_id") int current_room_id);

    /**
     * 获取我及房间人信息
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("users/{userId}?need_online_room=1")
    Observable<Response<JsonObject>> getUserInfoRoom(@Header("Authorization") String Authorization, @Path("userId") String userId);

    /**
     * 获取我及房间人信息
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("users/{userId}?need_online_room=1")
    Observable<Response<JsonObject>> getUserInfoRoom(@Header("Authorization") String Authorization,
                                                     @Path("userId") String userId, @Query(value = "is_cute_id") String is_cute_id);

    /**
     * 关注
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("follow")
    Observable<Response<ResponseBody>> postFollow(@Header("Authorization") String authorization, @Field("user_id") String userId);

    /**
     * 取消关注
     *
     * @param authorization
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "follow")
    Observable<Response<ResponseBody>> postUnFollow(@Header("Authorization") String authorization, @Body Map<String, String> params);

    /**
     * 获取轮播图
     *
     * @return
     */
    @GET("banners")
    Observable<Response<JsonObject>> getBanner(@Query("offset") int offset,
                                               @Query("limit") int limit, @Query("position") String position);

    /**
     * 获取fans
     *
     * @param Authorization
     * @return
     */
    @GET("follower")
    Observable<Response<JsonObject>> getFansList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                 @Query("limit") int limit, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取关注
     *
     * @param Authorization
     * @return
     */
    @GET("follow")
    Observable<Response<JsonObject>> getFollowList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                   @Query("limit") int limit, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 设置黑名单
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("blacklist")
    Observable<Response<ResponseBody>> pushBlackList(@Header("Authorization") String Authorization, @Field("user_id") String userId);

    /**
     * 取消黑名单
     *
     * @param authorization
     * @param params
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "blacklist")
    Observable<Response<ResponseBody>> unPushBlackList(@Header("Authorization") String authorization, @Body Map<String, String> params);

    /**
     * 获取黑名单列表
     *
     * @param Authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("blacklist")
    Observable<Response<JsonObject>> getBlackList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                  @Query("limit") int limit);

    /**
     * 修改用户信息
     *
     * @param Authorization
     * @param userId
     * @param name
     * @param avatar
     * @param gender
     * @param birthday
     * @return
     */
    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<Response<JsonObject>> updateUserInfo(@Header("Authorization") String Authorization, @Path("userId") String userId,
                                                    @Field("name") String name, @Field("avatar") String avatar, @Field("gender") String gender,
                                                    @Field("birthday") String birthday, @Field("invite_code") String invite_code);

    /**
     * 修改用户信息
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @PUT("users/{userId}")
    Observable<Response<JsonObject>> updateUserInfo(@Header("Authorization") String Authorization, @Path("userId") String userId,
                                                    @FieldMap Map<String, String> params);

    /**
     * 获取图片上传token
     *
     * @param Authorization
     * @param upload_type
     * @return
     */
    @GET("uploads")
    Observable<Response<JsonObject>> getUserImgUpload(@Header("Authorization") String Authorization, @Query("upload_type") String upload_type,
                                                      @Query("file_type") String file_type);

    /**
     * 获取图片上传token
     *
     * @param Authorization
     * @param upload_type
     * @return
     */
    @GET("uploads")
    Observable<Response<JsonObject>> getUserImgUpload2(@Header("Authorization") String Authorization, @Query("upload_type") String upload_type,
                                                       @Query("content_type") String content_type);

    /**
     * 上传图片
     *
     * @param uploadImgUrl
     * @param file
     * @return
     */
    @Headers({"Content-Type:image/png"})
    @PUT
    Observable<Response<ResponseBody>> uploadUserImg(@Url String uploadImgUrl, @Body RequestBody file);

    /**
     * 上传录音
     *
     * @param uploadImgUrl
     * @param file
     * @return
     */
    @Headers({"Content-Type:audio/mp3"})
    @PUT
    Observable<Response<ResponseBody>> uploadVoice(@Url String uploadImgUrl, @Body RequestBody file);

    /**
     * 上传视频
     *
     * @param url
     * @param file
     * @return
     */
    @Headers({"Content-Type:audio/mp4"})
    @PUT
    Observable<Response<ResponseBody>> uploadVideo(@Url String url, @Body RequestBody file);

    /**
     * 上传图片
     *
     * @param authorization
     * @param imgUrls
     * @return
     */
    @FormUrlEncoded
    @POST("user_media/{userId}")
    Observable<Response<ResponseBody>> uploadImgToService(@Header("Authorization") String authorization,
                                                          @Path("userId") String userId, @Field("urls") String imgUrls, @Field("media_type") String media_type);

    /**
     * 删除图片
     *
     * @param authorization
     * @param imgUrls
     * @return
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "user_media/{userId}", hasBody = true)
    Observable<Response<ResponseBody>> delImgToService(@Header("Authorization") String authorization,
                                                       @Path("userId") String userId, @Field("media_ids") String imgUrls);

    /**
     * 获取照片列表
     *
     * @return
     */
    @GET("user_media/{userId}?media_type=image")
    Observable<Response<JsonObject>> getUserPhoto(@Header("Authorization") String Authorization,
                                                  @Path("userId") String userID);

    /**
     * 获取照片列表
     *
     * @return
     */
    @GET("user_media/{userId}")
    Observable<Response<JsonObject>> getUserPhoto(@Header("Authorization") String Authorization,
                                                  @Path("userId") String userID, @Query("check") String check,
                                                  @Query("media_type") String media_type);

    /**
     * 发送礼物
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("give_gifts")
    Observable<Response<JsonObject>> postSendGift(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 发送所有礼物
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("give_all_gifts")
    Observable<Response<JsonObject>> postSendAllGift(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 赠送钻石
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("give_pieces")
    Observable<Response<ResponseBody>> postSendPiece(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 获取提现列表
     *
     * @param authorization
     * @return
     */
    @GET("withdraw_list")
    Observable<Response<JsonObject>> postWithdrawList(@Header("Authorization") String authorization);

    /**
     * 发送单个礼物
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gift/chat")
    Observable<Response<JsonObject>> sendMessageGift(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 私聊发送全部礼物
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("gift/chat/all")
    Observable<Response<JsonObject>> postSendMessageAllGift(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 获取礼物列表
     *
     * @return
     */
    @GET("gifts")
    Observable<Response<JsonObject>> getGiftList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                 @Query("limit") int limit, @Query("type") String type);

    /**
     * 获取背包列表
     *
     * @return
     */
    @GET("backpack")
    Observable<Response<JsonObject>> getKnapsackList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                     @Query("limit") int limit);

    /**
     * 获取收到礼物列表
     *
     * @return
     */
    @GET("receive_gifts/{userID}")
    Observable<Response<JsonObject>> getUserReceiveGistList(@Header("Authorization") String Authorization,
                                                            @Path("userID") String userID, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取钻石兑换记录
     *
     * @param Authorization
     * @return
     */
    @GET("piece_exchange_log")
    Observable<Response<JsonObject>> chargePaeceList(@Header("Authorization") String Authorization, @Query("offset") int offset,
                                                     @Query("limit") int limit);

    /**
     * 获取钻石流水
     *
     * @param Authorization
     * @param increase
     * @return
     */
    @GET("user_piece_log")
    Observable<Response<JsonObject>> getPaeceList(@Header("Authorization") String Authorization,
                                                  @Query("offset") int offset, @Query("limit") int limit, @Query("increase") int increase);

    /**
     * 获取积分流水
     *
     * @param Authorization
     * @param increase
     * @return
     */
    @GET("user_gift_log")
    Observable<Response<JsonObject>> getGiftList(@Header("Authorization") String Authorization,
                                                 @Query("offset") int offset, @Query("limit") int limit, @Query("increase") int increase);

    /**
     * 获取特权列表
     *
     * @param Authorization
     * @param type
     * @return
     */
    @GET("privileges")
    Observable<Response<JsonObject>> getPrivilegeList(@Header("Authorization") String Authorization,
                                                      @Query("offset") int offset, @Query("limit") int limit,
                                                      @Query("privilege_type") String type);

    /**
     * 佩戴或取消佩戴特权
     *
     * @param authorization
     * @param privilegeDesc
     * @return
     */
    @PUT("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> setPrivilegeDesc(@Header("Authorization") String authorization,
                                                        @Path("privilegeDesc") int privilegeDesc);

    /**
     * 佩戴或取消佩戴特权
     *
     * @param authorization
     * @param privilegeDesc
     * @return
     */
    @FormUrlEncoded
    @PUT("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> setPrivilegeDesc(@Header("Authorization") String authorization,
                                                        @Field("medal_text") String medal_text, @Path("privilegeDesc") int privilegeDesc);

    /**
     * 取消佩戴特权
     *
     * @param authorization
     * @param privilegeDesc
     * @return
     */
    @DELETE("privileges/{privilegeDesc}")
    Observable<Response<ResponseBody>> cancelPrivilegeDesc(@Header("Authorization") String authorization,
                                                           @Path("privilegeDesc") int privilegeDesc);

    /**
     * * 获取登录app链接
     *
     * @param authorization
     * @return
     */
    @GET("user/link")
    Observable<Response<JsonObject>> getAppLink(@Header("Authorization") String authorization);

    /**
     * * 获取地址列表
     *
     * @param authorization
     * @return
     */
    @GET("place/nearby")
    Observable<Response<JsonObject>> getNearbyList(@Header("Authorization") String authorization, @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * * 获取充值金额列表
     *
     * @param authorization
     * @return
     */
    @GET("recharge_list")
    Observable<Response<JsonObject>> getRechargeList(@Header("Authorization") String authorization);

    /**
     * 获取体现流水记录
     *
     * @param authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("withdraw_logs")
    Observable<Response<JsonObject>> getWithDrawList(@Header("Authorization") String authorization,
                                                     @Query("offset") int offset, @Query("limit") int limit);
    /**
     * 获取充值流水记录
     *
     * @param authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("recharge_logs")
    Observable<Response<JsonObject>> getRechargeList(@Header("Authorization") String authorization,
                                                     @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取消费记录
     *
     * @param authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("bill/consume")
    Observable<Response<JsonObject>> getConsume(@Header("Authorization") String authorization,
                                                @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取收益记录
     *
     * @param authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("bill/revenue")
    Observable<Response<JsonObject>> getRevenue(@Header("Authorization") String authorization,
                                                @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取积分兑换记录
     *
     * @param authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("exchange_logs")
    Observable<Response<JsonObject>> getExchangeList(@Header("Authorization") String authorization,
                                                     @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 积分提现
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("withdraw")
    Observable<Response<JsonObject>> postWithdraw(@Header("Authorization") String authorization,
                                                  @Field("transaction_id") String transaction_id,
                                                  @Field("sign") String sign, @Field("points") int points,
                                                  @Field("withdraw_channel") String withdraw_channel,
                                                  @Field("nonce") String nonce,
                                                  @Field("pay_password") String pay_password);

    /**
     * 钻石兑换积分
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("exchange")
    Observable<Response<JsonObject>> postExchange(@Header("Authorization") String authorization,
                                                  @Field("transaction_id") String transaction_id,
                                                  @Field("sign") String sign, @Field("points") int points,
                                                  @Field("nonce") String nonce,
                                                  @Field("pay_password") String pay_password);

    /**
     * 获取交易ID
     *
     * @param authorization
     * @param route
     * @param transaction_id
     * @param sign
     * @return
     */
    @GET("transaction")
    Observable<Response<JsonObject>> getPaiId(@Header("Authorization") String authorization,
                                              @Query("transaction_type") String route,
                                              @Query("nonce") String transaction_id,
                                              @Query("sign") String sign);

    /**
     * 发起转账
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("transfer")
    Observable<Response<JsonObject>> startTransfer(@Header("Authorization") String authorization,
                                                   @FieldMap Map<String, String> params);

    /**
     * 查询转账状态
     *
     * @param authorization
     * @return
     */
    @GET("transfer")
    Observable<Response<JsonObject>> queryTransfer(@Header("Authorization") String authorization,
                                                   @Query("record_id") String transaction_id);

    /**
     * 获取商城在售道具
     *
     * @param authorization
     * @return
     */
    @GET("mall/sale")
    Observable<Response<JsonObject>> getShopSaleList(@Header("Authorization") String authorization,
                                                     @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取已拥有道具
     *
     * @param authorization
     * @return
     */
    @GET("mall/own")
    Observable<Response<JsonObject>> getShopOwnList(@Header("Authorization") String authorization,
                                                    @Query("user") String user);

    /**
     * 获取道具价格
     *
     * @param authorization
     * @return
     */
    @GET("mall/price")
    Observable<Response<JsonObject>> getShopPriceList(@Header("Authorization") String authorization,
                                                      @Query("item") int item);

    /**
     * 获取使用记录
     *
     * @param authorization
     * @return
     */
    @GET("mall/records")
    Observable<Response<JsonObject>> getRecordList(@Header("Authorization") String authorization,
                                                   @Query("user") String user, @Query("offset") int offset,
                                                   @Query("limit") int limit);

    /**
     * 道具使用
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("mall/use")
    Observable<Response<JsonObject>> settingUse(@Header("Authorization") String authorization,
                                                @FieldMap Map<String, String> params);

    /**
     * 红包领取记录
     *
     * @param authorization
     * @return
     */
    @GET("coupon/own")
    Observable<Response<JsonObject>> getCouponList(@Header("Authorization") String authorization);

    /**
     * 判断可否领取
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coupon/own")
    Observable<Response<JsonObject>> getCouponStatus(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, String> params);

    /**
     * 领取红包
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @PUT("coupon/own")
    Observable<Response<ResponseBody>> receiveCoupon(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, Object> params);

    /**
     * 通知移除使用
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mall/del")
    Observable<Response<JsonObject>> cancleUse(@Header("Authorization") String authorization,
                                               @FieldMap Map<String, String> params);

    /**
     * 购买道具
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("mall/buy")
    Observable<Response<JsonObject>> sendBuy(@Header("Authorization") String authorization,
                                             @FieldMap Map<String, String> params);

    /**
     * 红包流水记录
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("trevi/query")
    Observable<Response<JsonObject>> getRecordList(@Header("Authorization") String authorization,
                                                   @FieldMap Map<String, String> params);

    // 获取转换比例
    @GET("transfer_ratio")
    Observable<Response<JsonObject>> getPayRatio(@Header("Authorization") String authorization);

    /**
     * 获取prize信息
     *
     * @param authorization
     * @return
     */
    @GET("trevi")
    Observable<Response<JsonObject>> trevi(@Header("Authorization") String authorization);

    /**
     * 许愿
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("trevi/wish")
    Observable<Response<JsonObject>> wish(@Header("Authorization") String authorization,
                                          @FieldMap Map<String, String> params);

    /**
     * 修改账户信息
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> putAccount(@Header("Authorization") String authorization,
                                                @FieldMap Map<String, String> params);

    /**
     * 获取用户账户
     *
     * @param authorization
     * @return
     */
    @GET("accounts")
    Observable<Response<JsonObject>> getUserAccounts(@Header("Authorization") String authorization);

    /**
     * 设置支付密码
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> setPayPwd(@Header("Authorization") String authorization,
                                               @Field("verification_type") String verification_type,
                                               @Field("pay_password") String pay_password);

    /**
     * 设置支付密码
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("accounts")
    Observable<Response<JsonObject>> setPayPwd(@Header("Authorization") String authorization,
                                               @Field("verification_type") String verification_type,
                                               @Field("pay_password") String pay_password,
                                               @Field("old_pay_password") String old_pay_password);

    /**
     * 获取排行榜
     *
     * @param Authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("rankings")
    Observable<Response<JSONObject>> getRankList(@Header("Authorization") String Authorization,
                                                 @Query("ranking_type") String ranking_type, @Query("range_type") String range_type,
                                                 @Query("offset") int offset, @Query("limit") int limit,
                                                 @Query("hammer_type") String hammerType);

    /**
     * 获取排行榜
     *
     * @param Authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("rankings")
    Observable<Response<JSONObject>> getRankList2(@Header("Authorization") String Authorization,
                                                  @Query("ranking_type") String ranking_type, @Query("range_type") String range_type,
                                                  @Query("offset") int offset, @Query("limit") int limit,
                                                  @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取排行榜
     *
     * @param Authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("rankings")
    Observable<Response<JsonObject>> getRankList(@Header("Authorization") String Authorization,
                                                 @Query("ranking_type") String ranking_type, @Query("range_type") String range_type,
                                                 @Query("offset") int offset, @Query("limit") int limit, @Query("room_id") int room_id);

    /**
     * 获取首页排行榜
     *
     * @param Authorization
     * @return
     */
    @GET("home_ranking")
    Observable<Response<JsonObject>> getHomeRank(@Header("Authorization") String Authorization);

    /**
     * 获取房间幸运排行榜
     *
     * @param Authorization
     * @param offset
     * @param limit
     * @return
     */
    @GET("rooms/lucky_ranking")
    Observable<Response<JSONObject>> getRoomLuckyRank(@Header("Authorization") String Authorization,
                                                      @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取关系信息
     *
     * @param authorization
     * @param user_id
     * @return
     */
    @GET("relationship/{userId}")
    Observable<Response<JsonObject>> getRelationshipInfo(@Header("Authorization") String authorization,
                                                         @Path("userId") String user_id);

    /**
     * 获取首页标签
     *
     * @param authorization
     * @param position
     * @return
     */
    @GET("room_tags")
    Observable<Response<JsonObject>> getHomeTag(@Header("Authorization") String authorization,
                                                @Query("position") String position);

    /**
     * 获取房间列表
     *
     * @param authorization
     * @param tag
     * @return
     */
    @GET("rooms")
    Observable<Response<JsonObject>> getRoomList(@Header("Authorization") String authorization,
                                                 @Query("tag") String tag, @Query("offset") int offset,
                                                 @Query("limit") int limit);

    /**
     * 获取房间详情
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @GET("rooms/{roomId}")
    Observable<Response<JsonObject>> getRoomDetailInfo(@Header("Authorization") String authorization,
                                                       @Path(value = "roomId") String room_id);

    /**
     * 提交house_code加密
     *
     * @param authorization
     * @param room_id
     * @param password
     * @return
     */
    @GET("rooms/{roomId}")
    Observable<Response<JsonObject>> getRoomDetailInfo(@Header("Authorization") String authorization,
                                                       @Path(value = "roomId") String room_id,
                                                       @Query(value = "password") String password);

    /**
     * 获取房间share
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @GET("rooms/{roomId}/share")
    Observable<Response<JsonObject>> getRoomShare(@Header("Authorization") String authorization,
                                                  @Path(value = "roomId") String room_id);

    /**
     * 获取用户在房间的角色
     *
     * @param authorization
     * @param user_id
     * @param room_id
     * @return
     */
    @GET("rooms/{roomId}/roles/{userId}")
    Observable<Response<JsonObject>> getUserRoleInfo(@Header("Authorization") String authorization,
                                                     @Path(value = "userId") String user_id,
                                                     @Path(value = "roomId") String room_id);

    /**
     * 进入房间
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @POST("rooms/{roomId}/enter")
    Observable<Response<ResponseBody>> postRoomEnter(@Header("Authorization") String authorization,
                                                     @Path(value = "roomId") String room_id);

    /**
     * 离开房间
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @POST("rooms/{roomId}/leave")
    Observable<Response<ResponseBody>> postRoomLeave(@Header("Authorization") String authorization,
                                                     @Path(value = "roomId") String room_id);

    /**
     * 获取房间声网token
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @GET("rooms/{roomId}/agora_token")
    Observable<Response<JsonObject>> getRoomAgoraToken(@Header("Authorization") String authorization,
                                                       @Path(value = "roomId") String room_id);

    /**
     * 获取声网RTM token
     *
     * @param user_id
     * @param channel_name
     * @return
     */
    @GET("agora/token/{user_id}/{channel_name}")
    Observable<Response<JsonObject>> getRtmTokenInfo(@Path(value = "user_id") String user_id,
                                                     @Path(value = "channel_name") String channel_name);

    /**
     * 获取房间管理
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @GET("rooms/{roomId}/managers")
    Observable<Response<JsonObject>> getRoomManage(@Header("Authorization") String authorization,
                                                   @Path(value = "roomId") String room_id,
                                                   @Query(value = "offset") int offset, @Query(value = "limit") int limit);

    /**
     * 设置房间管理
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/managers")
    Observable<Response<ResponseBody>> putRoomManage(@Header("Authorization") String authorization,
                                                     @Path(value = "roomId") String room_id, @Field(value = "user_id") String user_id);

    /**
     * 删除房间管理
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "rooms/{roomId}/managers")
    Observable<Response<ResponseBody>> deleteRoomManage(@Header("Authorization") String authorization,
                                                        @Path(value = "roomId") String room_id, @Body Map<String, String> params);

    /**
     * 房间静麦
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<ResponseBody>> upRoomComment(@Header("Authorization") String authorization,
                                                     @Path(value = "roomId") String room_id, @Field("is_mute") int is_mute);

    /**
     * 房间消息通知发布
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<ResponseBody>> upRoomNotice(@Header("Authorization") String authorization,
                                                    @Path(value = "roomId") String room_id,
                                                    @Field(value = "announcement_title") String announcement_title,
                                                    @Field(value = "announcement_content") String announcement_content);

    /**
     * 房间上麦
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upRoomUpMic(@Header("Authorization") String authorization,
                                                   @Path(value = "roomId") String room_id, @Path(value = "micId") String mic_id,
                                                   @Field(value = "lineup_on") String lineup_on);

    /**
     * 清除麦 礼物
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> clearGiftMic(@Header("Authorization") String authorization,
                                                    @Path(value = "roomId") String room_id, @Path(value = "micId") String mic_id,
                                                    @Field(value = "clear_gift") int clear_gift);

    /**
     * 房间配置
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}")
    Observable<Response<JsonObject>> upRoomSetting(@Header("Authorization") String authorization,
                                                   @Path(value = "roomId") String room_id,
                                                   @FieldMap Map<String, String> params);

    /**
     * 举报
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("report")
    Observable<Response<ResponseBody>> postReport(@Header("Authorization") String authorization,
                                                  @FieldMap Map<String, String> params);

    /**
     * 获取系统配置
     *
     * @return
     */
    @GET("system_config")
    Observable<Response<JsonObject>> getSystemConfig(@Header("Authorization") String authorization);

    /**
     * 房间下麦
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upRoomDownMic(@Header("Authorization") String authorization,
                                                     @Path(value = "roomId") String room_id,
                                                     @Field(value = "lineup_off") String lineup_off, @Path("micId") String micId);

    /**
     * 释放麦位
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> downMicInfo(@Header("Authorization") String Authorization,
                                                   @Path(value = "roomId") String room_id, @Path("micId") String micId,
                                                   @Field(value = "release") String release);

    /**
     * 释放麦位同步
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Call<ResponseBody> downMicInfoSync(@Header("Authorization") String Authorization,
                                       @Path(value = "roomId") int room_id, @Path("micId") int micId,
                                       @Field(value = "release") String release);

    /**
     * 房间占麦
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> upMicInfo(@Header("Authorization") String Authorization,
                                                 @Path(value = "roomId") String room_id, @Path("micId") String micId,
                                                 @Field(value = "acquire") String acquire);

    /**
     * 房间占麦同步
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Call<ResponseBody> upMicInfoSync(@Header("Authorization") String Authorization,
                                     @Path(value = "roomId") int room_id, @Path("micId") int micId,
                                     @Field(value = "acquire") String acquire);

    /**
     * 房间禁麦
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> takeMicMute(@Header("Authorization") String Authorization,
                                                   @Path(value = "roomId") String room_id, @Path("micId") String micId,
                                                   @Field("mute") int mute);

    /**
     * 房间锁麦
     *
     * @param Authorization
     * @param room_id
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/microphones/{micId}")
    Observable<Response<ResponseBody>> takeMicLock(@Header("Authorization") String Authorization,
                                                   @Path(value = "roomId") String room_id, @Path("micId") String micId,
                                                   @Field("lock") int lock);

    /**
     * 获取房间上麦用户列表
     *
     * @param authorization
     * @return
     */
    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomUpMicList(@Header("Authorization") String authorization,
                                                      @Path(value = "roomId") String room_id,
                                                      @Query(value = "offset") int offset, @Query(value = "limit") int limit,
                                                      @Query(value = "lineup_info_only") int lineup_info_only);

    /**
     * 获取房间上麦用户列表
     *
     * @param authorization
     * @return
     */
    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomUpMicList(@Header("Authorization") String authorization,
                                                      @Path(value = "roomId") String room_id,
                                                      @Query(value = "offset") int offset, @Query(value = "limit") int limit);

    /**
     * 获取房间上麦用户列表
     *
     * @param authorization
     * @return
     */
    @GET("rooms/{roomId}/microphones")
    Observable<Response<JsonObject>> getRoomMicList(@Header("Authorization") String authorization,
                                                    @Path(value = "roomId") String room_id);

    /**
     * 获取房间黑名单列表
     *
     * @param authorization
     * @return
     */
    @GET("rooms/{roomId}/blacklist")
    Observable<Response<JsonObject>> getRoomBlackList(@Header("Authorization") String authorization,
                                                      @Path(value = "roomId") String room_id,
                                                      @Query(value = "offset") int offset, @Query(value = "limit") int limit);

    /**
     * 添加房间黑名单
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("rooms/{roomId}/blacklist")
    Observable<Response<ResponseBody>> putRoomBlackList(@Header("Authorization") String authorization,
                                                        @Path(value = "roomId") String room_id, @Field(value = "user_id") String user_id);

    /**
     * 删除房间黑名单
     *
     * @param authorization
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "rooms/{roomId}/blacklist")
    Observable<Response<ResponseBody>> unPushRoomBlackList(@Header("Authorization") String authorization,
                                                           @Path(value = "roomId") String room_id, @Body Map<String, String> params);

    /**
     * 获取房间收益
     *
     * @param authorization
     * @return
     */
    @GET("rooms/{roomId}/revenue")
    Observable<Response<JsonObject>> getRoomRevenue(@Header("Authorization") String authorization,
                                                    @Path(value = "roomId") String room_id, @Query(value = "start") String start,
                                                    @Query(value = "end") String end);

    /**
     * 获取房间PK模式
     *
     * @param authorization
     * @return
     */
    @GET("pk_mode")
    Observable<Response<JsonObject>> getRoomPKMode(@Header("Authorization") String authorization,
                                                   @Query(value = "room_id") String room_id);

    /**
     * 获取宝箱规则
     *
     * @param authorization
     * @return
     */
    @GET
    Observable<Response<JsonObject>> getBoxRule(@Header("Authorization") String authorization,
                                                @Url String url);

    /**
     * 获取掉落池
     *
     * @param authorization
     * @return
     */
    @GET("lucky/pool_prize")
    Observable<Response<JsonObject>> getPrizePool(@Header("Authorization") String authorization,
                                                  @Query(value = "hammer_type") String hammer_type);

    /**
     * 抽奖
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("get_lucky")
    Observable<Response<JsonObject>> postGetLucky(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 获取逃跑记录
     *
     * @param authorization
     * @return
     */
    @GET("get_lucky_logs")
    Observable<Response<JsonObject>> getCallList(@Header("Authorization") String authorization,
                                                 @Query("sort_type") String sort_type, @Query("offset") int offset,
                                                 @Query("limit") int limit, @Query(value = "hammer_type") String hammer_type,
                                                 @Query(value = "by_smash") String by_smash);

    /**
     * 获取我的战利品
     *
     * @param authorization
     * @return
     */
    @GET("get_lucky_logs")
    Observable<Response<JsonObject>> getWinRecordList(@Header("Authorization") String authorization,
                                                      @Query("sort_type") String sort_type, @Query("offset") int offset,
                                                      @Query("limit") int limit, @Query(value = "hammer_type") String hammer_type);

    /**
     * 召唤
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("buy_call")
    Observable<Response<JsonObject>> postCall(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 提交但第三方支付
     *
     * @param authorization
     * @param transaction_id
     * @param sign
     * @param status
     * @return
     */
    @FormUrlEncoded
    @POST("post_recharge")
    Observable<Response<JsonObject>> postRechargeOk(@Header("Authorization") String authorization,
                                                    @Field("transaction_id") String transaction_id,
                                                    @Field("sign") String sign, @Field("status") String status);

    /**
     * 提交但第三方支付
     *
     * @param authorization
     * @param transaction_id
     * @param sign
     * @return
     */
    @FormUrlEncoded
    @POST("post_recharge")
    Observable<Response<JsonObject>> postRechargeOk(@Header("Authorization") String authorization,
                                                    @Field("transaction_id") String transaction_id,
                                                    @Field("sign") String sign);

    /**
     * 唤醒第三方支付
     *
     * @param authorization
     * @param transaction_id
     * @param sign
     * @param amount
     * @param recharge_channel
     * @return
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<Response<JsonObject>> postRecharge(@Header("Authorization") String authorization,
                                                  @Field("transaction_id") String transaction_id,
                                                  @Field("sign") String sign, @Field("amount") String amount,
                                                  @Field("recharge_channel") String recharge_channel);

    /**
     * 唤醒第三方支付
     *
     * @param authorization
     * @param transaction_id
     * @param sign
     * @param amount
     * @param recharge_channel
     * @param pay_type
     * @return
     */
    @FormUrlEncoded
    @POST("recharge")
    Observable<Response<JsonObject>> postRecharge(@Header("Authorization") String authorization,
                                                  @Field("transaction_id") String transaction_id,
                                                  @Field("sign") String sign, @Field("amount") String amount,
                                                  @Field("recharge_channel") String recharge_channel,
                                                  @Field("pay_type") String pay_type);

    /**
     * 请求开宝箱
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("battery")
    Observable<Response<JsonObject>> battery(@Header("Authorization") String authorization,
                                             @Field("transaction_id") String transaction_id, @Field("sign") String sign,
                                             @Field("room_id") String room_id, @Field("amount") int count,
                                             @Field("hammer_type") String hammer_id);

    /**
     * 购买锤子
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("buy_hammer")
    Observable<Response<JsonObject>> postBuyHammer(@Header("Authorization") String authorization,
                                                   @Field("transaction_id") String transaction_id, @Field("sign") String sign,
                                                   @Field("count") int count, @Field("hammer_type") String hammer_type);

    /**
     * 获取抢板凳信息
     *
     * @param authorization
     * @param room_id
     * @return
     */
    @GET("turntable")
    Observable<Response<JsonObject>> getGrabStoolInfo(@Header("Authorization") String authorization,
                                                      @Query("room_id") String room_id);

    /**
     * 根据转盘id获取抢板凳信息
     *
     * @param authorization
     * @param turntable_id
     * @return
     */
    @GET("turntable/{turntable_id}")
    Observable<Response<JsonObject>> getGrabStoolInfoByTurntableId(@Header("Authorization") String authorization,
                                                                   @Path("turntable_id") String turntable_id);

    /**
     * 发起抢板凳
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("turntable")
    Observable<Response<JsonObject>> startGrabStool(@Header("Authorization") String authorization,
                                                    @Field("sign") String sign, @Field("room_id") String room_id,
                                                    @Field("amount") String amount, @Field("num") String num,
                                                    @Field("reborn") String reborn);

    /**
     * 加入抢板凳
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("join_turntable")
    Observable<Response<JsonObject>> join_turntable(@Header("Authorization") String authorization,
                                                    @Field("sign") String sign, @Field("transaction_id") String transaction_id,
                                                    @Field("turntable_id") String turntable_id, @Field("amount") String amount,
                                                    @Field("reborn") int reborn);

    /**
     * 取消抢板凳
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("cancel_turntable")
    Observable<Response<JsonObject>> cancel_turntable(@Header("Authorization") String authorization,
                                                      @Field("sign") String sign, @Field("turntable_id") String turntable_id);

    /**
     * 通知本方操作
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("call/operation")
    Observable<Response<JsonObject>> operation(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 通知语音
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("call/notify")
    Observable<Response<JsonObject>> sendNotify(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 获取音乐列表
     *
     * @param authorization
     * @return
     */
    @GET("upload/music.m3u")
    Observable<Response<JsonObject>> getMusicList(@Header("Authorization") String authorization);

    /**
     * token
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("call/token")
    Observable<Response<JsonObject>> getRtcToken(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * PK
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("pk_mode")
    Observable<Response<JsonObject>> startRoomPK(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * PK取消
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("pk_mode/cancel")
    Observable<Response<JsonObject>> cancelRoomPK(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * PK加入
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("pk_mode/join")
    Observable<Response<JsonObject>> joinRoomPK(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 开启PK宝箱
     *
     * @param authorization
     * @param pk
     * @param sign
     * @return
     */
    @GET("pk_mode/{pk}/open")
    Observable<Response<JsonObject>> openPkBox(@Header("Authorization") String authorization,
                                               @Path("pk") String pk, @Query("sign") String sign);

    /**
     * 中奖池流水
     *
     * @param authorization
     * @param hammer_type
     * @return
     */
    @GET("prizes")
    Observable<Response<JsonObject>> getSmashAwardPoolList(@Header("Authorization") String authorization,
                                                           @Query("offset") int offset, @Query("limit") int limit, @Query("hammer_type") String hammer_type);

    /**
     * 敏感词过滤
     *
     * @param authorization
     * @param text
     * @return
     */
    @GET("sensitive_word")
    Observable<Response<JsonObject>> getSensitiveWord(@Header("Authorization") String authorization,
                                                      @Query("text") String text);

    /**
     * 提交标签
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("tags/own")
    Observable<Response<JsonObject>> sendTags(@Header("Authorization") String authorization,
                                              @FieldMap Map<String, String> params);

    /**
     * 获取标签
     *
     * @param authorization
     * @return
     */
    @GET("tags/all")
    Observable<Response<JsonObject>> getAllTagsList(@Header("Authorization") String authorization);

    /**
     * 获取标签
     *
     * @param authorization
     * @return
     */
    @GET("tags/all")
    Observable<Response<JsonObject>> getAllTagsList(@Header("Authorization") String authorization,
                                                    @Query("tid") String tid);

    /**
     * 获取标签
     *
     * @param authorization
     * @return
     */
    @GET("tags/own")
    Observable<Response<JsonObject>> getOwnTagsList(@Header("Authorization") String authorization);

    /**
     * 获取标签
     *
     * @param authorization
     * @return
     */
    @GET("tags/own")
    Observable<Response<JsonObject>> getOwnTagsList(@Header("Authorization") String authorization,
                                                    @Query("tid") String tid);

    /**
     * TV登录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/tv/login")
    Observable<Response<JsonObject>> textSetting(@FieldMap Map<String, String> params);

    /**
     * 获取选择用户列表
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("tags/perk")
    Observable<Response<JsonObject>> getChooseList(@Header("Authorization") String authorization,
                                                   @FieldMap Map<String, String> params);

    /**
     * 获取推荐列表
     *
     * @param authorization
     * @return
     */
    @GET("tags/user")
    Observable<Response<JsonObject>> getRecommentList(@Header("Authorization") String authorization,
                                                      @Query("func") String func, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取速配列表
     *
     * @param authorization
     * @return
     */
    @GET("tags/beau")
    Observable<Response<JsonObject>> getSpeedDating(@Header("Authorization") String authorization);

    /**
     * 设置消息费用
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("user/msgfee")
    Observable<Response<JsonObject>> setMsgfee(@Header("Authorization") String authorization,
                                               @FieldMap Map<String, String> params);

    /**
     * 上传经纬度
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("Article/location")
    Observable<Response<ResponseBody>> uploadLngLat(@Header("Authorization") String authorization,
                                                    @FieldMap Map<String, Object> params);

    /**
     * 获取关注的动态
     *
     * @param authorization
     * @return
     */
    @GET("Article/followAnnounce")
    Observable<Response<JsonObject>> getFocusList(@Header("Authorization") String authorization,
                                                  @Query("size") int offset, @Query("page") int limit, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取访客列表
     *
     * @param authorization
     * @return
     */
    @GET("Article/visitor")
    Observable<Response<JsonObject>> getVisitorList(@Header("Authorization") String authorization,
                                                    @Query("size") int offset, @Query("page") int limit, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取朋友圈消息提醒 /inform:get
     *
     * @param authorization
     * @return
     */
    @GET("Article/inform")
    Observable<Response<JsonObject>> getCommentNotices(@Header("Authorization") String authorization);

    /**
     * 获取其他人的朋友圈
     *
     * @param authorization
     * @return
     */
    @GET("Article/userAnnounce")
    Observable<Response<JsonObject>> getOtherFriendCircle(@Header("Authorization") String authorization,
                                                          @Query("user_id") int user_id, @Query("size") int offset, @Query("page") int limit);

    /**
     * 获取朋友圈
     *
     * @param authorization
     * @return
     */
    @GET("Article/announce")
    Observable<Response<JsonObject>> getUserFriendCircle(@Header("Authorization") String authorization,
                                                         @Query("type") int user_id, @Query("size") int offset,
                                                         @Query("page") int limit, @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 获取朋友圈详情
     *
     * @param authorization
     * @param id
     * @return
     */
    @GET("Article/announceDetail")
    Observable<Response<JsonObject>> getFriendDetail(@Header("Authorization") String authorization,
                                                     @Query("id") String id);

    /**
     * 发布朋友圈
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Article/announce")
    Observable<Response<ResponseBody>> issueFriendCircle(@Header("Authorization") String authorization,
                                                         @FieldMap Map<String, String> params);

    /**
     * 通过用户id 获取家族成员
     *
     * @param authorization
     * @return
     */
    @GET("family/labor")
    Observable<Response<JsonObject>> getSociatyList(@Header("Authorization") String authorization,
                                                    @Query("type") String user_id, @Query("user_id") String param, @Query("size") int offset,
                                                    @Query("page") int limit);

    /**
     * 家族邀请操作
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("family/labor")
    Observable<Response<JsonObject>> oprationInvisitors(@Header("Authorization") String authorization,
                                                        @FieldMap Map<String, String> params);

    /**
     * 删除家族队员
     *
     * @param authorization
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "family/labor")
    Observable<Response<JsonObject>> removeMombers(@Header("Authorization") String authorization,
                                                   @Query("user_id") String user_id);

    /**
     * 家族成员邀请信息
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("family/inform")
    Observable<Response<JsonObject>> sendInvisit(@Header("Authorization") String authorization,
                                                 @FieldMap Map<String, String> params);

    /**
     * 修改家族信息
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @PUT("family/labor")
    Observable<Response<ResponseBody>> updateSociatyInstruction(@Header("Authorization") String authorization,
                                                                @FieldMap Map<String, Object> params);

    /**
     * 删除朋友圈
     *
     * @param authorization
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "Article/announce")
    Observable<Response<JsonObject>> deleteFriend(@Header("Authorization") String authorization,
                                                  @Query("id") String id);

    /**
     * 举报弹窗列表
     *
     * @param authorization
     * @return
     */
    @GET("auditeelist")
    Observable<Response<JsonObject>> getAuditeeList(@Header("Authorization") String authorization);

    /**
     * 朋友圈赠送
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("Article/give")
    Observable<Response<JsonObject>> giveGoods(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 删除评论
     *
     * @param authorization
     * @return
     */
    @HTTP(method = "DELETE", hasBody = true, path = "Article/comment")
    Observable<Response<JsonObject>> deleteComment(@Header("Authorization") String authorization,
                                                   @Query("pk") String id);

    /**
     * 提交认证
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("face/dect")
    Observable<Response<JsonObject>> getAuthencation(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, String> params);

    /**
     * 添加访客记录
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("Article/visitor")
    Observable<Response<JsonObject>> addVisitors(@Header("Authorization") String authorization,
                                                 @FieldMap Map<String, String> params);

    /**
     * 发送设置认证
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("user/feature")
    Observable<Response<JsonObject>> sendAuther(@Header("Authorization") String authorization,
                                                @FieldMap Map<String, String> params);

    /**
     * 发送评论
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("Article/comment")
    Observable<Response<JsonObject>> sendCommentList(@Header("Authorization") String authorization,
                                                     @FieldMap Map<String, String> params);

    /**
     * 获取评论
     *
     * @param authorization
     * @return
     */
    @GET("Article/comment")
    Observable<Response<JsonObject>> getCommentList(@Header("Authorization") String authorization,
                                                    @Query("ID") String ID, @Query("get") String get, @Query("second") String second,
                                                    @Query("size") int offset, @Query("page") int limit);

    /**
     * 设置单身模式
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("user/singlemode")
    Observable<Response<JsonObject>> setGift(@Header("Authorization") String authorization,
                                             @FieldMap Map<String, String> params);

    /**
     * 获取单身模式状态
     *
     * @param authorization
     * @param other
     * @return
     */
    @GET("user/singlemode")
    Observable<Response<JsonObject>> getGiftStatus(@Header("Authorization") String authorization,
                                                   @Query("other") String other);

    /**
     * 设置隐身模式
     *
     * @param authorization
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/stealthmode")
    Observable<Response<JsonObject>> setLocationStatus(@Header("Authorization") String authorization,
                                                       @FieldMap Map<String, String> params);

    /**
     * 青少年模式设置
     *
     * @param authorization
     * @param params
     */
    @FormUrlEncoded
    @POST("user/teenmodel")
    Observable<Response<JsonObject>> upYoung(@Header("Authorization") String authorization, @FieldMap Map<String, String> params);

    /**
     * 获取加入、创建、申请、邀请父族列表
     *
     * @param authorization
     * @return
     */
    @GET("family/labor")
    Observable<Response<JsonObject>> getSociatyList(@Header("Authorization") String authorization,
                                                    @Query("type") String type, @Query("size") int offset, @Query("page") int limit);

    /**
     * 搜索家族
     *
     * @param authorization
     * @return
     */
    @GET("family/laborSearch")
    Observable<Response<JsonObject>> searchSociatyList(@Header("Authorization") String authorization,
                                                       @Query("search") String search);

    /**
     * 家族设置
     *
     * @param authorization
     * @param params
     */
    @FormUrlEncoded
    @POST("family/setting")
    Observable<Response<JsonObject>> preventSetting(@Header("Authorization") String authorization,
                                                    @FieldMap Map<String, String> params);

    /**
     * 取消家族设置
     *
     * @param authorization
     * @param params
     */
    @FormUrlEncoded
    @PUT("family/setting")
    Observable<Response<ResponseBody>> preventCancelSetting(@Header("Authorization") String authorization,
                                                            @FieldMap Map<String, Object> params);

    /**
     * 修改私聊设置
     *
     * @param authorization
     * @param params
     */
    @FormUrlEncoded
    @POST("Chatting/setting")
    Observable<Response<JsonObject>> setChattingSetting(@Header("Authorization") String authorization,
                                                        @FieldMap Map<String, String> params);

    /**
     * 获取私聊设置
     *
     * @param authorization
     * @param state
     */
    @GET("Chatting/setting")
    Observable<Response<JsonObject>> getChattingSetting(@Header("Authorization") String authorization,
                                                        @Query("state") int state);

    /**
     * 获取私聊设置
     *
     * @param authorization
     * @param state
     * @param user_id
     */
    @GET("Chatting/setting")
    Observable<Response<JsonObject>> getChattingSetting(@Header("Authorization") String authorization,
                                                        @Query("state") int state, @Query("user_id") String user_id);

    /**
     * 接编成功后通知
     *
     * @param authorization
     * @param params
     */
    @FormUrlEncoded
    @POST("Chatting/log")
    Observable<Response<JsonObject>> noticeChattingSetting(@Header("Authorization") String authorization,
                                                           @FieldMap Map<String, String> params);

    /**
     * 获取家族邀请用户列表
     *
     * @param authorization
     */
    @GET("family/inviteUser")
    Observable<Response<JsonObject>> getInviteUserList(@Header("Authorization") String authorization,
                                                       @Query("state") String state, @Query("size") int offset, @Query("page") int limit);

    /**
     * 搜索家族邀请用户
     *
     * @param authorization
     */
    @GET("family/inviteUser")
    Observable<Response<JsonObject>> getInviteSearchUserList(@Header("Authorization") String authorization,
                                                             @Query("state") String state, @Query("search") String search, @Query("size") int offset, @Query("page") int limit);

    /**
     * 搜索家族成员
     *
     * @param authorization
     */
    @GET("family/userSearch")
    Observable<Response<JsonObject>> searchMembers(@Header("Authorization") String authorization,
                                                   @Query("search") String search, @Query("family") String family);

    /**
     * 家族申请
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("family/apply")
    Observable<Response<JsonObject>> sociatyApply(@Header("Authorization") String authorization,
                                                  @FieldMap Map<String, String> params);

    /**
     * 会长申请列表家族申请
     *
     * @param authorization
     */
    @GET("family/userSetting")
    Observable<Response<JsonObject>> getApplyListNew(@Header("Authorization") String authorization);

    /**
     * 会长申请列表家族申请
     *
     * @param authorization
     */
    @GET("family/apply")
    Observable<Response<JsonObject>> getApplyList(@Header("Authorization") String authorization, @Query("size") int offset, @Query("page") int limit);

    /**
     * 同意或拒绝家族申请
     *
     * @param authorization
     */
    @HTTP(method = "DELETE", hasBody = true, path = "family/userSetting")
    Observable<Response<JsonObject>> removeApply(@Header("Authorization") String authorization,
                                                 @Query("apply") String id);

    /**
     * 退出家族
     *
     * @param authorization
     */
    @HTTP(method = "DELETE", hasBody = true, path = "family/user")
    Observable<Response<JsonObject>> exitSociaty(@Header("Authorization") String authorization);

    /**
     * 获取家族邀请消息历史
     *
     * @param authorization
     */
    @GET("family/inform")
    Observable<Response<JsonObject>> getHistoryMessageList(@Header("Authorization") String authorization);

    /**
     * 会长的家族成员
     *
     * @param authorization
     */
    @GET("family/user")
    Observable<Response<JsonObject>> getSociatyMembersList(@Header("Authorization") String authorization,
                                                           @Query("family") String family, @Query("size") int offset, @Query("page") int limit);

    /**
     * 会长的家族成员
     *
     * @param authorization
     */
    @GET("family/user")
    Observable<Response<JsonObject>> getSociatyMembersList(@Header("Authorization") String authorization,
                                                           @Query("family") String family, @Query("size") int offset, @Query("page") int limit,
                                                           @Query(value = "need_online_room") String needOnlineRoom);

    /**
     * 踢出成员列表
     *
     * @param authorization
     * @return
     */
    @GET("family/kickUser")
    Observable<Response<JsonObject>> getKickUser(@Header("Authorization") String authorization,
                                                 @Query("size") int offset, @Query("page") int limit);

    /**
     * 设置加人权限
     *
     * @param authorization
     * @return
     */
    @FormUrlEncoded
    @POST("whitelist")
    Observable<Response<JsonObject>> whitelist(@Header("Authorization") String authorization,
                                               @FieldMap Map<String, String> params);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> download2(@Url String url);

    /**
     * 检查更新
     *
     * @param authorization
     * @return
     */
    @GET("check_for_update")
    Observable<Response<JsonObject>> checkUpdate(@Header("Authorization") String authorization);

    /**
     * 检查更新
     *
     * @param client_version
     * @param platform
     * @return
     */
    @GET("check_for_update")
    Observable<Response<JsonObject>> check_for_update(@Header("client_version") String client_version,
                                                      @Header("platform") String platform);

    /**
     * 游戏收益
     *
     * @param authorization
     * @return
     */
    @GET("rooms/game_benefit")
    Observable<Response<JsonObject>> getGameIncomeRecord(@Header("Authorization") String authorization,
                                                         @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 游戏记录
     *
     * @param authorization
     * @return
     */
    @GET("rooms/game_record")
    Observable<Response<JsonObject>> getGameRecord(@Header("Authorization") String authorization,
                                                   @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取转账记录
     *
     * @param authorization
     * @return
     */
    @GET("transfer_record")
    Observable<Response<JsonObject>> getTransferRecord(@Header("Authorization") String authorization,
                                                       @Query("offset") int offset, @Query("limit") int limit);

    // 兑换宝箱券
    @GET("exchange_box_ticket")
    Observable<Response<JSONObject>> getConponTicket(@Header("Authorization") String authorization);
}

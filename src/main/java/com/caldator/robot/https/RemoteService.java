/*
 * Declares the app server's HTTP calls for Retrofit. Each call returns an rx Observable of Result,
 * so nothing is sent until it is subscribed. ApiCallback can consume any of them, sending code 0
 * to onSuccess and every other code or transport error to onFailure. Parameters travel as form
 * fields, query parameters, a converted body or multipart parts, as each annotation says. Several
 * paths are bound twice with different parameters or answer types: register, bindingCommon,
 * backupMapList and app/equip/command. The last is what RobotLink.send calls through robotCommand.
 */
package com.caldator.robot.https;

import com.caldator.robot.bean.ClearRecordEntity;
import com.caldator.robot.bean.RecordStatsEntity;

import com.caldator.robot.bean.AppConfig;
import com.caldator.robot.bean.BaseBean;
import com.caldator.robot.bean.CheckBindingInfo;
import com.caldator.robot.bean.CleanHistoryData;
import com.caldator.robot.bean.ReductionMapEntity;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.bean.MessageReceived;
import com.caldator.robot.bean.Result;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.bean.RobotErrorInfo;
import com.caldator.robot.bean.ToothBrushRecord;
import com.caldator.robot.bean.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The app server's REST API (accounts, device list, binding, sharing, messages, map backups,
 * app config). Every answer is a {@link Result}; the session token goes in the "token" header.
 */
public interface RemoteService {

    // ---- account
    @POST("app/user/register")
    Observable<Result<Object>> register(@Body Map<String, Object> params);

    /**
     * Same endpoint as the plain register, plus a euLevel query parameter that Retrofit sends as
     * true or false.
     */
    @POST("app/user/register")
    Observable<Result<Object>> register(@Query("euLevel") boolean isEuLevelCounty, @Body Map<String, Object> params);

    /**
     * Sends the credentials as a converted body and answers with the UserInfo of the account.
     */
    @POST("app/user/login")
    Observable<Result<UserInfo>> login(@Body Map<String, String> params);

    /**
     * A form post: the token goes in a header and the username as a form field.
     */
    @FormUrlEncoded
    @POST("app/user/logout")
    Observable<Result<Object>> logout(@Header("token") String token, @Field("username") String username);

    /**
     * Posts the nickname for the account named by username.
     */
    @FormUrlEncoded
    @POST("app/user/updateNickName")
    Observable<Result<Object>> updateNickName(@Header("token") String token, @Field("username") String username,
                                              @Field("nickname") String nickname);

    /**
     * Takes a free-form body map, converted as a whole, plus the session token.
     */
    @POST("app/user/updateAccount")
    Observable<Result<Object>> updateAccount(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * Posts a userId for the account named by username.
     */
    @FormUrlEncoded
    @POST("app/user/updateUserIdByUsername")
    Observable<Result<Object>> updateUserIdByUsername(@Header("token") String token, @Field("username") String username,
                                                      @Field("userId") String userId);

    /**
     * A multipart upload: each PartMap entry becomes its own part, username is a part of its own,
     * and each element of the list is added as a part with its own headers, so the list takes no
     * part name.
     */
    @Multipart
    @POST("app/log/upload")
    Observable<Result<Object>> uploadFiles(@PartMap Map<String, String> params, @Part("username") RequestBody username,
                                           @Part List<MultipartBody.Part> files);

    // ---- devices
    @GET("app/equip/list")
    Observable<Result<DeviceListInfo>> getEquips(@Header("token") String token, @Query("username") String username,
                                                 @QueryMap Map<String, Integer> params);

    /**
     * Posts sn and an int type for the account; Retrofit leaves any null string field out of the
     * form.
     */
    @FormUrlEncoded
    @POST("app/equip/delete")
    Observable<Result<Object>> delete(@Header("token") String token, @Field("username") String username,
                                      @Field("sn") String sn, @Field("type") int type);

    /**
     * Posts the new name for device sn; a null name is left out of the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("app/equip/rename")
    Observable<Result<Object>> rename(@Header("token") String token, @Field("username") String username,
                                      @Field("sn") String sn, @Field("name") String name);

    /**
     * Needs only the token header and sn.
     */
    @FormUrlEncoded
    @POST("app/equip/reset")
    Observable<Result<Object>> reset(@Header("token") String token, @Field("sn") String sn);

    /** A command to a D500/M7pro robot (e.g. "setledswitch", "reboot"); the screen hands its answer on to RobotLink (21024). */
    @FormUrlEncoded
    @POST("app/equip/command")
    Observable<Result<Integer>> setVoiceLightAndReboot(@Header("token") String token, @Field("sn") String sn,
                                                       @Field("username") String username, @Field("command") String command,
                                                       @Field("value") Object value);

    /** The same command API where the robot answers with what it holds (its status, map or zones): RobotLink posts it. */
    @FormUrlEncoded
    @POST("app/equip/command")
    Observable<Result<com.google.gson.JsonElement>> robotCommand(@Header("token") String token, @Field("sn") String sn,
                                                                 @Field("username") String username, @Field("command") String command,
                                                                 @Field("value") Object value);

    /**
     * Queries by uuid and model; Retrofit drops a null query value from the URL.
     */
    @GET("app/equip/info")
    Observable<Result<RoborInfo>> queryRoborInfo(@Header("token") String token, @Query("username") String username,
                                                 @Query("uuid") String uuid, @Query("model") String machineModel);

    /**
     * The QueryMap adds each entry as its own query parameter next to sn; Retrofit rejects a null
     * key or value there.
     */
    @GET("app/equip/errors")
    Observable<Result<BaseBean<RobotErrorInfo>>> checkRobotInfo(@Header("token") String token, @Query("sn") String sn,
                                                                @QueryMap Map<String, Object> params);

    /** The products that can be added (the "add device" screen). */
    @GET("app/goods/list")
    Observable<Result<List<DeviceListInfo.ContentBean>>> getGoodsList();

    /**
     * Takes no token header; a null type is left out of the query.
     */
    @GET("app/goods/check")
    Observable<Result<CheckBindingInfo>> checkGoods(@Query("sn") String sn, @Query("type") Integer type);

    // ---- binding
    @POST("appInit/binding")
    Observable<Result<Map<String, Integer>>> binding(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * Answers with a map of Booleans keyed by name, so callers read the flag they need and must
     * allow for a missing key.
     */
    @GET("appInit/bindingResult")
    Observable<Result<Map<String, Boolean>>> bindingResult(@Header("token") String token, @Query("username") String username,
                                                           @Query("sn") String sn);

    /**
     * The six-field form of bindingCommon; it answers with a RoborInfo.
     */
    @FormUrlEncoded
    @POST("app/equip/bindingCommon")
    Observable<Result<RoborInfo>> bindingCommon(@Header("token") String token, @Field("username") String username,
                                                @Field("sn") String sn, @Field("type") String type,
                                                @Field("model") String model, @Field("bindingName") String bindingName);

    /**
     * Same path with jump and code fields as well. Null values among them are left out of the
     * form, so with both null this sends the same request as the shorter overload.
     */
    @FormUrlEncoded
    @POST("app/equip/bindingCommon")
    Observable<Result<RoborInfo>> bindingCommon(@Header("token") String token, @Field("username") String username,
                                                @Field("sn") String sn, @Field("type") String type,
                                                @Field("model") String model, @Field("bindingName") String bindingName,
                                                @Field("jump") String jump, @Field("code") String code);

    /**
     * Posts a body map instead of form fields, unlike the bindingCommon calls.
     */
    @POST("app/equip/bindingShanchuan")
    Observable<Result<Object>> bindingShanchuan(@Header("token") String token, @Body Map<String, Object> params);

    // ---- sharing and messages
    @FormUrlEncoded
    @POST("app/share/robot")
    Observable<Result<Integer>> shareRobot(@Header("token") String token, @Field("type") int type, @Field("sn") String sn,
                                           @Field("username") String username, @Field("toAccount") String toAccount);

    /**
     * Sends homeId as a long form field alongside type, sn, from and username; it answers with an
     * Integer.
     */
    @FormUrlEncoded
    @POST("app/share/robotByCode")
    Observable<Result<Integer>> shareRobotByCode(@Header("token") String token, @Field("type") int type, @Field("sn") String sn,
                                                 @Field("from") String from, @Field("username") String username,
                                                 @Field("homeId") long homeId);

    /**
     * Posts the account and sn on behalf of username.
     */
    @FormUrlEncoded
    @POST("app/share/deleteUser")
    Observable<Result<Object>> deleteShareUsers(@Header("token") String token, @Field("username") String username,
                                                @Field("account") String account, @Field("sn") String sn);

    /**
     * Page, size and type are boxed, so any of them left null is dropped from the query.
     */
    @GET("app/share/messages")
    Observable<Result<MessageReceived>> getShareMessage(@Header("token") String token, @Query("page") Integer pageNo,
                                                        @Query("username") String username, @Query("size") Integer pageSize,
                                                        @Query("type") Integer type);

    /**
     * The ids and isAgree are boxed, so a null one is not sent at all.
     */
    @FormUrlEncoded
    @POST("app/share/affirm")
    Observable<Result<Object>> shareRobotAffirm(@Header("token") String token, @Field("robotShareId") Integer robotShareId,
                                                @Field("cleanId") Integer cleanId, @Field("username") String username,
                                                @Field("isAgree") Boolean isAgree);

    // ---- app
    @GET("app/config")
    Observable<Result<AppConfig>> obtainConfig();

    /**
     * Takes no token; it asks by platform name and answers with a loosely typed map.
     */
    @GET("app/version/force")
    Observable<Result<Map<String, Object>>> forceUpgrade(@Query("platform") String platform);

    /**
     * Asks for the brushing records of sn between two day strings, answered as a list of
     * ToothBrushRecord.
     */
    @GET("app/toothbrush/history")
    Observable<Result<List<ToothBrushRecord>>> historyDetailByDay(@Header("token") String token, @Query("sn") String sn,
                                                                   @Query("startDay") String startDay, @Query("endDay") String endDay);

    // ---- robot logs and map backups
    @FormUrlEncoded
    @POST("app/map/backup")
    Observable<Result<String>> backupMapFile(@Header("token") String token, @Field("sn") String sn,
                                             @Field("username") String username, @Field("fileName") String fileName);

    /**
     * tagged is always sent as true or false next to the QueryMap entries; the answer is parsed as
     * a ReductionMapEntity.
     */
    @GET("app/map/backupList")
    Observable<Result<ReductionMapEntity>> backupMapList(@Header("token") String token, @Query("tagged") boolean tagged,
                                                        @QueryMap Map<String, Object> params);

    /**
     * Sends the same request as backupMapList but parses the answer into a BaseBean of
     * CleanHistoryData, so the caller picks the answer type.
     */
    @GET("app/map/backupList")
    Observable<Result<BaseBean<CleanHistoryData>>> backupMapList2(@Header("token") String token, @Query("tagged") boolean tagged,
                                                                  @QueryMap Map<String, Object> params);

    /**
     * The body map is converted whole; the answer payload is untyped.
     */
    @POST("app/map/recover")
    Observable<Result<Object>> recoverMap(@Header("token") String token, @Body Map<String, Object> params);

    /**
     * Each element of ids is sent as its own repeated ids field, so an empty array adds none.
     */
    @FormUrlEncoded
    @POST("app/map/delete")
    Observable<Result<Object>> deleteRobotLogOrMap(@Header("token") String token, @Field("sn") String sn,
                                                   @Field("username") String username, @Field("type") int type,
                                                   @Field("ids") int[] ids);

    /**
     * Takes the same fields as deleteRobotLogOrMap, without ids.
     */
    @FormUrlEncoded
    @POST("app/map/deleteAll")
    Observable<Result<Object>> deleteAllRobotLogs(@Header("token") String token, @Field("sn") String sn,
                                                  @Field("username") String username, @Field("type") int type);

    /**
     * Posts the tag name for record id of sn and answers with an Integer.
     */
    @FormUrlEncoded
    @POST("app/map/tag")
    Observable<Result<Integer>> updateTagForCleanRecord(@Header("token") String token, @Field("id") int id, @Field("sn") String sn,
                                                        @Field("username") String username, @Field("tagName") String tagName);

    /**
     * page and size are plain ints, so they are always sent.
     */
    @GET("app/map/records")
    Observable<Result<ClearRecordEntity>> cleanRecords(@Header("token") String token, @Query("sn") String sn,
                                                       @Query("username") String username, @Query("page") int page,
                                                       @Query("size") int size);

    /**
     * Answers with the RecordStatsEntity of sn for username.
     */
    @GET("app/map/recordStats")
    Observable<Result<RecordStatsEntity>> cleanRecordStats(@Header("token") String token, @Query("sn") String sn,
                                                           @Query("username") String username);

    /**
     * grey is sent as true or false along with the int driverId.
     */
    @FormUrlEncoded
    @POST("app/equip/upgrade")
    Observable<Result<Object>> upgradeRobot(@Header("token") String token, @Field("sn") String sn,
                                            @Field("username") String username, @Field("driverId") int driverId,
                                            @Field("grey") boolean grey);

    /** fields: sn, username, bindingname, roomname. */
    @FormUrlEncoded
    @POST("app/equip/updateInfo")
    Observable<Result<Object>> updateRobotInfo(@Header("token") String token, @FieldMap Map<String, String> params);
}

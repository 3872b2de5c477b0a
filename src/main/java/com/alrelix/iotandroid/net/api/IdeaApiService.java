/*
 * Declares the backend HTTP calls as a Retrofit interface: Retrofit builds the implementation at
 * runtime, and each method turns its arguments into the query string of a GET or POST request
 * against a path relative to the configured base URL. Every method returns an RxJava 2 Observable,
 * so nothing is sent until a subscriber subscribes, and each subscription issues its own call.
 * Most methods hand back the raw ResponseBody for the caller to read and close. Others declare
 * typed results, which rely on a converter registered with Retrofit. Many endpoints are reachable
 * through two overloads: one taking a free-form parameter map, one taking fixed, named parameters.
 */
package com.alrelix.iotandroid.net.api;

import com.alrelix.iotandroid.bean.response.DeviceListResponse;
import com.alrelix.iotandroid.bean.response.ForSuperResponse;
import com.alrelix.iotandroid.bean.response.LoginResponse;
import com.alrelix.iotandroid.bean.response.MsgResponse;
import com.alrelix.iotandroid.bean.response.NoticeResponse;
import com.alrelix.iotandroid.bean.response.ProductResponse;
import com.alrelix.iotandroid.bean.response.UserForControlResponse;
import com.zhpan.idea.net.common.BasicResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * These methods have no bodies because Retrofit's create method supplies them. No method declares
 * a body, field or multipart parameter, so every argument, for the POST methods too, travels in
 * the URL query string. No path starts with a slash, so when the base URL ends in a slash each
 * path is appended to that base path rather than replacing it.
 */
public interface IdeaApiService {
    /**
     * As an interface field this is implicitly public, static and final, and it is a compile-time
     * constant. That is what lets it be joined inside annotation values: MSG_BASE +
     * "emptyUserMessage" gives "device/message/emptyUserMessage". Without the trailing slash the
     * two parts would run together.
     */
    String MSG_BASE = "device/message/";

    /*==================== user相关 ====================*/
    @GET("user/codeLogin")
    Observable<ResponseBody> getLogin(@QueryMap Map<String, String> mMap);

    /**
     * Same endpoint as the map-based getLogin above, but with fixed parameter names, and the reply
     * is converted into a BasicResponse wrapping a LoginResponse instead of raw bytes. Java picks
     * the overload by its parameter list. A null argument here simply leaves that parameter out of
     * the URL. The map form instead fails the request on a null key or value.
     */
    @GET("user/codeLogin")
    Observable<BasicResponse<LoginResponse>> getLogin(
            @Query("phone") String phone,
            @Query("code") String code,
            @Query("zone") String zone,
            @Query("uuid") String uuid,
            @Query("osType") String osType,
            @Query("languages") String languages);


    /**
     * Sends exactly the pairs the map holds, so the caller decides which fields go out. An empty
     * map produces a request with no query parameters at all. Map entries appear in the query
     * string in the map's iteration order.
     */
    @GET("user/updateInfo")
    Observable<ResponseBody> updateInfo(@QueryMap Map<String, String> mMap);

    /**
     * All five parameters are Strings, so any of them passed as null is dropped from the URL
     * rather than sent empty, and the server sees it as absent. The raw ResponseBody has to be
     * read and closed by the subscriber.
     */
    @GET("user/checkTokenIsExists")
    Observable<ResponseBody> checkTokenIsExists(@Query("token") String token,
                                                @Query("version") String version,
                                                @Query("uuid") String uuid,
                                                @Query("l") String l,
                                                @Query("osType") String osType);

    /**
     * 根据token获取用户信息
     */
    @GET("user/appUserForToken")
    Observable<ResponseBody> appUserForToken(@Query("token") String token);

    /**
     * 邮箱登录
     */
    @GET(value = "user/emailLogin")
    Observable<ResponseBody> getMainLogin(@QueryMap Map<String, String> map);

    /**
     * 密码登录
     */
    @POST(value = "user/passwordLogin")
    Observable<ResponseBody> getMainLoginPwd(@QueryMap Map<String, String> map);


    /**
     * 绑定邮箱和密码
     */
    @GET("user/bindingEmailAndPassword")
    Observable<ResponseBody> bindingEmailAndPassword(@QueryMap Map<String, String> map);

    /**
     * /user/bindingEmail
     * 绑定邮箱
     */
    @GET("user/bindingEmail")
    Observable<ResponseBody> bindingEmail(@QueryMap Map<String, String> map);

    /**
     * 邮箱注册验证码
     */
    @GET("user/email/registerCode")
    Observable<ResponseBody> getRegisterCode(@QueryMap Map<String, String> map);

    /**
     * 注册用户
     */
    @GET("user/registerUser")
    Observable<ResponseBody> registerUser(@QueryMap Map<String, String> map);

    /**
     * 设置固件为不在提示
     */
    @GET("device/version/updateAlerts")
    Observable<ResponseBody> updateAlerts(@QueryMap Map<String, Object> map);

    /**
     * 意见反馈的
     */
    @GET("user/feedback/submit")
    Observable<ResponseBody> feedbackSubmit(@QueryMap Map<String, String> map);

    /**
     * 手机号码是否可点击获取验证码
     */
    @GET("user/phoneCanGetCode")
    Observable<ResponseBody> getphoneCanGetCode(@QueryMap Map<String, String> map);

    /**
     * Shares its path with getphoneCanGetCode above, but fixes seven parameter names and converts
     * the reply into a BasicResponse of LoginResponse. Parameters are appended in declaration
     * order. For example, arguments "1", "a", "b", "z", "u", "p" and a null token yield
     * phone=1&os=a&publicIndex=b&zone=z&uuid=u&page=p with no token key.
     */
    @GET("user/phoneCanGetCode")
    Observable<BasicResponse<LoginResponse>> phoneCanGetCode(
            @Query("phone") String phone,
            @Query("os") String os,
            @Query("publicIndex") String publicIndex,
            @Query("zone") String zone,
            @Query("uuid") String uuid,
            @Query("page") String page,
            @Query("token") String token);

    /**
     * 绑定手机号码
     */
    @GET("user/bindingMobile")
    Observable<ResponseBody> bindingMobile(@QueryMap Map<String, String> map);

    /**
     * 图标
     */
    @GET("device/icons/list")
    @Headers("Cache-Control:public ,max-age=360")
    Observable<ResponseBody> getListIcon(
            @Query("token") String token,
            @Query("currentPage") String currentPage,
            @Query("pageSize") String pageSize
    );

    /*==================== device相关 ====================*/

    /*======== 产品品类 ========*/
    @GET("device/product/list")
    @Headers("Cache-Control:public ,max-age=60")
    Observable<List<ProductResponse>> getProductList();

    /*======== 设备配置 ========*/
    @GET("device/deviceDetails/getDetailsForSerialNumAndCode")
    Observable<ResponseBody> getDetailsForSerialNumAndCode(
            @Query("serialNum") String serialNum,
            @Query("verifyCode") String verifyCode
    );

    /**
     * Shares the method name with the overload above but targets a different path, autoGetDetails.
     * Passing a token therefore changes the endpoint, not just the parameters. The request header
     * allows a cached reply up to 10 seconds old to answer it, provided the HTTP client has a
     * cache.
     */
    @GET("device/deviceDetails/autoGetDetails")
    @Headers("Cache-Control:public ,max-age=10")
    Observable<ResponseBody> getDetailsForSerialNumAndCode(
            @Query("serialNum") String serialNum,
            @Query("verifyCode") String verifyCode,
            @Query("token") String token
    );

    /**
     * time is a boxed Long, so null omits it, while a value such as 42 is sent as time=42. The
     * primitive-free signature means every parameter of this overload can be left out by passing
     * null.
     */
    @GET("device/deviceDetails/configRemoveTheBinding")
    Observable<ResponseBody> configRemoveTheBinding(
            @Query("token") String token,
            @Query("serialNum") String serialNum,
            @Query("verifyCode") String verifyCode,
            @Query("code") String code,
            @Query("time") Long time
    );

    /**
     * Same path as the five-argument overload, with ra, rb and rc appended after time. Passing
     * null for all three produces the same URL as the shorter overload, because null query values
     * are skipped.
     */
    @GET("device/deviceDetails/configRemoveTheBinding")
    Observable<ResponseBody> configRemoveTheBinding(
            @Query("token") String token,
            @Query("serialNum") String serialNum,
            @Query("verifyCode") String verifyCode,
            @Query("code") String code,
            @Query("time") Long time,
            @Query("ra") String ra,
            @Query("rb") String rb,
            @Query("rc") String rc
    );

    /*======== 设备列表 ========*/
    @GET("device/device/list")
    Observable<ResponseBody> getDeviceList(
            @Query("token") String token,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取云端设备的状态
     */
    @GET("device/device/getDeviceState")
    @Headers("Cache-Control:public ,max-age=5")
    Observable<ResponseBody> getDeviceState(
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * app获取设备状态
     */
    @GET("aliyun/getDeviceStatusForApp")
    @Headers("Cache-Control:public ,max-age=5")
    Observable<ResponseBody> getDeviceStatusForApp(
            @Query("deviceName") String deviceName,
            @Query("productKey") String productKey
    );



    /*======== aliyun相关 ========*/

    /**
     * 注册设备到阿里云
     */
    @GET("aliyun/registerUserDeviceForToken")
    Observable<ResponseBody> registerUserDeviceForToken(@Query("token") String token,
                                                        @Query("aliAreaId") String mAliAreaId);


    /**
     * 获取阿里云用户列表
     */
    @GET("aliyun/getALiYunUserList")
    @Headers("Cache-Control:public ,max-age=3600")
    Observable<ResponseBody> getALiYunUserList(@Query("token") String token,@Query("isAll") boolean isAll);

    /**
     * 获取阿里云用户列表
     */
    @GET("aliyun/getALiYunUserList")
    @Headers("Cache-Control:public ,max-age=3600")
    Observable<ResponseBody> getALiYunUserList(@QueryMap Map<String, Object> map);

    /**
     * 获取设备推送日志
     */
    @GET("push/getDeviceLog")
    Observable<ResponseBody> getPushLogList(@QueryMap Map<String, String> map);

    /**
     * 获取产品列表
     */
    @GET("device/product/getProducts")
    @Headers("Cache-Control:public ,max-age=60")
    Observable<List<ProductResponse>> getProductListToken(@Query("token") String token);

    /**
     * 获取设备详情
     */
    @GET("device/device/getDevice")
    Observable<ResponseBody> getDevice(@Query("token") String token,
                                       @Query("deviceId") long deviceId);

    /**
     * 获取用户设备数量
     */
    @GET("device/device/getDeviceCount")
    Observable<ResponseBody> getDeviceCount(@Query("token") String token);

    /**
     * 配网Json
     */
    @GET("device/deviceDetails/addDevice")
    Observable<ResponseBody> addDevice(@Query("token") String token,
                                       @Query("serialNum") String serialNum,
                                       @Query("verifyCode") String verifyCode);

    /**
     * 获取消息通知
     * NOtifation
     */
    @GET("device/notice/list")
    Observable<NoticeResponse> showNoticeList(@QueryMap Map<String, String> map);

    /**
     * Map values are Object, so each is sent through its toString form: a Long 7 becomes 7 and a
     * Boolean true becomes true. A null value makes the request fail instead of skipping that
     * entry.
     */
    @GET("device/notice/showNotice")
    Observable<ResponseBody> showNoticeInfo(@QueryMap Map<String, Object> map);


    /**
     * NOTIFATION
     */
    @GET("device/notice/isHaveImportantData")
    Observable<ResponseBody> showNoticeisHaveImportantData(@QueryMap Map<String, Object> map);

    /**
     * 设备历史事件
     */
    @GET("device/message/list")
    Observable<MsgResponse> getMsgList(@QueryMap Map<String, String> map);

    /**
     * 首页 其他人的设备
     */
    @GET("device/device/list")
    Observable<DeviceListResponse> getDeviceListTo(@Query("token") String token,
                                                   @Query("currentPage") int currentPage,
                                                   @Query("pageSize") int pageSize);

    /**
     * Same path and parameters as getDeviceListTo above; only the return type differs, so the
     * subscriber gets the unparsed body instead of a DeviceListResponse. The request it builds and
     * the type it returns are the same as for getDeviceList.
     */
    @GET("device/device/list")
    Observable<ResponseBody> getDeviceListTo2(@Query("token") String token,
                                                   @Query("currentPage") int currentPage,
                                                   @Query("pageSize") int pageSize);

    /**
     * 设备分类的
     */
    @GET("device/device/listForSuper")
    Observable<ForSuperResponse> getDevicelistForSuper(@Query("token") String token,
                                                       @Query("currentPage") int currentPage,
                                                       @Query("pageSize") int pageSize);

    /**
     * Raw-body counterpart of getDevicelistForSuper: same path and parameter names, but no
     * conversion into ForSuperResponse. The two int paging values are always sent, even when 0.
     */
    @GET("device/device/listForSuper")
    Observable<ResponseBody> listForSuper(@Query("token") String token,
                                          @Query("currentPage") int currentPage,
                                          @Query("pageSize") int pageSize);

    /**
     * 设备分类的
     */
    @GET("device/device/listForOnlySuper")
    Observable<ForSuperResponse> getDeviceListForOnlySuper(@Query("token") String token,
                                                           @Query("currentPage") int currentPage,
                                                           @Query("pageSize") int pageSize);

    /**
     * 用户分享列表
     */
    @GET("device/device/listForShareUser")
    Observable<ResponseBody> getDevicelistForShareUser(@Query("token") String token,
                                                       @Query("currentPage") int currentPage,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("deviceId") String deviceId);

    /**
     * 删除其他人的设备
     */
    @GET("device/device/removeDeviceTheBinding")
    Observable<ResponseBody> removeDeviceTheBinding(@Query("token") String token,
                                                    @Query("deviceId") long deviceId);

    /**
     * 分享接口
     */
    @GET("device/device/addShareUser")
    Observable<ResponseBody> addShareUser(@Query("token") String token,
                                          @Query("deviceId") String deviceId,
                                          @Query("shareUserId") String shareUserId,
                                          @Query("message") String message,
                                          @Query("isLocalSave") int isLocalSave,
                                          @Query("isPush") int isPush);

    /**
     * 删除分享接口
     */
    @GET("device/device/deleteShareUser")
    Observable<ResponseBody> deleteShareUser(@Query("token") String token,
                                             @Query("shareDeviceId") long shareDeviceId,
                                             @Query("message") String message);

    /**
     * 禁用分享用户
     */
    @GET("device/device/disabledShareUser")
    Observable<ResponseBody> disabledShareUser(@Query("token") String token,
                                               @Query("shareDeviceId") long shareDeviceId,
                                               @Query("isDisable") boolean isDisable);

    /**
     * 设置配置权限
     */
    @GET("device/device/checkThePermissions")
    Observable<ResponseBody> checkThePermissions(@Query("token") String token,
                                                 @Query("deviceId") Long deviceId,
                                                 @Query("csrId") int csrId,/*自己超级权限的ID*/
                                                 @Query("num") int num,
                                                 @Query("state") int state,
                                                 @Query("inType") int inType);

    /**
     * 清空设备消息
     */
    @GET("device/message/emptyUserForDeviceMessage")
    Observable<ResponseBody> emptyUserForDeviceMessage(@Query("token") String token,
                                                       @Query("deviceId") String deviceId);

    /**
     * 用户退出登录
     */
    @GET("device/device/emptyUser")
    Observable<ResponseBody> emptyUser(@Query("token") String token);

    /**
     * 跟新设备名称
     */
    @GET("device/deviceDetails/changeDefaultName")
    Observable<ResponseBody> changeDefaultName(@Query("token") String token,
                                               @Query("detailsId") long detailsId,
                                               @Query("defaultName") String defaultName);

    /**
     * 删除全部
     */
    @GET(MSG_BASE + "emptyUserMessage")
    Observable<ResponseBody> emptyUserMessage(@Query("token") String token);

    /**
     * 删除某一条
     */
    @GET(MSG_BASE + "deleteUserMessage")
    Observable<ResponseBody> deleteUserMessage(@Query("token") String token,
                                               @Query("messageId") String messageId);

    /**
     * 设备排序
     */
    @GET("device/device/deviceForSorting")
    Observable<ResponseBody> deviceForSorting(@Query("token") String token,
                                              @Query("deviceId") long deviceId,
                                              @Query("weight") int weight);

    /**
     * 设备 镜头上传
     */
    @GET("device/deviceDetails/addCamera")
    Observable<ResponseBody> addCamera(@Query("token") String token,
                                       @Query("detailsId") long deviceId,
                                       @Query("changeType") int changeType,
                                       @Query("qrCodeString") String qrCodeString);

    /**
     * Takes the same arguments as addCamera and sends them under the same query names. The long is
     * sent as detailsId whatever its Java name. Only the path differs.
     */
    @GET("device/deviceDetails/addESP32CC1101Camera")
    Observable<ResponseBody> addESP32CC1101Camera(@Query("token") String token,
                                       @Query("detailsId") long deviceId,
                                       @Query("changeType") int changeType,
                                       @Query("qrCodeString") String qrCodeString);

    /**
     * Same four query parameters as addCamera, in the same order, aimed at the addESP32MenCiCamera
     * path. A null qrCodeString omits that key, while changeType and the id are primitives and
     * always appear.
     */
    @GET("device/deviceDetails/addESP32MenCiCamera")
    Observable<ResponseBody> addESP32MenCiCamera(@Query("token") String token,
                                                       @Query("detailsId") long deviceId,
                                                       @Query("changeType") int changeType,
                                                       @Query("qrCodeString") String qrCodeString);

    /**
     * Another path-only variant of addCamera. token, detailsId, changeType and qrCodeString are
     * appended in that order.
     */
    @GET("device/deviceDetails/addESP32RerayCamera")
    Observable<ResponseBody> addESP32RerayCamera(@Query("token") String token,
                                                 @Query("detailsId") long deviceId,
                                                 @Query("changeType") int changeType,
                                                 @Query("qrCodeString") String qrCodeString);

    /**
     * Same parameter set as addCamera, sent to the autoAddCameraV2 path. Callers choose between
     * the camera variants solely by which method they call.
     */
    @GET("device/deviceDetails/autoAddCameraV2")
    Observable<ResponseBody> autoAddCameraV2(@Query("token") String token,
                                       @Query("detailsId") long deviceId,
                                       @Query("changeType") int changeType,
                                       @Query("qrCodeString") String qrCodeString);

    /**
     * The third argument is sent under the query name pnpPassword regardless of its Java name. The
     * id is sent as detailsId.
     */
    @GET("device/deviceDetails/changeCameraPassword")
    Observable<ResponseBody> changeCameraPassword(@Query("token") String token,
                                       @Query("detailsId") long deviceId,
                                       @Query("pnpPassword") String qrCodeString);

    /**
     * 镜头列表
     */
    @GET("device/deviceDetails/getAddCameraList")
    Observable<ResponseBody> getAddCameraList(@Query("token") String token);

    /**
     * 更新摄像头授权信息
     */
    @GET("device/deviceDetails/updateYS7About")
    Observable<ResponseBody> updateYS7About(@Query("token") String token,
                                            @Query("detailsId") long deviceId,
                                            @Query("accessToken") String accessToken,
                                            @Query("expireTime") long expireTime,
                                            @Query("code") String code);

    /**
     * 查看摄像头列表
     */
    @GET("device/control/cameraForControl")
    Observable<ResponseBody> cameraForControl(@Query("token") String token,
                                              @Query("deviceDetailsId") long deviceId);

    /**
     * 控件
     */
    @GET("device/control/userForControl")
    Observable<List<UserForControlResponse>> userForControl(@Query("token") String token,
                                                            @Query("deviceDetailsId") String deviceDetailsId);

    /**
     * Raw-body twin of userForControl: same path and parameters. The other one needs a converter
     * able to build a List of UserForControlResponse, whereas this one returns the bytes
     * untouched.
     */
    @GET("device/control/userForControl")
    Observable<ResponseBody> userForControl2(@Query("token") String token,
                                                            @Query("deviceDetailsId") String deviceDetailsId);

    /**
     * 固件更新
     */
    @GET("device/deviceDetails/updateVersion")
    Observable<ResponseBody> updateVersion(@Query("token") String token,
                                           @Query("detailsId") long deviceId,/*详情Id*/
                                           @Query("wv") String wv,/*wifi固件版本*/
                                           @Query("sv") String sv,/*单片机版本*/
                                           @Query("mode") int mode);/*模式*/

    /**
     * 设置消息免打扰
     */
    @GET("device/device/changeShareUserLocalSave")
    Observable<ResponseBody> setDchangeShareUserLocalSave(
            @Query("token") String token,
            @Query("shareDeviceId") String shareDeviceId,
            @Query("isLocalSave") Boolean isLocalSave,
            @Query("isPush") Boolean isPush
    );

    /**
     * 删除摄像头控件
     */
    @GET("device/control/deleteCameraControl")
    Observable<ResponseBody> deleteCameraControl(
            @Query("token") String token,
            @Query("controlId") long controlId
    );

    /**
     * 添加控件
     */
    @GET("device/control/addControl")
    Observable<ResponseBody> addControl(@Query("token") String token,
                                        @Query("deviceDetailsId") long deviceDetailsId,
                                        @Query("controlName") String controlName
    );

    /**
     * 删除控件
     */
    @GET("device/control/deleteControl")
    Observable<Boolean> deleteControl(@Query("token") String token,
                                      @Query("controlId") long controlId);

    /**
     * 编辑控件
     */
    @GET("device/control/edictControl")
    Observable<Boolean> edictControl(
            @Query("token") String token,
            @Query("controlId") long controlId,
            @Query("controlName") String controlName
    );

    /**
     * Same path as edictControl but adds iconId, which here is a String. Query order follows
     * parameter order, so the URL reads token, controlId, iconId, controlName. The reply must be
     * something the registered converter can read as a Boolean.
     */
    @GET("device/control/edictControl")
    Observable<Boolean> edictIconControl(
            @Query("token") String token,
            @Query("controlId") long controlId,
            @Query("iconId") String iconId,
            @Query("controlName") String controlName
    );




    /**
     * 开关
     */
    @POST("device/control/setSwitch")
    Observable<ResponseBody> setSwitchControl(@QueryMap Map<String, String> map);

    /**
     * 遥控器
     */
    @GET("device/control/addControl")
    Observable<ResponseBody> rcTypeAddControl(@Query("token") String token,
                                              @Query("deviceDetailsId") String deviceDetailsId,
                                              @Query("controlName") String controlName,
                                              @Query("rc") String rc
    );

    /**
     * 检验是否需要更新
     */
    @GET("device/version/lastInfo")
    Observable<ResponseBody> lastInfo(
            @Query("currentVersion") String currentVersion,
            @Query("platformId") String platformId,
            @Query("language") String language/*语言*/
    );


    /**
     * 预设语音命令
     */
    @GET("device/control/controlForVoice")
    @Headers("Cache-Control:public ,max-age=3")
    Observable<ResponseBody> controlForVoice(
            @Query("token") String token,
            @Query("deviceDetailsId") String deviceDetailsId
    );


    /**
     * 遥控器列表
     */
    @GET("device/rcType/list")
    @Headers("Cache-Control:public ,max-age=360")
    Observable<ResponseBody> rcTypeList(
            @Query("token") String token,
            @Query("currentPage") String currentPage,
            @Query("pageSize") String pageSize
    );

    /**
     * homePage
     * 主页获取固件版本Version
     */
    @GET("device/version/getFirmwareVersion")
    Observable<ResponseBody> getFirmwareVersion(
            @Query("productId") int productId,/*品类id*/
            @Query("sdk") String sdk
    );

    /**
     * token 获取版本号
     */
    @GET("device/version/getFirmwareVersionForToken")
    Observable<ResponseBody> getFirmwareVersionForToken(
            @Query("token") String token,
            @Query("productId") String productId,/*品类id*/
            @Query("currentVersion") String currentVersion,
            @Query("sdk") String sdk
    );

    /**
     * EXOA固件升级
     * <p>
     * /deviceDetails/mcuOta?language=1
     * */
    @GET("device/deviceDetails/mcuOta")
    Observable<ResponseBody> deviceDetailsmcuOta(@QueryMap Map<String, Object> map);

    /**
     * 获取固件更新列表
     */
    @GET("device/version/listForProductId")
    Observable<ResponseBody> listForProductId(
            @Query("token") String token,
            @Query("productId") String productId,/*品类id*/
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize,
            @Query("password") String password,
            @Query("sdk") String sdk
    );


    /**
     * 删除一条消息
     */
    @GET("device/message/deleteLocalComplete")
    Observable<ResponseBody> deleteLocalComplete(
            @Query("token") String token,
            @Query("messageId") Long messageId /*id*/
    );

    /**
     * Overloaded only by the type of its second argument. A Long goes to deleteLocalComplete,
     * while a String goes to a different path, deleteLocalForMessages. A bare null second argument
     * does not compile, because it matches both Long and String; it needs a cast to choose the
     * endpoint.
     */
    @GET("device/message/deleteLocalForMessages")
    Observable<ResponseBody> deleteLocalComplete(
            @Query("token") String token,
            @Query("messages") String messages /*id*/
    );


    /**
     * Along with getProductList, one of the two methods with no parameters. It therefore sends no
     * token and no query string. The reply is left raw.
     */
    @GET("upload/oss/ali/sts")
    Observable<ResponseBody> getOSS_STS();

    /**
     * POST whose values all travel as query parameters, including sizes and image dimensions
     * passed as Strings. Retrofit sends an empty request body because no body parameter is
     * declared. Any argument left null is omitted.
     */
    @POST("upload/file/add")
    Observable<ResponseBody> getFileAddInfo(
            @Query("token") String token,
            @Query("fileTypeId") String fileTypeId,
            @Query("bucket") String bucket,
            @Query("objectKey") String objectKey,
            @Query("fileType") String fileType,
            @Query("fileSize") String fileSize,
            @Query("imageWidth") String imageWidth,
            @Query("imageHeight") String imageHeight
    );

    /**
     * Map form of the same upload-record call. Nothing here checks the keys, so they must match
     * the names the named overload uses. A null value fails the request, where the named overload
     * would just skip it.
     */
    @POST("upload/file/add")
    Observable<ResponseBody> getFileAddInfo(
            @QueryMap Map<String, String> map
    );

    /**
     * Only the map entries are sent, so the set of firmware parameters is entirely up to the
     * caller. The reply stays raw.
     */
    @GET("device/deviceDetails/wifiOta")
    Observable<ResponseBody> getFirmwarewifiOta(
            @QueryMap Map<String, String> map
    );



    /**
     * 第三方登入接口
     */
    @GET("oauth/myOauth/loadPlatformOauth")
    Observable<ResponseBody> loadPlatformOauth(@QueryMap Map<String, Object> map);

    /**
     * 添加第三方登入接口
     */
    @GET("oauth/myOauth/addOauth")
    Observable<ResponseBody> addOauth(@QueryMap Map<String, Object> map);

    /**
     * 第三方登入接口
     */
    @GET("oauth/myOauth/switchOauth")
    Observable<ResponseBody> switchOauth(@QueryMap Map<String, Object> map);

    /*======== 第三方平台 ========*/
    @GET("oauth/third/addControl")
    Observable<ResponseBody> thirdaddControl(@QueryMap Map<String, Object> map);

    /**
     * Like the other oauth/third calls, it takes its parameters only from a map of Object values,
     * each sent via toString.
     */
    @GET("oauth/third/addDevice")
    Observable<ResponseBody> thirdaddDevice(@QueryMap Map<String, Object> map);

    /**
     * Map-only call under oauth/third. A null key or value fails the request.
     */
    @GET("oauth/third/deleteControl")
    Observable<ResponseBody> thirddeleteControl(@QueryMap Map<String, Object> map);

    /**
     * Map-only call under oauth/third. An empty map sends the request with no parameters.
     */
    @GET("oauth/third/deleteDevice")
    Observable<ResponseBody> thirddeleteDevice(@QueryMap Map<String, Object> map);

    /**
     * Map-only call under oauth/third. The subscriber parses the raw reply.
     */
    @GET("oauth/third/emptyControl")
    Observable<ResponseBody> thirdemptyControl(@QueryMap Map<String, Object> map);

    /**
     * Map-only call under oauth/third, built the same way as emptyControl above.
     */
    @GET("oauth/third/emptyDevice")
    Observable<ResponseBody> thirdemptyDevice(@QueryMap Map<String, Object> map);

    /**
     * Map-only listing call. Any paging keys must be supplied by the caller in the map.
     */
    @GET("oauth/third/list")
    Observable<ResponseBody> thirdlist(@QueryMap Map<String, Object> map);

    /**
     * Map-only listing call scoped by whatever keys the caller puts in the map.
     */
    @GET("oauth/third/listForDevice")
    Observable<ResponseBody> thirdlistForDevice(@QueryMap Map<String, Object> map);

    /**
     * Map-only update call under oauth/third. The values are converted to text with toString
     * before sending.
     */
    @GET("oauth/third/updateDevice")
    Observable<ResponseBody> thirdupdateDevice(@QueryMap Map<String, Object> map);



    /**
     * Like rcTypeList but adds detailsId. Its header allows a cached reply up to 360 seconds, that
     * is six minutes, old. Paging values are Strings here, so a null omits them.
     */
    @GET("device/rcType/listForSH")
    @Headers("Cache-Control:public ,max-age=360")
    Observable<ResponseBody> rcTypeListForSH(
            @Query("token") String token,
            @Query("currentPage") String currentPage,
            @Query("pageSize") String pageSize,
            @Query("detailsId") String detailsId
    );

    /**
     * The reply is converted to a Boolean. subControlId is a primitive long, so it is always
     * present.
     */
    @GET("device/subControl/deleteSubControl")
    Observable<Boolean> deleteSubControl(@Query("token") String token,
                                      @Query("subControlId") long subControlId);

    /**
     * iconId is a long here, unlike the String iconId of edictIconControl. It therefore cannot be
     * omitted and 0 is sent as iconId=0.
     */
    @GET("device/subControl/edictSubControl")
    Observable<Boolean> edictSubControl(@Query("token") String token,
                                      @Query("subControlId") long subControlId,
                                      @Query("subControlName") String subControlName,
                                      @Query("iconId") long iconId);

    /**
     * Returns a converted Boolean. controlId is always sent, while a null subControlName is left
     * out.
     */
    @GET("device/subControl/addSubControl")
    Observable<Boolean> addSubControl(@Query("token") String token,
                                      @Query("controlId") long controlId,
                                      @Query("subControlName") String subControlName);

    /**
     * detailsId is a long and both paging values are ints, so every parameter except a null token
     * always appears.
     */
    @GET("device/keyInfo/list")
    Observable<ResponseBody> keyInfoList(@Query("token") String token,
                                      @Query("detailsId") long detailsId,
                                      @Query("currentPage") int currentPage,
                                      @Query("pageSize") int pageSize
    );

    /**
     * Same paging shape as keyInfoList, but detailsId is a String here. Passing null drops it from
     * the URL, which keyInfoList cannot do.
     */
    @GET("device/keyInfo/simpleList")
    Observable<ResponseBody> simpleList(@Query("token") String token,
                                      @Query("detailsId") String detailsId,
                                      @Query("currentPage") int currentPage,
                                      @Query("pageSize") int pageSize
    );

    /**
     * keyId is a primitive long, so a value of 0 is still sent as keyId=0.
     */
    @GET("device/keyInfo/delete")
    Observable<ResponseBody> keyInfoDelete(@Query("token") String token,
                                      @Query("keyId") long keyId
    );

    /**
     * Counterpart of keyInfoList for the same detailsId, with only the token and id sent.
     */
    @GET("device/keyInfo/empty")
    Observable<ResponseBody> keyInfoEmpty(@Query("token") String token,
                                      @Query("detailsId") long detailsId
    );

    /**
     * keyType and num are ints and always sent. keyNum and userName are Strings and are omitted
     * when null.
     */
    @GET("device/keyInfo/add")
    Observable<ResponseBody> keyInfoAdd(@Query("token") String token,
                                      @Query("detailsId") long detailsId,
                                      @Query("keyNum") String keyNum,
                                      @Query("keyType") int keyType,
                                      @Query("userName") String userName,
                                      @Query("num") int num
    );

    /**
     * Sends token, keyId and userName in that order. A null userName leaves the key out entirely.
     */
    @GET("device/keyInfo/changeName")
    Observable<ResponseBody> keyInfochangeName(@Query("token") String token,
                                               @Query("keyId") long keyId,
                                               @Query("userName") String userName
    );

    /**
     * The four-argument form sends no bT key at all. That differs from the five-argument overload
     * with bT 0, because an int can never be null and is always written.
     */
    @GET("device/door/brand/list")
    Observable<ResponseBody> doorBrand(@Query("token") String token,
                                      @Query("currentPage") int currentPage,
                                      @Query("pageSize") int pageSize,
                                      @Query("bM") int bM
    );

    /**
     * Same path as the overload above, with bT appended last. For example, bM 1 and bT 2 end the
     * query with bM=1&bT=2.
     */
    @GET("device/door/brand/list")
    Observable<ResponseBody> doorBrand(@Query("token") String token,
                                       @Query("currentPage") int currentPage,
                                       @Query("pageSize") int pageSize,
                                       @Query("bM") int bM,
                                       @Query("bT") int bT
    );

    /**
     * brandId is a String and is omitted when null. The paging ints are always sent.
     */
    @GET("device/door/model/list")
    Observable<ResponseBody> doorModel(@Query("token") String token,
                                      @Query("brandId") String brandId,
                                      @Query("currentPage") int currentPage,
                                      @Query("pageSize") int pageSize
    );

    /**
     * Map-only call under device/message. The reply is raw.
     */
    @GET("device/message/agreedShare")
    Observable<ResponseBody> agreedShare(@QueryMap Map<String, String> map);

    /**
     * Map-driven like getMsgList but on listForDevice. The reply is converted into a MsgResponse.
     */
    @GET("device/message/listForDevice")
    Observable<MsgResponse> getMsgForDeviceList(@QueryMap Map<String, String> map);

    /**
     * Sends only the token. A null token produces a request with no query string.
     */
    @GET("device/message/listForImportant")
    Observable<ResponseBody> listForImportant(
            @Query("token") String token
    );

    /**
     * Map form of getApShare. Values are Object and go through toString, and a null value fails
     * the request.
     */
    @GET("device/apShare/getApShare")
    Observable<ResponseBody> getApShare(
            @QueryMap Map<String, Object> map
    );

    /**
     * Twelve named parameters. The long and int ones are primitives and always appear, even as 0,
     * so only the Strings can be left out by passing null. For example, useTime 0 is still sent as
     * useTime=0.
     */
    @GET("device/apShare/getApShare")
    Observable<ResponseBody> getApShare(
            @Query("token") String token,
            @Query("name") String name,
            @Query("note") String note,
            @Query("detailsId") long detailsId,
            @Query("cns") long cns,
            @Query("apPassword") String apPassword,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("useTime") int useTime,
            @Query("limitTime") long limitTime,
            @Query("area") int area,
            @Query("language") String language
    );

    /**
     * Paging over one detailsId. All three numeric values are primitives and always present.
     */
    @GET("device/apShare/listApShare")
    Observable<ResponseBody> listApShare(
            @Query("token") String token,
            @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize,
            @Query("detailsId") long detailsId
    );

    /**
     * apId is a boxed Long, so a null omits it rather than failing. A value such as 5 becomes
     * apId=5.
     */
    @GET("device/apShare/deleteApShare")
    Observable<ResponseBody> deleteApShare(
            @Query("token") String token,
            @Query("apId") Long apId
    );

    /**
     * detailsId is a boxed Long and is dropped from the URL when null.
     */
    @GET("device/apShare/emptyApShare")
    Observable<ResponseBody> emptyApShare(
            @Query("token") String token,
            @Query("detailsId") Long detailsId
    );

    /**
     * POST whose parameters come only from the map, with an empty body. The named overload below
     * hits the same path.
     */
    @POST("aliyun/iosAutoControl")
    Observable<ResponseBody> getiosAutoControl(
            @QueryMap Map<String, String> map
    );
    /**
     * Same path as the map overload, with details passed as a single String query value. Retrofit
     * URL-encodes that value when it builds the URL.
     */
    @POST("aliyun/iosAutoControl")
    Observable<ResponseBody> getiosAutoControl(
            @Query("token") String token,
            @Query("details") String details
    );
}

/*
 * Builds JSON request bodies for account, device-control, map, plan and AI operations and hands
 * each one to the RobotNetWork singleton, tagged with one of the integer CMD_ codes declared
 * below. Account calls post field-by-field JSONObjects to sweeper-app-user paths. Most device
 * calls serialize a small request object with toString() and post it to
 * sweeper-transmit/transmit/to_bind, naming the robot by its integer id. The four-argument
 * constructor fills the static FACTORY_ID, VERSION_CODE, VERSION_NAME and type fields, which later
 * requests read, and it stores the Application. It, or initEsayHttp, must run before
 * initWebSocket, which dereferences that Application. Listeners are only forwarded to RobotNetWork
 * or MapParseCommon, except the connection listener, which is also kept here so loginByToken can
 * report a refused login itself.
 */
package com.quadanex.robotsdk.conn;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.robotsdk.conn.listener.OnBinaryDataListener;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.conn.network.MapParseCommon;
import com.quadanex.robotsdk.conn.network.RobotNetWork;
import com.quadanex.robotsdk.conn.req.AppConfigLogReq;
import com.quadanex.robotsdk.conn.req.ConfirmObjectReq;
import com.quadanex.robotsdk.conn.req.ConsumablesReq;
import com.quadanex.robotsdk.conn.req.CtrlUpgradeInfoReq;
import com.quadanex.robotsdk.conn.req.DeviceAiReq;
import com.quadanex.robotsdk.conn.req.DeviceCtrl;
import com.quadanex.robotsdk.conn.req.DeviceInfoGet;
import com.quadanex.robotsdk.conn.req.DeviceLockReq;
import com.quadanex.robotsdk.conn.req.DeviceManualCtrl;
import com.quadanex.robotsdk.conn.req.DeviceZoneSet;
import com.quadanex.robotsdk.conn.req.FoundObject;
import com.quadanex.robotsdk.conn.req.GetMapReq;
import com.quadanex.robotsdk.conn.req.LockDeviceServer;
import com.quadanex.robotsdk.conn.req.LoginReq;
import com.quadanex.robotsdk.conn.req.OrderDeleteReq;
import com.quadanex.robotsdk.conn.req.OrderTaskReq;
import com.quadanex.robotsdk.conn.req.ToPointReq;
import com.quadanex.robotsdk.conn.req.UpgradeConfigReq;
import com.quadanex.robotsdk.conn.req.UseHistoryMapReq;
import com.quadanex.robotsdk.conn.rsp.HttpRsp;
import com.quadanex.robotsdk.conn.rsp.MergeRoomRsp;
import com.quadanex.robotsdk.conn.rsp.MergeRoomsRsp;
import com.quadanex.robotsdk.conn.rsp.RoomCleanRsp;
import com.quadanex.robotsdk.conn.rsp.SaveCleaPlanRsp;
import com.quadanex.robotsdk.conn.rsp.SelectMapPlanRsp;
import com.quadanex.robotsdk.conn.rsp.SelectMapPlanRsp6090;
import com.quadanex.robotsdk.conn.rsp.SplitLineDataRsp;
import com.quadanex.robotsdk.conn.rsp.SplitRoomRsp;
import com.quadanex.robotsdk.conn.rsp.WallAndAreaRsp;
import com.quadanex.robotsdk.utils.EmailUtils;
import com.quadanex.robotsdk.utils.NetConfig;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK Master 连接管理
 * <ul>
 *     <li>注册</li>
 *     <li>登录</li>
 *     <li>登出</li>
 *     <li>注销</li>
 * </ul>
 */

public class MasterRequest {
    private static final String TAG = "RobotN/MasterRequest";

    /**
     * Static, so the most recent four-argument construction overwrites the value for every
     * MasterRequest instance and for any code reading it directly; until then it is null and
     * requests put a null factoryId.
     */
    public static String FACTORY_ID;
    /**
     * Set to the fixed value "sweeper" by the four-argument constructor; the no-argument
     * constructor leaves it untouched.
     */
    public static String ROBOT_TYPE;
    /**
     * Fixed to "android-caldatorSDKv1_robot" by the four-argument constructor and sent as
     * "projectType" by register.
     */
    public static String PROJECT_TYPE;
    public static String PACKAGE_TYPE;
    /**
     * Assigned only by initWebSocket among the shown methods; stays null until that runs.
     */
    public static String SERVER_URL;
    /**
     * Sent as "versionCode" in the token login body together with VERSION_NAME.
     */
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    /**
     * loginByToken overwrites its own lang argument with this value, so whatever the caller passes
     * there is ignored; with the default empty string the login body carries an empty "lang".
     */
    public static String LANG = "";//语言 token 自动登录时带过来

    /**
     * Null after the no-argument constructor until initEsayHttp runs; initWebSocket calls
     * getApplicationContext on it and would throw NullPointerException if it is still null.
     */
    private Application mApplication;
    /**
     * Null until setOnConnListener; loginByToken checks for null before reporting a refused token
     * login, so without a listener that refusal is only visible through the false return.
     */
    private OnConnListener mConnListener;

    /**
     * The codes are grouped by hundreds: 1xx account operations, 2xx device operations, 3xx map
     * and plan operations, 4xx app log, history map and AI. Each request method passes its code to
     * RobotNetWork along with the body.
     */
    public static final int CMD_REGISTER = 100;  //注册
    public static final int CMD_LOGIN = 101;  //登录
    public static final int CMD_LOGOUT = 102;  //登出
    public static final int CMD_GET_AUTH_CODE = 103;  //获取验证码
    public static final int CMD_REST_PASSWORD = 104;  //重置密码
    public static final int CMD_CHANGE_PASSWORD = 105;  //修改密码
    public static final int CMD_DELETE_ACCOUNT = 106;  //注销
    public static final int CMD_MODIFY_EMAIL_ACCOUNT = 107;  //修改邮箱
    public static final int CMD_GET_TOKEN = 108;  //获取TOKEN
    public static final int CMD_GET_USER_ICON = 109;  //获取用户图标
    public static final int CMD_SET_USER_ICON = 110;  //修改用户图标

    public static final int CMD_GET_DEVICE_LIST = 200;  //获取设备列表
    public static final int CMD_LOCK_DEVICE = 201;  //设备上锁
    public static final int CMD_UNLOCK_DEVICE = 202;  //设备解锁
    public static final int CMD_GET_DEVICE_STATUS = 203;  //获取设备状态
    public static final int CMD_GET_DEVICE_ID = 204;  //获取设备ID
    public static final int CMD_LOCK_SERVER = 205;  //服务器锁
    public static final int CMD_BIND_DEVICE = 206;  //绑定设备
    public static final int CMD_SET_DEVICE_DEAUFLT = 207;  //设置设备默认
    public static final int CMD_SET_CLEAN_MODE = 208;  //设置清扫模式
    public static final int CMD_SET_NAVIGATION_MODE = 209;  //设置导航模式
    public static final int CMD_SET_MANUAL_MODE = 210;  //设置手动控制模式
    public static final int CMD_GET_ORDER_LIST = 211;  //获取预约列表
    public static final int CMD_SET_ORDER = 212;  //设置预约任务
    public static final int CMD_DELETE_ORDER = 213;  //删除预约任务
    public static final int CMD_GET_SWEEPING_INFO = 214;  //获取设备清扫记录
    public static final int CMD_DELETE_SWEEPING_INFO = 215;  //删除设备清扫记录
    public static final int CMD_GET_PREFERENCE = 216;  //获取设备偏好
    public static final int CMD_SET_PREFERENCE = 217;  //设置设备偏好
    public static final int CMD_SET_DEVICE_CTRL = 218;  //控制设备
    public static final int CMD_SET_VWALL_INFO = 219;  //设置虚拟墙
    public static final int CMD_SET_AREA_INFO = 220;  //设置禁区
    public static final int CMD_SET_ROOM_CLEAN = 221;  //设置房间清扫模式
    public static final int CMD_DELETE_DEVICE = 230;  //删除设备
    public static final int CMD_GET_DEVICE_QUIET_MODE = 231;  //获取免打扰时间
    public static final int CMD_SET_DEVICE_QUIET_MODE = 232;  //设置免打扰时间
    public static final int CMD_GET_DEVICE_INFO = 233;  //获取设备信息
    public static final int CMD_SET_DEVICE_NAME = 234;  //设置设备昵称
    public static final int CMD_GET_DEVICE_TIME = 235;  //获取设备时间
    public static final int CMD_SET_DEVICE_TIME = 236;  //设置设备时间
    public static final int CMD_GET_DEVICE_VOICE = 237;  //获取设备声音
    public static final int CMD_SET_DEVICE_VOICE = 238;  //设置设备声音
    public static final int CMD_UPGRADE_DEVICE = 239;  //升级设备
    public static final int CMD_GET_CONSUMABLES_INFO = 240;  //获取设备耗材信息
    public static final int CMD_RESET_CONSUMABLES_INFO = 241;  //重置部件寿命
    public static final int CMD_GET_UPGRADE_PACKET_INFO = 242;  //获取本机上的升级文件信息
    public static final int CMD_SET_AUTO_UPGRADE = 243;  //设置自动升级开关和时间
    public static final int CMD_GET_AUTO_UPGRADE = 244;  //获取自动升级开关和时间
    public static final int CMD_GET_TIGGER_UPGRADE = 245;  //触发云端有升级

    public static final int CMD_GET_MAP = 300;  //获取地图信息
    public static final int CMD_GET_All_MAP = 301;  //获取所有地图信息
    public static final int CMD_SAVE_MAP = 302;  //保存地图
    public static final int CMD_SAVE_CLEAN_PLAN = 303;  //保存地图方案
    public static final int CMD_MERGE_ROOM = 304;  //合并房间
    public static final int CMD_SPLIT_ROOM = 305;  //拆分房间
    public static final int CMD_SELECT_PLAN = 306;  //用户选择清扫模式

    public static final int CMD_APP_LOG = 400;// 上报app 日志

    public static final int CMD_USE_HISTORY_MAP = 401;// 使用历史地图
    public static final int CMD_GET_AI_STATE = 402;// 获取AI检测物体 状态
    public static final int CMD_SET_AI_STATE = 403;// 设置AI检测物体 状态
    public static final int CMD_SET_CONFIRM_AI_OBJECT = 404;// 确认AI检测物体类别


    /**
     * Leaves the static configuration and mApplication untouched; initEsayHttp must be called
     * before initWebSocket when this constructor is used.
     */
    public MasterRequest() {
    }

    /**
     * Sets the shared static identity fields first, then initializes EasyHttp, so the object is
     * ready for initWebSocket straight after construction.
     */
    public MasterRequest(Application application, String factoryId, int versionCode, String versionName) {
        FACTORY_ID = factoryId;
        VERSION_CODE = versionCode;
        VERSION_NAME = versionName;
        PROJECT_TYPE = "android-caldatorSDKv1_robot";
        ROBOT_TYPE = "sweeper";
        PACKAGE_TYPE = "android";
        initEsayHttp(application);
    }

    //初始化EasyHttp
    public void initEsayHttp(Application application) {
        Logger2.info(TAG, "initEsayHttp: --->>>>");
        // Kept so initWebSocket can later obtain the application context for the socket.
        mApplication = application;

        //初始化EasyHttp
        EasyHttp.init(mApplication);
    }

    //初始化Soket
    public void initWebSocket(String serverUrl) {
        // Stored in the shared static field before the socket is created.
        SERVER_URL = serverUrl;
        // Throws NullPointerException if neither the four-argument constructor nor initEsayHttp
        // has stored an Application.
        RobotNetWork.getInstance().initSocket(mApplication.getApplicationContext());
    }

    //注册账号 通过邮箱账号
    public void register(String userName, String password, String authCode) {
        // Any name that EmailUtils.isEmail rejects is treated as a phone number and gets the
        // country prefix, e.g. "5551234" is sent as "86-5551234"; e-mail addresses go out
        // unchanged.
        if (!EmailUtils.isEmail(userName)) {
            //手机号
            userName = "86-" + userName;
        }
        // Stays empty if building the JSON throws, and the isEmpty check below then returns
        // without posting, so a failed build never sends an empty body.
        String sendData = "";
        JSONObject object = new JSONObject();
        try {
            object.put("username", userName);
            object.put("factoryId", FACTORY_ID);
            object.put("password", password);
            object.put("projectType", PROJECT_TYPE);
            // The key here is lowercase "authcode", while modifyEmailAccount uses "authCode"; each
            // matches its own endpoint, so keep the spelling exactly as written.
            object.put("authcode", authCode);
            sendData = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sendData)) return;
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/register", sendData, CMD_REGISTER);
    }


    //获取注册验证码
    public void getAuthCode(String userName) {
        // A null or empty name returns silently, before the phone-prefix step and without any
        // callback to a listener.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        if (!EmailUtils.isEmail(userName)) {
            //手机号
            userName = "86-" + userName;
        }
        // Unlike register, a JSONException here is only printed and the partially filled object is
        // still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("username", userName);
            object.put("factoryId", FACTORY_ID);
            // "scope" is always sent as an empty string.
            object.put("scope", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf on a JSONObject yields its JSON text, the same as toString.
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/obtain_authcode", String.valueOf(object), CMD_GET_AUTH_CODE);
    }

    //重置密码 邮箱/手机
    public void resetPassword(String userName, String password, String authCode) {
        if (!EmailUtils.isEmail(userName)) {
            //手机号
            userName = "86-" + userName;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("authcode", authCode);
            object.put("factoryId", FACTORY_ID);
            object.put("password", password);
            object.put("username", userName);
            // The send sits inside the try, so if any put throws, the request is skipped entirely
            // and only a stack trace is printed.
            RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/reset_password", String.valueOf(object), CMD_REST_PASSWORD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //修改密码
    public void changePassword(String old_password, String new_password, int userId) {
        // The account is identified by userId alone; no username prefixing happens here.
        JSONObject object = new JSONObject();
        try {
            object.put("oldPassword", old_password);
            object.put("newPassword", new_password);
            object.put("userId", userId);
            RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/change_password", String.valueOf(object), CMD_CHANGE_PASSWORD);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //修改邮箱账号
    public void modifyEmailAccount(String authCode, String email) {
        JSONObject object = new JSONObject();
        try {
            // Camel-case "authCode" for this endpoint; "phone" is always sent empty, and the
            // request uses PUT rather than POST.
            object.put("authCode", authCode);
            object.put("email", email);
            object.put("phone", "");
            RobotNetWork.getInstance().sendRequestPacketByPut("sweeper-app-user/app/user/modify_email", String.valueOf(object), CMD_MODIFY_EMAIL_ACCOUNT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true as soon as the request has been handed to RobotNetWork, not when the server
     * accepts the login; false means the request was never sent.
     */
    public boolean loginByToken(String token, int userId, String lang) {
        Logger2.info(TAG, "loginByToken: userId： " + userId);
        // An empty token or a userId of zero or below counts as unusable: the listener, if set,
        // gets onResponse(CMD_LOGIN, 9, "") synchronously and nothing is sent, e.g. userId 0 with
        // a valid token still fails here.
        if (TextUtils.isEmpty(token) || userId <= 0) {
            Logger2.info(TAG, "loginByToken: 不能使用token登录 ");
            if (mConnListener != null) {
                mConnListener.onResponse(CMD_LOGIN, 9, "");
            }
            return false;
        }
        //使用全局语言设置
        Logger2.info(TAG, "loginByToken: LANGLANGLANGLANG " + LANG);
        lang = LANG;
        // Pushes the current listener into RobotNetWork again before sending, so the login reply
        // goes to the listener held here, which may be null if setOnConnListener was never called.
        RobotNetWork.getInstance().setOnConnListener(mConnListener);
        JSONObject object = new JSONObject();
        try {
            object.put("factoryId", FACTORY_ID);
            object.put("token", token);
            object.put("userId", userId);
            object.put("lang", lang);
            object.put("versionCode", VERSION_CODE);// app 版本
            object.put("versionName", VERSION_NAME);// app 版本
            // This overload also receives lang, which after the reassignment above is always LANG.
            RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/login_token", String.valueOf(object), CMD_LOGIN, lang);
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "loginByToken: -->>>Exception: " + e);
            return false;
        }
    }

    /**
     * @param userName 用户名
     * @param password 密码
     */
    public void loginByPassword(String userName, String password) {
        if (!EmailUtils.isEmail(userName)) {
            //手机号
            userName = "86-" + userName;
        }
        // The body is whatever LoginReq.toString produces from the name and password.
        LoginReq loginRequest = new LoginReq();
        loginRequest.setUsername(userName);
        loginRequest.setPassword(password);
        String sendData;
        sendData = loginRequest.toString();

        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/login", sendData, CMD_LOGIN);
    }

    /**
     * 验证码登录
     *
     * @param userName 用户名
     * @param authCode 验证码
     */
    public void loginByCode(String userName, String authCode) {
        if (!EmailUtils.isEmail(userName)) {
            //手机号
            userName = "86-" + userName;
        }
        // The two-argument LoginReq takes the auth code first and the user name second.
        LoginReq loginRequest = new LoginReq(authCode, userName);
        String sendData = loginRequest.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/login_authcode", sendData, CMD_LOGIN);
    }

    public void logout(int userId) {
        JSONObject object = new JSONObject();
        try {
            // Only the userId is sent; the session itself is not cleared here.
            object.put("userId", userId);
            RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-app-user/auth/logout", String.valueOf(object), CMD_LOGOUT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取用户身份TOKEN
    public void getOldServiceToken(String username) {
        Logger2.info(TAG, "getOldServiceToken: ---->>> username : " + username);
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("factoryId", FACTORY_ID);
        mapParams.put("username", username);
        // A GET with an empty body; factoryId and username travel in the parameter map.
        RobotNetWork.getInstance().sendRequestPacketByGet("sweeper-app-user/auth/get_token", "", mapParams, CMD_GET_TOKEN);
    }

    //App方删除账号 向服务端
    public void deleteAcount(String token, int userId) {
        // Both the token and the userId are passed explicitly to the DELETE call rather than taken
        // from setUserToken.
        RobotNetWork.getInstance().sendRequestPacketByDelete("sweeper-app-user/app/user", "", token, userId, CMD_DELETE_ACCOUNT);
    }

    //获取用户图标
    private void getUserIcon(int userId) {
        // Two-step flow: this GET asks the server for the stored avatar address, and the reply
        // arrives under CMD_GET_USER_ICON.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("factoryId", FACTORY_ID);
        // The integer id is turned into a string by concatenation, because the map holds only
        // strings.
        mapParams.put("id", "" + userId);
        // 首先获取图片的存储地址
        RobotNetWork.getInstance().sendRequestPacketByGet("sweeper-app-user/app/user/get_avatar_url", "", mapParams, CMD_GET_USER_ICON);
    }

    //上传用户图标
    private void setUserIcon(File file, String name, int userId, String token) {
        // A new client is created for every call.
        final OkHttpClient client = new OkHttpClient();
        // A null file makes the whole method do nothing.
        if (file != null) {
            // The null media type sends the file bytes with no Content-Type header.
            RequestBody fileBody = RequestBody.create(null, file);
            // The name is built from the id and the caller's name, e.g. userId 7 and name "a.png"
            // give "...&name=uploadImg-7-a.png" appended to NetConfig.cloudHost.
            String requestUrl = String.format("%s/shared-platform/fdfs/upload?bucket=app-android&group=sweeper&name=uploadImg-%s-%s", NetConfig.cloudHost, userId, name);
            Request request = new Request.Builder().url(requestUrl)
                    .addHeader("authorization", token)
                    .addHeader("traceId", String.valueOf(System.currentTimeMillis()))
                    .post(fileBody)
                    .build();
            // newBuilder derives a client from the one above with a 20-second read timeout,
            // applied to this call only.
            Call mcall = client.newBuilder().readTimeout(20000, TimeUnit.MILLISECONDS).build().newCall(request);
            // enqueue runs the request asynchronously, so both callbacks execute on an OkHttp
            // worker thread, not on the caller's thread.
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are only printed; no CMD_ code is reported for them.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole response body into memory in one go.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        HttpRsp rsp = gson.fromJson(result, HttpRsp.class);
                        // Only code 0 continues to the second step; any other code is merely
                        // logged below.
                        if (rsp.getCode() == 0) {
                            //成功
                            Map<String, String> mapParams = new HashMap<>();
                            mapParams.put("factoryId", FACTORY_ID);
                            mapParams.put("id", "" + userId);
                            // The returned storage address is URL-encoded as UTF-8 so it can ride
                            // in the query string of the update call.
                            String imgUrl = "sweeper-app-user/app/user/update_avatar_url?url=" + URLEncoder.encode(rsp.getResult(), "UTF-8");
                            RobotNetWork.getInstance().sendRequestPacketByGet(imgUrl, "", mapParams, CMD_SET_USER_ICON);
                        }
                    }
                    Logger2.debug("onResponse", result);
                }
            });
        }

    }

    //获取到用户设备列表
    public void getDevideList() {
        // Uses the GET overload without a parameter map; the user is not named in the request.
        RobotNetWork.getInstance().sendRequestPacketByGet("sweeper-robot-center/app/get_user_bind", "", CMD_GET_DEVICE_LIST);
    }

    //删除设备
    public void deleteDevice(int id) {
        // The robot id travels in the query string and the body is null.
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-robot-center/app/unbind?robotId=" + id, null, CMD_DELETE_DEVICE);
    }

    //绑定设备
    public void bindDevice(int userId, String sn, String mac, String nickName) {
        // A JSONException is only printed and the partially built object is still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("mac", mac);
            object.put("nickname", nickName);
            object.put("sn", sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mapParams = new HashMap<>();
        // The user id goes in the parameter map as "id", while mac, nickname and sn go in the JSON
        // body.
        mapParams.put("id", "" + userId);
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-robot-center/app/bind", object.toString(), mapParams, CMD_BIND_DEVICE);
    }

    //获取设备的ID
    public void getDevideId(String mac, String sn) {
        // mac and sn are concatenated into the query string as given.
        String paramsUrl = "sweeper-robot-center/app/get_robot_info?mac=" + mac + "&sn=" + sn;
        RobotNetWork.getInstance().sendRequestPacketByGet(paramsUrl, "", CMD_GET_DEVICE_ID);
    }

    //获取设备的基础信息
    public void getDeviceInfo(int deviceId) {

        Logger2.info(TAG, "getDeviceBaseInfo: " + deviceId);
        // The common to_bind shape: clientType "ROBOT", a one-element targets array holding the
        // device id, and a controller string that names the operation on the robot.
        DeviceInfoGet infoGet = new DeviceInfoGet();
        infoGet.setClientType("ROBOT");
        infoGet.setTargets(new int[]{deviceId});
        infoGet.setController("get_device_info");
        String value = infoGet.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value, CMD_GET_DEVICE_INFO);
    }

    //设置设备昵称
    public void setDeviceName(int deviceId, String deviceName) {
        Logger2.info(TAG, "setDeviceName: ");
        String url;
        try {
            // The nickname is URL-encoded so spaces and non-ASCII text survive the query string,
            // e.g. "Living Room" becomes "Living+Room".
            url = "sweeper-robot-center/app/modify_nickname?nickname=" + URLEncoder.encode(deviceName, "UTF-8") + "&robotId=" + deviceId;
        } catch (IOException e) {
            Logger2.error(TAG, "setDeviceName: " + e);
            return;
        }
        RobotNetWork.getInstance().sendRequestPacketByPost(url, "", CMD_SET_DEVICE_NAME);
    }

    //绑定服务
    public void lockDeviceByServer(int mUserId, int deviceId, String param, String value) {
        // The inner lock request is wrapped in a LockDeviceServer that adds a key/value pair and a
        // single target, then posted to transmit/lock instead of to_bind.
        DeviceLockReq lockReq = new DeviceLockReq("lock_device", mUserId, new int[]{deviceId});
        LockDeviceServer lockDeviceServer = new LockDeviceServer();
        // The outer clientType is copied from the inner request so the two always match.
        lockDeviceServer.setClientType(lockReq.getClientType());
        lockDeviceServer.setData(lockReq);
        lockDeviceServer.setK(param);
        lockDeviceServer.setV(value);
        lockDeviceServer.setTarget(deviceId);
        String jsonStr = lockDeviceServer.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/lock", jsonStr, CMD_LOCK_SERVER);
    }

    //设备上锁/解锁
    public void lockAtDevice(int mUserId, int deviceId, boolean isLock) {
        Logger2.info(TAG, "lockAtDevice: ---->>>>>> uid : " + mUserId + " ,deviceId: " + deviceId + " ,isLock: " + isLock);
        // The flag picks both the controller and the command code: true gives "lock_device" with
        // 201, false gives "unlock_device" with 202.
        String controller = isLock ? "lock_device" : "unlock_device";
        DeviceLockReq lockReq = new DeviceLockReq(controller, mUserId, new int[]{deviceId});
        String jsonStr = lockReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", jsonStr, isLock ? CMD_LOCK_DEVICE : CMD_UNLOCK_DEVICE);
    }

    //获取设备的状态
    public void getDeviceStatus(int deviceId) {
        List<Integer> targets = new ArrayList<>();
        targets.add(deviceId);
        // Query commands built on DeviceCtrl pass -1 in both numeric slots; setters place their
        // values there instead.
        DeviceCtrl getCmd = new DeviceCtrl(targets, "get_status", -1, -1);
        String sendData = getCmd.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", sendData, CMD_GET_DEVICE_STATUS);
    }

    //获取清扫历史记录
    public void getSweepingInfo(int deviceId) {
        long now = System.currentTimeMillis();
        // Thirty days in milliseconds: 30*24*60*60 is 2,592,000 as an int, and multiplying by
        // 1000L promotes the result to long, giving 2,592,000,000, which exceeds the int maximum
        // of 2,147,483,647.
        long before = now - 30 * 24 * 60 * 60 * 1000L;
        // Asks for a single page of at most 1000 records covering the last thirty days for this
        // robot.
        String url = "sweeper-report/app/sweeping_info?endTime=" + now + "&page=1&pageSize=1000&robotId=" + deviceId + "&beginTime=" + before;
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("factoryId", FACTORY_ID);
        RobotNetWork.getInstance().sendRequestPacketByGet(url, "", CMD_GET_SWEEPING_INFO);
    }

    //删除清扫记录
    public void deleteSweepingInfo(int deviceId, int taskId, long startTime, long endTime) {
        Logger2.info(TAG, "deleteSweepingInfo: -->>>" + taskId + " , " + startTime + " , " + endTime);
        String url;
        // A positive taskId deletes that one record; zero or a negative value switches to deleting
        // by time range, e.g. taskId 0 with start and end set removes everything between those two
        // times.
        if (taskId > 0) {
            url = "sweeper-report/app/deleteSweepHist?robotId=" + deviceId + "&taskId=" + taskId;
        } else {
            url = "sweeper-report/app/deleteSweepHist?beginTime=" + startTime + "&endTime=" + endTime + "&robotId=" + deviceId;
        }
        RobotNetWork.getInstance().sendRequestPacketByDelete(url, "", CMD_DELETE_SWEEPING_INFO);
    }

    //设置设备默认
    public void setDeviceDefault(int deviceId) {
        // Any runtime exception thrown while sending is logged and swallowed; nothing reaches a
        // listener.
        try {
            RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-robot-center/app/set_default?robotId=" + deviceId, "", CMD_SET_DEVICE_DEAUFLT);
        } catch (Exception e) {
            Logger2.error(TAG, "setDeviceDefault: " + e);
        }
    }

    //设置清扫模式
    public void setCleanMode(int deviceId, int tarpwr, int filter) {
        Logger2.info(TAG, "setCleanMode: -->>>>cmd: " + CMD_SET_CLEAN_MODE + " ,deviceId: " + deviceId + " ,ctrlType: " + tarpwr + " ,value : " + filter);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // tarpwr and filter fill DeviceCtrl's two numeric slots in that order, which the log
        // labels as ctrlType and value.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "set_mode", tarpwr, filter);
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_SET_CLEAN_MODE);
    }

    //设置导航模式，底盘导航
    public void setCleanNavigationMode(int deviceId, int mapId, float x, float y) {
        // The target point is given in x and y on the map identified by mapId.
        ToPointReq.NavigationData data = new ToPointReq.NavigationData("set_navigation", deviceId, mapId, x, y);
        ToPointReq toPoint = new ToPointReq(data);
        String sendData = toPoint.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", sendData, CMD_SET_NAVIGATION_MODE);
    }

    //设置手动清扫模式
    public void setCleanManualMode(int deviceId, int ctlLR) {
        Logger2.info(TAG, "setCleanManualMode: --->> " + deviceId + " ,value: " + ctlLR);
        // The single direction value ctlLR is sent unchanged with the "set_direct" controller.
        DeviceManualCtrl cmd_manual = new DeviceManualCtrl(new int[]{deviceId}, "set_direct", ctlLR);
        String value_manual = cmd_manual.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_manual, CMD_SET_MANUAL_MODE);
    }

    //获取预约列表
    public void getOrderList(int deviceId) {
        Logger2.info(TAG, "getOrderList: ---->>>");
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        DeviceCtrl cmd = new DeviceCtrl(target, "get_order", -1, -1);
        String value = cmd.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value, CMD_GET_ORDER_LIST);
    }

    //设置预约
    public void setOrder(int deviceId, OrderTaskReq.DataBean dataBean) {
        OrderTaskReq orderTaskReq = new OrderTaskReq();
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        orderTaskReq.setTargets(target);
        // Sets the control field on the caller's own dataBean, so that object carries "set_order"
        // after this call returns.
        dataBean.setControl("set_order");
        orderTaskReq.setData(dataBean);
        String orderTaskReqString = orderTaskReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", orderTaskReqString, CMD_SET_ORDER);
    }

    //删除预约
    public void deleteOrder(int orderId) {
        // The payload carries only the controller and the order id.
        OrderDeleteReq.DeleteOrder deleteOrder = new OrderDeleteReq.DeleteOrder("delete_order", orderId);
        OrderDeleteReq orderDeleteReq = new OrderDeleteReq(deleteOrder);
        String orderDeleteString = orderDeleteReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", orderDeleteString, CMD_DELETE_ORDER);
    }

    //获取设备的偏好设置
    public void getDevicePreference(int deviceId, int lang) {
        Logger2.info(TAG, "getDevicePreference: --->> deviceId " + deviceId);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // The int lang is sent in the first numeric slot of the query.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "get_preference", lang, -1);//获取偏好设置
        String value = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value, CMD_GET_PREFERENCE);
    }

    //设置设备的偏好设置
    public void setDevicePreference(int deviceId, int controlType, int value) {
        Logger2.debug(TAG, "setDevicePreference: -->>deviceId:" + deviceId + " ,controlType: " + controlType + " , value: " + value);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        DeviceCtrl cmd_no = new DeviceCtrl(target, "set_preference", controlType, value);//设置偏好
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_SET_PREFERENCE);
    }

    //设置虚拟墙/禁区信息
    public void setAreaAndVwallCleanInfo(int deviceId, boolean isVwall, int mapHeadId, int clean_plan_id, List<WallAndAreaRsp.DataBean.WallAndAreaListBean> wallAndAreaList) {
        WallAndAreaRsp.DataBean areaBean = new WallAndAreaRsp.DataBean();
        // isVwall chooses both the controller and the code: true gives "set_virwall" with 219,
        // false gives "set_area" with 220; both kinds travel in the same virwall fields.
        areaBean.setController(isVwall ? "set_virwall" : "set_area");
        areaBean.setMap_head_id(mapHeadId);
        areaBean.setClean_plan_id(clean_plan_id);
        // The count comes from the list size, so an empty list sends a count of 0; a null list
        // throws NullPointerException before anything is sent.
        areaBean.setVirwallCount(wallAndAreaList.size());
        areaBean.setVirwallList(wallAndAreaList);
        WallAndAreaRsp wallAndAreaRsp = new WallAndAreaRsp();
        wallAndAreaRsp.setData(areaBean);

        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        wallAndAreaRsp.setTargets(target);
        String wallAreaString = wallAndAreaRsp.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", wallAreaString, isVwall ? CMD_SET_VWALL_INFO : CMD_SET_AREA_INFO);
    }

    //设置房间信息
    public void setRoomClean(int mapId, int roomId, byte[] content) {
        // The room content bytes are passed through as given, along with the map and room ids.
        RoomCleanRsp.SetRoomClean setRoomClean = new RoomCleanRsp.SetRoomClean("setRoomClean", mapId, roomId, content);
        RoomCleanRsp roomCleanRsp = new RoomCleanRsp(setRoomClean);
        String rspString = roomCleanRsp.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", rspString, CMD_SET_ROOM_CLEAN);
    }

    //控制设备
    public void setDeviceCtrl(int deviceId, int ctrlType) {
        Logger2.info(TAG, "setDeviceCtrl: ---->>> deviceId:" + deviceId + " , type: " + ctrlType);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // The second numeric slot is always 1; only ctrlType varies between calls.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "device_ctrl", ctrlType, 1);
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_SET_DEVICE_CTRL);
    }

    //获取设备的免打扰
    public void getQuietMode(int deviceId) {
        Logger2.info(TAG, "getQuietMode: " + deviceId);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // This query passes 0 and 0 rather than the -1 pair used by the other queries.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "get_quiet_time", 0, 0);
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_GET_DEVICE_QUIET_MODE);
    }

    //设置设备的免打扰
    public void setQuietMode(int deviceId, boolean isOpen, int start, int end) {
        Logger2.info(TAG, "setQuietMode: ");
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // The five-argument DeviceCtrl carries the switch as 1 or 0 followed by start and end,
        // which are passed unchanged.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "set_quiet_time", isOpen ? 1 : 0, start, end);
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_SET_DEVICE_QUIET_MODE);
    }

    //设置设备时间与时区
    public void setDeviceTime(int deviceId) {
        //时区偏移，单位秒
        TimeZone timeZone = TimeZone.getDefault();
        // getOffset at the current instant includes any daylight-saving shift in effect and
        // returns milliseconds, e.g. 28,800,000 for UTC+8 or -18,000,000 for UTC-5.
        int offset = timeZone.getOffset(System.currentTimeMillis());
        // Converted to seconds, so the examples become 28800 and -18000.
        offset = offset / 1000;
        DeviceZoneSet timeZoneSet = new DeviceZoneSet();
        timeZoneSet.setClientType("ROBOT");
        timeZoneSet.setTargets(new int[]{deviceId});
        timeZoneSet.setController("set_time");
        timeZoneSet.setTimezone(offset);
        // The clock is read again here and truncated to whole epoch seconds, e.g. 1,000,999 ms
        // gives 1000.
        long timeMillis = System.currentTimeMillis();
        timeMillis = timeMillis / 1000;
        timeZoneSet.setTimesec(timeMillis);
        String timeZoneSetReq = timeZoneSet.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", timeZoneSetReq, CMD_SET_DEVICE_TIME);
        Logger2.info(TAG, "setDeviceTime: " + timeZoneSetReq);
    }

    //获取设备时间
    public void getDeviceTime(int deviceId) {
        Logger2.info(TAG, "getDeviceTime  deviceId: " + deviceId);
        // Reuses the DeviceInfoGet shape from getDeviceInfo, with only the controller changed to
        // "get_time".
        DeviceInfoGet timeZoneSet = new DeviceInfoGet();
        timeZoneSet.setClientType("ROBOT");
        timeZoneSet.setTargets(new int[]{deviceId});
        timeZoneSet.setController("get_time");
        String timeZoneSetReq = timeZoneSet.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", timeZoneSetReq, CMD_GET_DEVICE_TIME);
    }


    //获取设备的声音
    public void getDeviceVoice(int deviceId) {
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        DeviceCtrl cmd_no = new DeviceCtrl(target, "get_voice", 0, 0);//获取语音
        String value_no = cmd_no.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_no, CMD_GET_DEVICE_VOICE);
    }

    //设置设备的声音
    public void setDevieVoice(int deviceId, boolean isOpen, int level) {
        Logger2.info(TAG, "setDevieVoice: deviceId  " + deviceId + " ,enable " + isOpen + " ,volume " + level);
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // The enable flag becomes 1 or 0 in the first slot and the volume level goes unchanged in
        // the second.
        DeviceCtrl cmd_no = new DeviceCtrl(target, "set_voice", isOpen ? 1 : 0, level);//设置语音
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", cmd_no.toString(), CMD_SET_DEVICE_VOICE);
    }

    //升级设备固件
    public void upgradeDevice() {
        Logger2.info(TAG, "upgradeDevice: ");
        // No device id is passed; the constant 2 is handed unchanged to CtrlUpgradeInfo with the
        // "ctrlUpgrade" controller.
        CtrlUpgradeInfoReq.CtrlUpgradeInfo upgradeInfo = new CtrlUpgradeInfoReq.CtrlUpgradeInfo("ctrlUpgrade", 2);

        CtrlUpgradeInfoReq upgradeInfoReq = new CtrlUpgradeInfoReq(upgradeInfo);

        String value = upgradeInfoReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value, CMD_GET_DEVICE_INFO);
    }

    //获取耗材信息
    public void getConsumablesInfo(int deviceId) {
        Logger2.info(TAG, "getConsumablesInfo: -->>> " + deviceId);
        List<Integer> targets = new ArrayList<>();
        targets.add(deviceId);
        DeviceCtrl stateCtrl = new DeviceCtrl(targets, "get_consumables", -1, -1);
        String jsonString = stateCtrl.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", jsonString, CMD_GET_CONSUMABLES_INFO);
    }

    //重置耗材信息
    public void resetConsumable(int type) {
        Logger2.info(TAG, "resetConsumable: --->>> type: " + type);
        // type selects which consumable to reset and is sent unchanged.
        ConsumablesReq.ResetConsumables consumables = new ConsumablesReq.ResetConsumables("set_consumables", type);
        ConsumablesReq consumablesReq = new ConsumablesReq(consumables);
        String consumReqString = consumablesReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", consumReqString, CMD_RESET_CONSUMABLES_INFO);
    }

    //手机查看固件包时间和版本号
    public void getUpgradePacketInfo(int deviceId) {
        // Same DeviceInfoGet shape as getDeviceTime, with the "upgrade_packet_info" controller.
        DeviceInfoGet timeZoneSet = new DeviceInfoGet();
        timeZoneSet.setClientType("ROBOT");
        timeZoneSet.setTargets(new int[]{deviceId});
        timeZoneSet.setController("upgrade_packet_info");
        String timeZoneSetReq = timeZoneSet.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", timeZoneSetReq, CMD_GET_UPGRADE_PACKET_INFO);
    }

    //设置自动升级
    public void setFirmwareAutoUpgrade(int autoUpgrade) {
        // The autoUpgrade value is forwarded as given; the get variant below uses the one-argument
        // constructor.
        UpgradeConfigReq.UpgradeConfig upgradeConfig = new UpgradeConfigReq.UpgradeConfig("set_upgrade_config", autoUpgrade);
        UpgradeConfigReq configReq = new UpgradeConfigReq(upgradeConfig);
        String configReqString = configReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", configReqString, CMD_SET_AUTO_UPGRADE);
    }

    //获取自动升级设置
    public void getFirmwareAutoUpgrade() {
        Logger2.info(TAG, "getFirmwareAutoUpgrade: -->>>");
        UpgradeConfigReq.UpgradeConfig upgradeConfig = new UpgradeConfigReq.UpgradeConfig("get_upgrade_config");
        UpgradeConfigReq configReq = new UpgradeConfigReq(upgradeConfig);
        String configReqString = configReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", configReqString, CMD_GET_AUTO_UPGRADE);
    }

    //保存清扫方案
    public void saveCleanPlan(int deviceId, int map_head_id, int plan_id, String nickName, String plan_desc, List<SaveCleaPlanRsp.SetPlanData.MapRoomInfo> roomInfoList, List<SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo> mMapAreaList) {
        Logger2.info(TAG, "saveCleanPlan: ---->>>>>>");
        // Bundles the map head id, plan id, nickname, description, room list and area list into
        // one "setPlan" payload for a single robot.
        SaveCleaPlanRsp.SetPlanData setPlan = new SaveCleaPlanRsp.SetPlanData("setPlan", map_head_id, plan_id, nickName, plan_desc, roomInfoList, mMapAreaList);
        SaveCleaPlanRsp saveCleaPlanRsp = new SaveCleaPlanRsp("ROBOT", new int[]{deviceId}, setPlan);
        String saveCleaPlanRspString = saveCleaPlanRsp.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", saveCleaPlanRspString, CMD_SAVE_CLEAN_PLAN);
    }

    /**
     * Same body and the same CMD_SAVE_CLEAN_PLAN code as saveCleanPlan, so replies to the two
     * cannot be told apart by code.
     */
    public void saveCleanPlan6090(int deviceId, int map_head_id, int plan_id, String nickName, String plan_desc, List<SaveCleaPlanRsp.SetPlanData.MapRoomInfo> roomInfoList, List<SaveCleaPlanRsp.SetPlanData.RobotAreaDataInfo> mMapAreaList) {
        Logger2.info(TAG, "saveCleanPlan: ---->>>>>>");
        SaveCleaPlanRsp.SetPlanData setPlan = new SaveCleaPlanRsp.SetPlanData("setPlan", map_head_id, plan_id, nickName, plan_desc, roomInfoList, mMapAreaList);
        SaveCleaPlanRsp saveCleaPlanRsp = new SaveCleaPlanRsp("ROBOT", new int[]{deviceId}, setPlan);
        String saveCleaPlanRspString = saveCleaPlanRsp.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", saveCleaPlanRspString, CMD_SAVE_CLEAN_PLAN);
    }

    /**
     * The list-based overload builds a "setPlanData6090" payload from the plan id, description,
     * room info and virtual walls, and reports under CMD_SAVE_CLEAN_PLAN as well.
     */
    public void saveCleanPlan6090(int deviceId, int plan_id, String plan_desc, List<SelectMapPlanRsp6090.SelectMapPlan.Virwall> virwall_list, List<SelectMapPlanRsp6090.SelectMapPlan.RoomInfo> map_room_info, boolean... areaHidden) {
        //6090保存方案
        List<Integer> targets = new ArrayList<>();
        targets.add(deviceId);
        SelectMapPlanRsp6090.SelectMapPlan selectMapPlan = new SelectMapPlanRsp6090.SelectMapPlan("setPlanData6090", plan_id, plan_desc, map_room_info, virwall_list);
        SelectMapPlanRsp6090 selectMapPlanRsp = new SelectMapPlanRsp6090(targets, selectMapPlan);
        String selectMapPlanRspStr = selectMapPlanRsp.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", selectMapPlanRspStr, CMD_SAVE_CLEAN_PLAN);
        Logger2.error("userSelectMapPlan_6090 ", "" + selectMapPlanRspStr);
    }

    //设置是否保存地图
    public void saveMemoryMap(int deviceId, boolean enable) {
        Logger2.info(TAG, "saveMemoryMap: --->>>>");
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // Uses the three-argument DeviceCtrl with the flag mapped to 1 or 0, and reports under
        // CMD_SAVE_MAP.
        DeviceCtrl deviceCtrl = new DeviceCtrl(target, "setSaveMap", enable ? 1 : 0);
        String deviceCtrlRspStr = deviceCtrl.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", deviceCtrlRspStr, CMD_SAVE_MAP);
    }

    //获取Master 地图
    public void getRobotMap(int userId, int deviceId) {
        Logger2.info(TAG, "getRobotMap: ----------------------------------------- " + userId + ",deviceId: " + deviceId);
        // Asks for the current map with "get_map"; getGlobalMapData sends the identical request
        // under the same code.
        GetMapReq getMapReq = new GetMapReq("get_map", userId, new int[]{deviceId});
        String value_map = getMapReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_map, CMD_GET_MAP);
    }

    //获取内存地图
    public void getAllMemoryMap(int userId, int deviceId) {
        Logger2.info(TAG, "getAllMemoryMap: ------------------------------------->>>>" + userId + ",deviceId: " + deviceId);
        // Sends the same "getMapAll" request and code as getAllMap, so the two methods are
        // interchangeable.
        GetMapReq getMapReq = new GetMapReq("getMapAll", userId, new int[]{deviceId});
        String value_map = getMapReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_map, CMD_GET_All_MAP);
    }

    //获取所有地图
    public void getAllMap(int userId, int deviceId) {
        Logger2.info(TAG, "getAllMap: ------------------------------------->>>>" + userId + ",deviceId: " + deviceId);
        GetMapReq getMapReq = new GetMapReq("getMapAll", userId, new int[]{deviceId});
        String value_map = getMapReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_map, CMD_GET_All_MAP);
    }

    public void getGlobalMapData(int userId, int deviceId) {
        Logger2.info(TAG, "getGlobalMapData: ----------------------------------------- " + userId + ",deviceId: " + deviceId);
        GetMapReq getMapReq = new GetMapReq("get_map", userId, new int[]{deviceId});
        String value_map = getMapReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", value_map, CMD_GET_MAP);
    }

    /**
     * 合并房间-单线模式
     *
     * @param id          设备ID-uid
     * @param mapId       地图ID
     * @param pointVector 房间位置信息数组
     */
    public void mergeRoom(int id, int mapId, byte[] pointVector) {
        // The single-line variant forwards one byte array unchanged; mergeRooms below sends a list
        // of such arrays under the same code.
        MergeRoomRsp.MergeRoomData mergeRoomData = new MergeRoomRsp.MergeRoomData("mergeRoom", mapId, pointVector);
        MergeRoomRsp mergeRoomRsp = new MergeRoomRsp("ROBOT", new int[]{id}, mergeRoomData);
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", mergeRoomRsp.toString(), CMD_MERGE_ROOM);
    }

    /**
     * 合并房间-多线模式
     *
     * @param id          设备ID-uid
     * @param mapId       地图ID
     * @param pointVector 房间位置信息数组
     */
    public void mergeRooms(int id, int mapId, List<byte[]> pointVector) {
        MergeRoomsRsp.MergeRoomsData mergeRoomData = new MergeRoomsRsp.MergeRoomsData("mergeRooms", mapId, pointVector);
        MergeRoomsRsp mergeRoomRsp = new MergeRoomsRsp("ROBOT", new int[]{id}, mergeRoomData);
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", mergeRoomRsp.toString(), CMD_MERGE_ROOM);
    }

    /**
     * 分割房间-单线模式
     *
     * @param id          设备ID-uid
     * @param mapId       地图ID
     * @param pointVector 房间位置信息，数组length=4;
     */
    public void splitRoom(int id, int mapId, int roomId, float[] pointVector) {
        // Reads exactly the first four entries, so an array shorter than four throws
        // ArrayIndexOutOfBoundsException before anything is sent; extra entries are ignored.
        SplitRoomRsp.SplitRoomData mergeRoomData = new SplitRoomRsp.SplitRoomData("splitRoom", mapId, roomId, pointVector[0], pointVector[1], pointVector[2], pointVector[3]);
        SplitRoomRsp mergeRoomRsp = new SplitRoomRsp("ROBOT", new int[]{id}, mergeRoomData);
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", mergeRoomRsp.toString(), CMD_SPLIT_ROOM);
    }

    /**
     * 分割房间-多线模式
     *
     * @param id          设备ID-uid
     * @param mapId       地图ID
     * @param roomId      房间ID
     * @param pointVector 分割线列表
     */
    public void splitRooms(int id, int mapId, int roomId, List<SplitLineDataRsp.SplitLineData.LineBean> pointVector) {
        SplitLineDataRsp.SplitLineData splitLineData = new SplitLineDataRsp.SplitLineData("splitRooms", mapId, roomId, pointVector);
        SplitLineDataRsp mergeRoomRsp = new SplitLineDataRsp("ROBOT", new int[]{id}, splitLineData);
        // toString is called twice, once for the log and once for the body, so both show the same
        // serialization.
        Logger2.info(TAG, "splitRooms: -->>" + mergeRoomRsp.toString());
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", mergeRoomRsp.toString(), CMD_SPLIT_ROOM);
    }

    //用户选择清扫模式
    public void userSelectMapPlan(int id, int mapId, int planId) {
        Logger2.info(TAG, "userSelectMapPlan: ---->>>>>>>>  mapId: " + id + " ,planId: " + mapId + " , type: " + planId);
        // The three ids are passed in the order id, mapId, planId.
        SelectMapPlanRsp.SelectMapPlan rsp = new SelectMapPlanRsp.SelectMapPlan("selectMapPlan", id, mapId, planId);
        String selectMapPlanRspStr = new SelectMapPlanRsp(rsp).toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", selectMapPlanRspStr, CMD_SELECT_PLAN);
    }

    //销毁网络连接
    public void destroyNetWork() {
        RobotNetWork.getInstance().destroyNetWork();
    }

    public void setOnConnListener(OnConnListener connListener) {
        // Kept locally for loginByToken's refusal path and forwarded to RobotNetWork, which
        // receives the request replies.
        this.mConnListener = connListener;
        RobotNetWork.getInstance().setOnConnListener(mConnListener);
    }

    public void setOnConnStatusListener(RobotNetWork.OnConnStatusListener onConnStatusListener) {
        // Forwarded only; this class keeps no reference to the status listener.
        RobotNetWork.getInstance().setOnConnStatusListener(onConnStatusListener);
    }

    public void setOnBinaryDataListener(OnBinaryDataListener onBinaryDataListener) {
        // Binary data listeners go to the MapParseCommon singleton, not to RobotNetWork.
        MapParseCommon.getInstance().setOnBinaryDataListener(onBinaryDataListener);
    }

    public void setSocketAutoReConnect(boolean state) {
        RobotNetWork.getInstance().setSocketAutoReConnect(state);
    }

    /**
     * @param userId 用户Id
     * @param token  TOKEN
     */
    public void setUserToken(int userId, String token) {
        // Stored in RobotNetWork, not here; deleteAcount still takes its token as an argument.
        RobotNetWork.getInstance().setUserToken(userId, token);
    }

    //上报app 日志
    public void upLoadAppConfingLog(AppConfigLogReq logReq) {
        // A null logReq throws NullPointerException at this log line before anything is posted;
        // the body goes to sweeper-report/app/log rather than the transmit path.
        Logger2.info(TAG, "upLoadAppConfingLog: ---->>>>>>>>  req: " + logReq.toString());
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-report/app/log", logReq.toString(), CMD_APP_LOG);
    }

    //使用历史地图
    public void useHistoryMap(int mapId, int taskId) {
        Logger2.info(TAG, "upLoadAppConfingLog: ---->>>>>>>>  req:  mapId " + mapId + " ,taskId  " + taskId);
        // Carries the chosen map id and the task id with the "useHistoryMap" controller.
        UseHistoryMapReq.UseHistoryMap hsitory = new UseHistoryMapReq.UseHistoryMap("useHistoryMap", mapId, taskId);
        UseHistoryMapReq req = new UseHistoryMapReq(hsitory);
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", req.toString(), CMD_USE_HISTORY_MAP);
    }


    //    获取设备是否有升级包
    public void getTriggerUpgrade(int robotId) {
        // A GET with the robot id in the query string and an empty body.
        RobotNetWork.getInstance().sendRequestPacketByGet("sweeper-robot-center/app/trigger_upgrade?robotId=" + robotId, "", CMD_GET_TIGGER_UPGRADE);
    }

    /**
     * 获取AI检测物体 状态
     */
    public void getAiState(int deviceId) {
        DeviceAiReq deviceAiReq = new DeviceAiReq("getAIState", new int[]{deviceId});
        // Serialized with toStringGet rather than toString, so the get request uses DeviceAiReq's
        // own form for queries.
        String getNoticeJson = deviceAiReq.toStringGet();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", getNoticeJson, CMD_GET_AI_STATE);
        Logger2.info("getAiState  获取Ai开关", "" + getNoticeJson);

    }

    /**
     * 设置AI检测物体 状态
     */
    public void setAiState(int token, int deviceId) {
        // The int named token is passed as the second constructor argument, between the controller
        // and the target array.
        DeviceAiReq deviceAiReq = new DeviceAiReq("setAIState", token, new int[]{deviceId});
        String setNoticeJson = deviceAiReq.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", setNoticeJson, CMD_SET_AI_STATE);
        Logger2.error("setAiState 设置Ai开关", "" + setNoticeJson);

    }

    /**
     * 确认AI检测物体类别
     */
    public void setAIConfirmObject(int deviceId, FoundObject foundObject) {
        List<Integer> target = new ArrayList<>();
        target.add(deviceId);
        // The caller's FoundObject is wrapped unchanged with the "setConfirmObject" controller and
        // a one-element target list.
        ConfirmObjectReq.ConfirmObjectData confirmObjectRsp = new ConfirmObjectReq.ConfirmObjectData("setConfirmObject", foundObject);
        ConfirmObjectReq confirmObject = new ConfirmObjectReq(confirmObjectRsp, target);
        String confirmObjectJson = confirmObject.toString();
        RobotNetWork.getInstance().sendRequestPacketByPost("sweeper-transmit/transmit/to_bind", confirmObjectJson, CMD_SET_CONFIRM_AI_OBJECT);
        Logger2.error("控制设备:确认物体类别 ", "" + confirmObjectJson);

    }
}

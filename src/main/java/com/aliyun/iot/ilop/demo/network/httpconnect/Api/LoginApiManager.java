/*
 * Builds the account requests for the login, registration and password screens. Each request
 * builder creates an HttpRequest and tags it with the endpoint constant through setIdentify. It
 * then gathers fields into a HashMap, serializes them with Gson into one JSON string (except
 * getProtocolInfo, which sends none) and passes it to the LoginApi proxy. The returned Observable
 * is stored on the request and handed back without being subscribed. Passwords go out as a double
 * MD5 and user ids as AES ciphertext; tokens come either from RetrofitUtil.getToken() or from AES
 * over a fixed prefix joined to a TimestampTool timestamp.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginApiManager {
    public static final String LOGIN = "login";//登录
    public static final String REGISTER = "register";//注册(手机号或邮箱)
    public static final String REGISTER_BY_PHONE = "registerByPhone";//手机号注册
    public static final String REGISTER_BY_EMAIL = "registerByEmail";//邮箱注册
    public static final String PHONE_VERIFICATION = "verifyPhoneCode";//验证码获取（手机号）
    public static final String GET_USER_PASSWORD = "getUserPassword";//找回密码
    public static final String VERIFY_EMAIL_CODE = "verifyEmailCode";//验证码获取（邮箱）
    public static final String CHECK_EMAIL_CODE = "checkEmailCode";//邮箱验证码校验
    public static final String CHECK_PHONE_CODE = "checkPhoneCode";//手机号验证码校验
    public static final String RESET_PWD_PHONE = "forgetPasswordByPhone";//手机号重置密码
    public static final String RESET_PWD_EMAIL = "forgetPasswordByEmail";//邮箱重置密码
    public static final String GET_PROTOCOL_URL = "getUserProtocol";//获取服务条款
    public static final String WX_LOGIN = "loginByWeiXin";//微信登录
    public static final String CANCEL_USER_INFO = "cancelUserInfo";//注销
    public static final String SYNCHRONIZE_APP_INFO = "synchronizeAppInfo";//同步信息
    public static final String GET_APP_CONFIG_INFO = "getAPPConfigInfo";
    public static final String SECURITY_TYPE_REGISTER = "1";
    public static final String SECURITY_TYPE_FORGET = "2";
    public static final String SECURITY_TYPE_BIND = "3";


    private RetrofitUtil mRetrofitUtil;
    private LoginApi mLoginApi;
    /**
     * One Gson per manager, used to turn each parameter map into the data string.
     */
    private Gson mGson;

    /**
     * Gets the shared RetrofitUtil singleton and asks it for the LoginApi implementation used by
     * the request builders below.
     */
    public LoginApiManager() {
        mRetrofitUtil = RetrofitUtil.getInstance();
        mLoginApi = mRetrofitUtil.getRetrofitApi(LoginApi.class);
        mGson = new Gson();
    }

    public RetrofitUtil getRetrofitUtil() {
        return mRetrofitUtil;
    }

    /**
     * Phone and email are each optional and are added only when non-null and non-empty, so a call
     * with just an email sends no phone key. HashMap gives no key order, so the JSON field order
     * is not fixed.
     */
    public HttpRequest register(String phone, String email, String password) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(REGISTER);
        Map<String, Object> paramsMap = new HashMap<>();
        if (phone != null && !phone.isEmpty()) {
            paramsMap.put("phone", phone);
        }
        if (email != null && !email.isEmpty()) {
            paramsMap.put("email", email);
        }
        // Hashes the password twice, applying MD5 to the MD5 result. Login, registration, reset
        // and cancel all do the same, so the server receives one form.
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        paramsMap.put("registerFrom", "2");
        paramsMap.put("deviceType", "2");
        String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.register(data));
        return httpRequest;
    }

    /**
     * Gson leaves out map entries whose value is null by default. A null areaCode, deviceToken or
     * deviceNumber therefore drops that key from the payload rather than sending null.
     */
    public HttpRequest registerByPhone(String phone, String password, String areaCode, String deviceToken, String deviceNumber) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(REGISTER);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        paramsMap.put("registerFrom", "2");
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("deviceToken", deviceToken);
        paramsMap.put("deviceNumber", deviceNumber);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.registerByPhone(data));
        return httpRequest;
    }

    public HttpRequest registerByEmail(String email, String password, String areaCode, String deviceToken, String deviceNumber) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(REGISTER_BY_EMAIL);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        paramsMap.put("registerFrom", "2");
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("deviceToken", deviceToken);
        paramsMap.put("deviceNumber", deviceNumber);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.registerByEmail(data));
        return httpRequest;
    }

    public HttpRequest login(String userName, String password, String areaCode, String userAppVersion) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(LOGIN);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userName", userName);
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("userAppVersion", userAppVersion);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.login(data));
        return httpRequest;
    }

    /**
     * type selects the account field: 1 puts account under "phone", 2 under "email", and any other
     * value sends only the type. type is an int here, so it serializes as a JSON number, unlike
     * the String type in the verification-code methods.
     */
    public HttpRequest getUserPassword(int type, String account) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(GET_USER_PASSWORD);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        switch (type) {
            case 1:
                paramsMap.put("phone", account);
                break;
            case 2:
                paramsMap.put("email", account);
                break;
        }
        // This is not the session token but AES over a fixed prefix plus
        // TimestampTool.getTimestamp(), so its value changes with the timestamp. Both
        // reset-password methods build theirs the same way.
        String token = AES.encrypt("examplevendor@" + TimestampTool.getTimestamp());
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.getUserPassword(token, data));
        return httpRequest;
    }

    //手机号获取验证码
    public HttpRequest getVerificationCode(String phone, String areaCode, String type) {
        // Sends no token; getVeriftyPhoneCode below builds the same payload but also passes the
        // session token. Its parameter order is phone, type, areaCode, while here it is phone,
        // areaCode, type.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(PHONE_VERIFICATION);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("type", type);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.getVerficationCode(data));
        return httpRequest;
    }

    //获取手机号验证码
    public HttpRequest getVeriftyPhoneCode(String phone, String type, String areaCode) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(PHONE_VERIFICATION);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("type", type);
        paramsMap.put("areaCode", areaCode);
        final String data = mGson.toJson(paramsMap);
        // Read from RetrofitUtil when the request is built, so a token set later is not picked up
        // by this request.
        final String token = mRetrofitUtil.getToken();
        httpRequest.setObservable(mLoginApi.getVerficationCode(token, data));
        return httpRequest;
    }

    //获取邮箱验证码
    public HttpRequest getVerifyEmailCode(String email, String type, String areaCode) {
        // Email counterpart of getVerificationCode, also sent without a token.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(VERIFY_EMAIL_CODE);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("type", type);
        paramsMap.put("areaCode", areaCode);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.getVerifyEmailCode(data));
        return httpRequest;
    }

    //检查验证码是否正确-邮箱
    public HttpRequest checkSucurityCodeByEmail(String email, String emailCode, String areaCode) {
        // Sends email, code and areaCode for checking, with no token. The phone variant below
        // mirrors it with phone and phoneCode keys.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(CHECK_EMAIL_CODE);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("emailCode", emailCode);
        paramsMap.put("areaCode", areaCode);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.checkSucurityCodeByEmail(data));
        return httpRequest;
    }

    //检查验证码是否正确-手机号
    public HttpRequest checkSucurityCodeByPhone(String phone, String phoneCode, String areaCode) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(CHECK_PHONE_CODE);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("phoneCode", phoneCode);
        paramsMap.put("areaCode", areaCode);
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.checkSucurityCodeByPhone(data));
        return httpRequest;
    }

    //重置密码-手机号
    public HttpRequest resetPwdByPhone(String phone, String areaCode, String phoneCode, String password) {
        // Carries the code and the new password, double-hashed, together with a timestamp token.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(RESET_PWD_PHONE);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("phone", phone);
        paramsMap.put("areaCode", areaCode);
        paramsMap.put("phoneCode", phoneCode);
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        String token = AES.encrypt("examplevendor@" + TimestampTool.getTimestamp());
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.resetPwdByPhone(token, data));
        return httpRequest;
    }

    //重置密码-邮箱
    public HttpRequest resetPwdByEmail(String email, String emailCode, String password) {
        // Unlike the phone variant, sends no areaCode.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(RESET_PWD_EMAIL);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("email", email);
        paramsMap.put("emailCode", emailCode);
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        String token = AES.encrypt("examplevendor@" + TimestampTool.getTimestamp());

        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.resetPwdByEmail(token, data));
        return httpRequest;
    }

    //获取用户协议
    public HttpRequest getProtocolInfo() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(GET_PROTOCOL_URL);
        Map<String, Object> paramsMap = new HashMap<>();
        // The endpoint method takes no arguments, so the request carries only the path.
        httpRequest.setObservable(mLoginApi.getProtocolInfo());
        return httpRequest;
    }

    //微信登录
    public HttpRequest wxLogin(String openId, String userName, String avatar, String sex) {
        // Sends the profile fields with the same fixed registerFrom and deviceType values as
        // register; the response parses as LoginData.
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(WX_LOGIN);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("openId", openId);
        paramsMap.put("userName", userName);
        paramsMap.put("avatar", avatar);
        paramsMap.put("sex", sex);
        paramsMap.put("registerFrom", "2");
        paramsMap.put("deviceType", "2");
        String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.wxLogin(data));
        return httpRequest;
    }

    //注销
    public HttpRequest sendCancleUserInfo(String userId, String password) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(CANCEL_USER_INFO);
        Map<String, Object> paramsMap = new HashMap<>();
        // The user id goes out AES-encrypted and the password double-hashed, with the session
        // token from RetrofitUtil.
        paramsMap.put("userId", AES.encrypt(userId));
        paramsMap.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        final String token = mRetrofitUtil.getToken();
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.cancelUserInfo(token, data));
        return httpRequest;
    }

    /**
     * 同步APP信息
     */
    public HttpRequest synchronizeAppInfo(String userId, String appVersion, String identityId) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(SYNCHRONIZE_APP_INFO);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", AES.encrypt(userId));
        // appVersion and identityId are optional and are added only when non-null; userId is
        // always encrypted and sent.
        if (appVersion != null) {
            paramsMap.put("appVersion", appVersion);
        }
        if (identityId != null) {
            paramsMap.put("identityId", identityId);
        }
        final String token = mRetrofitUtil.getToken();
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.synchronizeAppInfo(token, data));
        return httpRequest;
    }

    //获取APP配置信息
    public HttpRequest getAPPConfigInfo(String userId, String appConfigVersion) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setIdentify(GET_APP_CONFIG_INFO);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userId", AES.encrypt(userId));
        // appConfigVersion is put unconditionally, but Gson drops it from the JSON when it is
        // null.
        paramsMap.put("appConfigVersion", appConfigVersion);
        final String token = mRetrofitUtil.getToken();
        final String data = mGson.toJson(paramsMap);
        httpRequest.setObservable(mLoginApi.getAPPConfigInfo(token, data));
        return httpRequest;
    }

}

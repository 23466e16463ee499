/*
 * Builds the HttpRequest for each user-data call: the fields go into a map, Gson turns it to JSON,
 * and the Retrofit Observable is paired with the call's name so a caller can tell the answers
 * apart. The user id is sent AES-encrypted and the password as MD5 applied twice. Every call
 * except forgetPassword sends the token kept by RetrofitUtil; forgetPassword, made without a
 * login, builds its own token from a timestamp. Nothing is sent here, since the Observable runs
 * only once it is subscribed, for example through RetrofitUtil.setObservable.
 */
package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.aliyun.iot.ilop.demo.util.AES;
import com.aliyun.iot.ilop.demo.util.MD5;
import com.aliyun.iot.ilop.demo.util.TimestampTool;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Requests of the Ld server about the user's own data; each request is named by its method. */
public class UserDataApiManager {
    /**
     * Each name is both the path of the call in UserDataApi and the identify of its HttpRequest,
     * so changing one changes both.
     */
    public static final String FORGET_PASSWORD = "forgetPassword";
    public static final String EDIT_USER_INFO = "editUserInfo";
    public static final String UPLOAD_AVATAR_FILE = "uploadAvatarFile";
    public static final String EDIT_USER_EMAIL = "editUserEmail";
    public static final String ADD_FEEDBACK = "addFeedback";

    private static UserDataApi api() {
        return RetrofitUtil.getInstance().getRetrofitApi(UserDataApi.class);
    }

    /** type "1": the account is an email, "2": a phone number. */
    public static HttpRequest forgetPassword(String areaCode, String password, String type, String account, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("areaCode", areaCode);
        // Hashed twice, as the server stores it; a null password throws here.
        params.put("password", MD5.GetMD5Code(MD5.GetMD5Code(password)));
        params.put("type", type);
        params.put("account", account);
        params.put("code", code);
        // No login token exists yet, so the token is the AES text of a fixed prefix plus the
        // current time in milliseconds; AES.encrypt gives null if encryption fails.
        String token = AES.encrypt("examplevendor@" + TimestampTool.getTimestamp());
        HttpRequest request = new HttpRequest();
        request.setIdentify(FORGET_PASSWORD);
        request.setObservable(api().forgetPassword(token, new Gson().toJson(params)));
        return request;
    }

    public static HttpRequest editUserInfo(String userId, String nickName, String sex) {
        Map<String, Object> params = new HashMap<>();
        // AES.encrypt returns null for a null id or a failed encryption, and Gson by default
        // leaves null values out of the JSON.
        params.put("userId", AES.encrypt(userId));
        params.put("nickName", nickName);
        params.put("sex", sex);
        HttpRequest request = new HttpRequest();
        request.setIdentify(EDIT_USER_INFO);
        request.setObservable(api().editUserInfo(RetrofitUtil.getInstance().getToken(), new Gson().toJson(params)));
        return request;
    }

    /** Binds the email to the account with the code sent to it. */
    public static HttpRequest editUserEmail(String userId, String email, String emailCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AES.encrypt(userId));
        params.put("email", email);
        params.put("emailCode", emailCode);
        return new HttpRequest(EDIT_USER_EMAIL, api().editUserEmail(RetrofitUtil.getInstance().getToken(), new Gson().toJson(params)));
    }

    public static HttpRequest addFeedback(String userId, String detail, String cat, String contact, String productBrand) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", AES.encrypt(userId));
        params.put("detail", detail);
        params.put("cat", cat);
        params.put("contact", contact);
        params.put("productBrand", productBrand);
        return new HttpRequest(ADD_FEEDBACK, api().addFeedback(RetrofitUtil.getInstance().getToken(), new Gson().toJson(params)));
    }

    /** Uploads the picture as the user's avatar; the answer's data is the new avatar URL. */
    public static HttpRequest uploadAvatarFile(String userId, File file) {
        // The encrypted id goes as a plain-text form part. The file is labelled image/jpeg
        // whatever its real type and is sent under the part name "file".
        RequestBody id = RequestBody.create(AES.encrypt(userId), MediaType.get("text/plain"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(file, MediaType.get("image/jpeg")));
        HttpRequest request = new HttpRequest();
        request.setIdentify(UPLOAD_AVATAR_FILE);
        request.setObservable(api().uploadAvatarFile(RetrofitUtil.getInstance().getToken(), id, part));
        return request;
    }
}

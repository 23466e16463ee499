/*
 * Stand-in for the Tuya device-cloud SDK (not the real one): a plain in-memory replacement with
 * only the members this app calls. No network; callbacks run on the main looper.
 */
package com.tuya.smart.sdk.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.standin.TuyaCloud;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Calls of cloud APIs by name. Answered from memory: "tuya.m.device.media.latest" (a robot's
 * recorded map frames, paged by start and size), "tuya.m.smart.operate.all.log" (a device's data
 * point reports, newest first, filtered by dpIds and paged by offset and limit) and
 * "tuya.m.product.info.get" (name and icon of a product). The JSON answer is turned into the
 * class asked for (String gives the JSON itself).
 */
public class ITuyaSmartRequest {

    /** A robot's map frames come from the cloud's store: their page arrives after this fetch time, as over a network. */
    public static final long MEDIA_FETCH_MS = 500;

    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<T> clazz,
                                       ITuyaDataCallback<T> callback) {
        TuyaCloud cloud = TuyaCloud.get();
        JSONObject in = new JSONObject(postData == null ? new java.util.HashMap<>() : postData);
        JSONObject out;
        String error;
        if (!cloud.signedIn()) {
            out = null;
            error = TuyaCloud.NO_SESSION;
        } else if ("tuya.m.device.media.latest".equals(apiName)) {
            TuyaCloud.Device d = cloud.device(in.getString("devId"));
            out = d == null ? null : mediaLatest(d, in);
            error = d == null ? "DEVICE_NOT_FOUND" : null;
        } else if ("tuya.m.smart.operate.all.log".equals(apiName)) {
            TuyaCloud.Device d = cloud.device(in.getString("devId"));
            out = d == null ? null : operateLog(d, in);
            error = d == null ? "DEVICE_NOT_FOUND" : null;
        } else if ("tuya.m.product.info.get".equals(apiName)) {
            JSONObject p = cloud.products.get(in.getString("productId"));
            out = p == null ? null : new JSONObject(true);
            if (out != null) {
                out.put("id", in.getString("productId"));
                out.put("name", p.getString("name"));
                out.put("icon", p.getString("icon"));
                out.put("category", p.getString("category"));
            }
            error = p == null ? "PRODUCT_NOT_FOUND" : null;
        } else {
            out = null;
            error = "API_NOT_FOUND";
        }
        if (error != null) {
            String message = error + ": " + apiName;
            cloud.post(() -> callback.onError(error, message));
            return;
        }
        String json = out.toJSONString();
        @SuppressWarnings("unchecked")
        T result = clazz == String.class ? (T) json : JSON.parseObject(json, clazz);
        if ("tuya.m.device.media.latest".equals(apiName)) {
            cloud.postDelayed(() -> callback.onSuccess(result), MEDIA_FETCH_MS);
        } else {
            cloud.post(() -> callback.onSuccess(result));
        }
    }

    private static JSONObject mediaLatest(TuyaCloud.Device d, JSONObject in) {
        int start = 0;
        try {
            start = Integer.parseInt(String.valueOf(in.get("start")));
        } catch (NumberFormatException e) {
            start = 0;
        }
        int size = in.containsKey("size") ? in.getIntValue("size") : 500;
        int end = Math.min(d.media.size(), start + Math.max(size, 0));
        JSONObject out = new JSONObject(true);
        out.put("dataList", new JSONArray(new java.util.ArrayList<>(d.media.subList(Math.min(start, end), end))));
        out.put("startRow", String.valueOf(end));
        out.put("hasNext", end < d.media.size());
        return out;
    }

    private static JSONObject operateLog(TuyaCloud.Device d, JSONObject in) {
        String ids = in.getString("dpIds");
        List<String> wanted = ids == null || ids.isEmpty() ? null : Arrays.asList(ids.split("\\s*,\\s*"));
        JSONArray all = new JSONArray();
        for (JSONObject e : d.dpLog) {
            if (wanted == null || wanted.contains(e.getString("dpId"))) {
                all.add(e);
            }
        }
        int offset = Math.max(0, in.getIntValue("offset"));
        int limit = in.containsKey("limit") ? in.getIntValue("limit") : 20;
        int end = Math.min(all.size(), offset + Math.max(limit, 0));
        JSONObject out = new JSONObject(true);
        out.put("dps", new JSONArray(all.subList(Math.min(offset, end), end)));
        out.put("hasNext", end < all.size());
        out.put("total", all.size());
        return out;
    }
}

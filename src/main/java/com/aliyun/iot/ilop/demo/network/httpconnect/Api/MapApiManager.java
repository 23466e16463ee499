package com.aliyun.iot.ilop.demo.network.httpconnect.Api;

import com.aliyun.iot.ilop.demo.network.httpconnect.HttpRequest;
import com.aliyun.iot.ilop.demo.network.httpconnect.RetrofitUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/** Requests about the robot's saved maps; each request is named by its method. */
public class MapApiManager {
    public static final String GET_MAP_LIST = "getMapList";
    public static final String USE_MAP = "useMap";
    public static final String DELETE_MAP = "deleteMap";

    private static MapApi api() {
        return RetrofitUtil.getInstance().getRetrofitApi(MapApi.class);
    }

    private static String data(String devId, String fileName) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("fileName", fileName);
        return new Gson().toJson(params);
    }

    /** The robot's saved maps (url, fileName, startTime in seconds). */
    public static HttpRequest getMapList(String devId) {
        return new HttpRequest(GET_MAP_LIST, api().getMapList(RetrofitUtil.getInstance().getToken(), data(devId, null)));
    }

    /** The robot takes the saved map as its current map. */
    public static HttpRequest useMap(String devId, String fileName) {
        return new HttpRequest(USE_MAP, api().useMap(RetrofitUtil.getInstance().getToken(), data(devId, fileName)));
    }

    public static HttpRequest deleteMap(String devId, String fileName) {
        return new HttpRequest(DELETE_MAP, api().deleteMap(RetrofitUtil.getInstance().getToken(), data(devId, fileName)));
    }
}

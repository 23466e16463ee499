package com.aliyun.iot.ilop.demo.network.socketconnect;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/** Turns the JSON of robot messages and server lists into beans. */
public class SocketPackageManager {
    private static final Gson GSON = new Gson();

    /** The data of a message as a bean; null when it is missing or not JSON of that bean. */
    public static <T> T responseDataToObjectNoDesEncrypt(String data, Class<T> type) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSON array as a list of beans; an empty list when the text is no JSON array. */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, type));
            }
        } catch (RuntimeException e) {
            return list;
        }
        return list;
    }
}

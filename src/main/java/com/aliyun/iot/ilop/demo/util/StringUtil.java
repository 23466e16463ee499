package com.aliyun.iot.ilop.demo.util;

import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Decodes a hex string (two digits a byte) as UTF-8 text; null for malformed hex. */
    public static String fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Encodes UTF-8 text as lower-case hex, the form data point 102 carries. */
    public static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Parses a robot message (JSON of a SocketResponse); null when it is not one. */
    public static SocketResponse parseStringByResponse(String data) {
        if (isEmpty(data)) {
            return null;
        }
        try {
            return new Gson().fromJson(data, SocketResponse.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The voice id of a voice package name "13_niconiconi-1": the text after the first '_' and before the last '-'. */
    public static String getVoicePackageId(String name) {
        if (name == null) {
            return null;
        }
        int first = name.indexOf('_');
        if (first == -1) {
            return null;
        }
        int last = name.lastIndexOf('-');
        return last > first ? name.substring(first + 1, last) : name.substring(first + 1);
    }
}

package com.aliyun.iot.ilop.demo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5 with Base64 text, used for the user id and the request token sent to the Ld
 * account server. The key is this app's own setting "ld.aes.key" (16 characters).
 */
public class AES {
    private static final String KEY = System.getProperty("ld.aes.key", "ld-module-aeskey");

    public static String encrypt(String text) {
        return run(Cipher.ENCRYPT_MODE, text);
    }

    public static String decrypt(String text) {
        return run(Cipher.DECRYPT_MODE, text);
    }

    private static String run(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

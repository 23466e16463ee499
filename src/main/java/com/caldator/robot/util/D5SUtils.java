package com.caldator.robot.util;

import android.content.Context;

import com.caldator.robot.R;

import java.util.Collections;
import java.util.List;

/**
 * D5S robot models by Tuya product id, and the robot's fault code as text.
 * The product ids of these models are not known: the lists are empty, so no product counts as one
 * of these models.
 */
public class D5SUtils {
    /** Product ids of each model family (the 850T, 850P and their "_1" revisions with LS serials). */
    static final List<String> PID_850T = Collections.<String>emptyList();
    static final List<String> PID_850P = Collections.<String>emptyList();
    static final List<String> PID_850T_1 = Collections.<String>emptyList();
    static final List<String> PID_850P_1 = Collections.<String>emptyList();

    public static boolean is850T(String productId) {
        return PID_850T.contains(productId);
    }

    public static boolean is850P(String productId) {
        return PID_850P.contains(productId);
    }

    public static boolean is850T_1(String productId) {
        return PID_850T_1.contains(productId);
    }

    public static boolean is850P_1(String productId) {
        return PID_850P_1.contains(productId);
    }

    /** Any of the 850P/850T family. */
    public static boolean is850PT(String productId) {
        return is850T(productId) || is850P(productId) || is850T_1(productId) || is850P_1(productId);
    }

    /**
     * The fault data point is a bit field, bit i standing for entry i of R.array.d5s_fault;
     * the text of the lowest fault set, "" without a fault.
     */
    public static String getErrorState(Context context, int fault) {
        String[] texts = context.getResources().getStringArray(R.array.d5s_fault);
        for (int i = 0; i < texts.length; i++) {
            if ((fault & (1 << i)) != 0) {
                return texts[i];
            }
        }
        return "";
    }
}

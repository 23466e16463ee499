package com.caldator.robot.activity.tuyarobot;

import java.util.Arrays;
import java.util.List;

/**
 * Tuya product settings of the robot screens.
 */
public class TYConfig {

    /**
     * Product ids of the M7 Pro/Max family, whose operate bar has five items (start, recharge,
     * water, fan, more). Other models get four.
     */
    public static final List<String> M7_MAX_PRODUCT_IDS = Arrays.asList("standinrobotm7p1");

    public static boolean isM7Max(String productId) {
        return productId != null && M7_MAX_PRODUCT_IDS.contains(productId);
    }
}

package com.caldator.robot.activity.robot;

/**
 * The corner of a forbidden/restricted rectangle that is being dragged on the zone screens.
 */
public enum Corner {
    left_top, right_top, left_bottom, right_bottom
}

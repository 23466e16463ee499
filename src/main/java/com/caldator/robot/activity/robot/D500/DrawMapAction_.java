package com.caldator.robot.activity.robot.D500;

import android.content.Context;

/**
 * AndroidAnnotations subclass of the DrawMapAction bean: a new map holder per screen.
 */
public final class DrawMapAction_ extends DrawMapAction {

    private transient Context context_;

    private DrawMapAction_(Context context) {
        context_ = context;
    }

    public static DrawMapAction_ getInstance_(Context context) {
        return new DrawMapAction_(context);
    }

    public void rebind(Context context) {
        context_ = context;
    }
}

/*
 * Wires the device row to its layout. build constructs the view, whose constructor registers it
 * with its own notifier, and then calls onFinishInflate. That call inflates the layout and has the
 * notifier call onViewChanged, which fills the three parent fields. The parent's bindView needs
 * those fields, so rows must come from build or be inflated before binding.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_device_user and binds its views. Create instances with build().
 */
public final class AADeviceUseremView_ extends AADeviceUseremView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AADeviceUseremView_(Context context) {
        super(context);
        init_();
    }

    public static AADeviceUseremView build(Context context) {
        AADeviceUseremView_ instance = new AADeviceUseremView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when onFinishInflate is called both
        // by build and by the framework.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_device_user, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swapping in this view's notifier only around the registration ties this view to it and
        // hands the static slot back unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_device_name = hasViews.internalFindViewById(R.id.tv_device_name);
        tv_device_model = hasViews.internalFindViewById(R.id.tv_device_model);
        tv_device_shared = hasViews.internalFindViewById(R.id.tv_device_shared);
    }
}

/*
 * Builds the humidifier timer row: the constructor registers this view on its own change notifier,
 * then build calls onFinishInflate, which inflates the layout and fires that notifier, so
 * onViewChanged looks up the views through internalFindViewById.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates item_humidifier_timer_task into this view and fills the three parent fields. Create instances
 * with build(), because the bare constructor leaves them null.
 */
public final class AAHumidifierTimerTaskView_
    extends AAHumidifierTimerTaskView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAHumidifierTimerTaskView_(Context context) {
        super(context);
        init_();
    }

    public static AAHumidifierTimerTaskView build(Context context) {
        AAHumidifierTimerTaskView_ instance = new AAHumidifierTimerTaskView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies, so a repeated onFinishInflate adds no second
        // copy of the layout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_humidifier_timer_task, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this view's own only while registering, then
        // restored, so the listener lands on onViewChangedNotifier_ and other views keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View>
    T internalFindViewById(int id) {
        // The cast is unchecked; a view of another type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three ids must exist in the layout, or the field stays null.
        tv_timer_time = hasViews.internalFindViewById(R.id.tv_timer_time);
        tv_timer_days = hasViews.internalFindViewById(R.id.tv_timer_days);
        switch_timer = hasViews.internalFindViewById(R.id.switch_timer);
    }

}

/*
 * Wires AATuyaTaskClearView's widgets. The constructor registers the view on its private notifier.
 * build then calls onFinishInflate, which inflates item_task_clear_tuya into the view and notifies
 * it, and onViewChanged looks up tv_timerTaskName and switch_button. bindView uses both widgets,
 * so it has to be called after build.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;
import com.suke.widget.SwitchButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AATuyaTaskClearView_
    extends AATuyaTaskClearView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so later calls neither inflate the layout again nor repeat
     * the lookups.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AATuyaTaskClearView_(Context context) {
        super(context);
        init_();
    }

    public static AATuyaTaskClearView build(Context context) {
        AATuyaTaskClearView_ instance = new AATuyaTaskClearView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_task_clear_tuya, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static registration call uses the current notifier, so this instance's notifier is
        // swapped in for it and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs during onFinishInflate with hasViews being this view, so the ids resolve among the
        // children just inflated.
        tv_timerTaskName = hasViews.internalFindViewById(R.id.tv_timerTaskName);
        switch_button = hasViews.internalFindViewById(R.id.switch_button);
    }

}

/*
 * Supplies AARobotErrorView's widgets. The constructor registers the view as a listener on its own
 * notifier. build then calls onFinishInflate, which inflates layout_robotaerror into the view and
 * notifies it. The onViewChanged callback resolves tv_createdDate and tv_msg by id, and bindView
 * depends on both, so it must follow build.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AARobotErrorView_
    extends AARobotErrorView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate runs again, which would otherwise duplicate
     * the row's children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AARobotErrorView_(Context context) {
        super(context);
        init_();
    }

    public static AARobotErrorView build(Context context) {
        AARobotErrorView_ instance = new AARobotErrorView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_robotaerror, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier only for the registration and then restores whichever
        // notifier was current before.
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
        // hasViews is this view itself, passed by notifyViewChanged, so the lookups run over the
        // freshly inflated children.
        tv_createdDate = hasViews.internalFindViewById(R.id.tv_createdDate);
        tv_msg = hasViews.internalFindViewById(R.id.tv_msg);
    }

}

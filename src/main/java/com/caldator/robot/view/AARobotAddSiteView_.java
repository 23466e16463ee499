/*
 * Turns AARobotAddSiteView into a working view. Construction registers the view with its private
 * notifier and loads the checked and unchecked drawables. build then calls onFinishInflate, which
 * inflates layout_robotaddsite once and notifies the view so that onViewChanged can assign
 * tv_site. A view made through build therefore has both its drawables and its label ready before
 * bindView or setCheckedStuta is used.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AARobotAddSiteView_
    extends AARobotAddSiteView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation so repeated onFinishInflate calls do not add the layout's children
     * again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AARobotAddSiteView_(Context context) {
        super(context);
        init_();
    }

    public static AARobotAddSiteView build(Context context) {
        AARobotAddSiteView_ instance = new AARobotAddSiteView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_robotaddsite, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily installs this view's notifier as the static current one so the registration
        // and the setup below apply to it, then restores the earlier notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded in the constructor, before inflation, so both backgrounds exist before any
        // setCheckedStuta call. ContextCompat picks the lookup that suits the running API level.
        checked = ContextCompat.getDrawable(getContext(), R.drawable.text_robotaddsite_checked);
        unChecked = ContextCompat.getDrawable(getContext(), R.drawable.text_robotaddsite);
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
        tv_site = hasViews.internalFindViewById(R.id.tv_site);
    }

}

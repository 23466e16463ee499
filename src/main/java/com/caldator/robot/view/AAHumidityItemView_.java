/*
 * Builds a layout-backed item view on top of AAHumidityItemView. build runs the constructor, which
 * registers the instance with its own OnViewChangedNotifier, and then calls onFinishInflate. That
 * call inflates layout_item_humidity into the view and has the notifier call back onViewChanged.
 * onViewChanged looks up tv_item_name and img_item_ico by id, so those inherited fields stay unset
 * until build, or an onFinishInflate call, has run.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AAHumidityItemView_
    extends AAHumidityItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation; otherwise each call would
     * append another copy of the layout's children to this view.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AAHumidityItemView_(Context context) {
        super(context);
        init_();
    }

    public static AAHumidityItemView build(Context context) {
        AAHumidityItemView_ instance = new AAHumidityItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_item_humidity, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the static current one so the registration below lands on
        // it, then puts the previous one back so other views under construction keep theirs.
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
        tv_item_name = hasViews.internalFindViewById(R.id.tv_item_name);
        img_item_ico = hasViews.internalFindViewById(R.id.img_item_ico);
    }

}

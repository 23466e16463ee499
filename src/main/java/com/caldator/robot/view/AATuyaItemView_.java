/*
 * Gives AATuyaItemView its widgets. The constructor registers the view with its own notifier.
 * build then calls onFinishInflate, which inflates layout_itemtuya into the view and notifies it,
 * and onViewChanged assigns tv_item_name and img_item_ico. Until that has happened, bindView has
 * no widgets to write to.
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

public final class AATuyaItemView_
    extends AATuyaItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AATuyaItemView_(Context context) {
        super(context);
        init_();
    }

    public static AATuyaItemView build(Context context) {
        AATuyaItemView_ instance = new AATuyaItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_itemtuya, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Puts this view's notifier in place only while registering, so the listener is tied to
        // this instance, then restores the notifier that was current before.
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
        // hasViews is this view, handed over by notifyViewChanged, so the ids are looked up in its
        // new children.
        tv_item_name = hasViews.internalFindViewById(R.id.tv_item_name);
        img_item_ico = hasViews.internalFindViewById(R.id.img_item_ico);
    }

}

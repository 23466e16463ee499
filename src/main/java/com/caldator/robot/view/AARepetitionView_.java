/*
 * Makes AARepetitionView usable by inflating item_repetition_mode into it and wiring its two
 * widget fields. build constructs the view, and the constructor's init_ registers the view as a
 * listener on its private notifier. build then triggers onFinishInflate, which inflates the layout
 * and notifies the listener. onViewChanged then fills tv_item_repetition_mode and
 * iv_item_repetition_mode, and only after that can bindView be called.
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

public final class AARepetitionView_
    extends AARepetitionView
    implements HasViews, OnViewChangedListener
{

    /**
     * One-shot flag. super.onFinishInflate still runs on every call, but the layout is inflated
     * and the lookups are done only once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AARepetitionView_(Context context) {
        super(context);
        init_();
    }

    public static AARepetitionView build(Context context) {
        AARepetitionView_ instance = new AARepetitionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_repetition_mode, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener targets the static current notifier, so this view's own
        // notifier is swapped in just for the registration and the previous one is restored
        // afterwards.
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
        // Called from notifyViewChanged in onFinishInflate with hasViews being this view, so the
        // ids are searched among the children just inflated.
        tv_item_repetition_mode = hasViews.internalFindViewById(R.id.tv_item_repetition_mode);
        iv_item_repetition_mode = hasViews.internalFindViewById(R.id.iv_item_repetition_mode);
    }

}

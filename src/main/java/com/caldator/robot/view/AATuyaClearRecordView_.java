/*
 * Completes AATuyaClearRecordView. The constructor registers the view on its private notifier.
 * build then runs onFinishInflate, which inflates item_clear_record_tuya into the view and
 * notifies it. onViewChanged resolves the four labels that bindView writes to, so bindView must
 * only be called after build has returned.
 */
package com.caldator.robot.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caldator.robot.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AATuyaClearRecordView_
    extends AATuyaClearRecordView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated only once even if onFinishInflate is invoked again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AATuyaClearRecordView_(Context context) {
        super(context);
        init_();
    }

    public static AATuyaClearRecordView build(Context context) {
        AATuyaClearRecordView_ instance = new AATuyaClearRecordView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_clear_record_tuya, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whatever notifier is statically current, so this view's notifier is
        // put in place first and the previous one is reinstated right after.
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
        // Called back by notifyViewChanged with this view as hasViews, so each id is found among
        // the children that were just inflated.
        tv_cleandate = hasViews.internalFindViewById(R.id.tv_cleandate);
        tv_cleantimer = hasViews.internalFindViewById(R.id.tv_cleantimer);
        tv_cleanarea = hasViews.internalFindViewById(R.id.tv_cleanarea);
        tv_cleantimelong = hasViews.internalFindViewById(R.id.tv_cleantimelong);
    }

}

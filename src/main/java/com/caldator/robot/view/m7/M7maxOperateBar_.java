/*
 * Subclass that inflates the layout_tuyamainbottombar layout into itself and binds recycl,
 * ll_bottom and the adapter through the AndroidAnnotations view-change notifier. Each constructor
 * calls init_, which registers this view as a listener on its own notifier and obtains the
 * adapter. onFinishInflate inflates the layout once and then notifies, which runs onViewChanged to
 * look up the child views. The build factories call onFinishInflate themselves so that instances
 * created in code are bound before use.
 */
package com.caldator.robot.view.m7;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.BottomBarAdapter_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7maxOperateBar_
    extends M7maxOperateBar
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keeps the layout from being added twice if onFinishInflate is called more than once.
     */
    private  boolean alreadyInflated_ = false;

    public M7maxOperateBar_(Context context) {
        super(context);
        init_();
    }

    public M7maxOperateBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public M7maxOperateBar_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static M7maxOperateBar build(Context context) {
        M7maxOperateBar_ m7maxOperateBar_ = new M7maxOperateBar_(context);
        m7maxOperateBar_.onFinishInflate();
        return m7maxOperateBar_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.layout_tuyamainbottombar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped so that registration goes to this view's own
        // notifier, then restored so that the outer view keeps its notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = BottomBarAdapter_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static M7maxOperateBar build(Context context, AttributeSet attrs) {
        M7maxOperateBar_ m7maxOperateBar_ = new M7maxOperateBar_(context, attrs);
        m7maxOperateBar_.onFinishInflate();
        return m7maxOperateBar_;
    }

    public static M7maxOperateBar build(Context context, AttributeSet attrs, int defStyleAttr) {
        M7maxOperateBar_ m7maxOperateBar_ = new M7maxOperateBar_(context, attrs, defStyleAttr);
        m7maxOperateBar_.onFinishInflate();
        return m7maxOperateBar_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs from notifyViewChanged in onFinishInflate, so setDeviceType called before inflation
        // would find recycl still null.
        ll_bottom = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_bottom));
        recycl = ((RecyclerView) hasViews.internalFindViewById(R.id.recycl));
    }

}

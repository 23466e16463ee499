/*
 * Runs every screen through a fixed start-up: it emits the lifecycle event, registers the screen
 * with ActivityManager and EventBus, builds the layout and then calls initView and initData in
 * that order. Each lifecycle callback pushes its event into one BehaviorSubject, which
 * bindToLifecycle and bindUntilEvent use to end Rx requests; PAUSE, STOP and DESTROY are pushed
 * before the system callback runs. onDestroy undoes the registrations and drops the handler's
 * pending work. The loading overlay is built on first show and reused after.
 */
package com.ps.app.main.lib.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.uiview.BaseView;
import com.trello.rxlifecycle4.LifecycleProvider;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.RxLifecycleAndroid;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the library's screens: sets the layout the subclass binds, then runs initView and
 * initData; keeps the screen on ActivityManager's stack and on the EventBus (eventBusParam); gives
 * the requests a lifecycle to end with; shows the see-through loading view.
 */
public abstract class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent>, BaseView {
    /**
     * A BehaviorSubject replays the latest event to a new subscriber, which lets bindToLifecycle
     * pick the matching end event for a request started mid-life.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Bound to the main looper, so posted work runs on the UI thread; onDestroy removes what is
     * still pending.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private View transLoadingView;

    public abstract int onBindLayout();

    public abstract int onBindToolbarLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        ActivityManager.getInstance().addActivity(this);
        // 0 means no toolbar: the screen layout becomes the content view directly.
        int toolbar = onBindToolbarLayout();
        if (toolbar == 0) {
            setContentView(onBindLayout());
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(this);
            // The toolbar is attached at once; the screen layout is inflated against root for its
            // layout params but added below it by hand to fill the rest.
            inflater.inflate(toolbar, root, true);
            root.addView(inflater.inflate(onBindLayout(), root, false),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(root);
        }
        // EventBus throws when an object is registered twice; eventBusParam gives this class the
        // Subscribe method registration needs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are set up before initData so data loading can fill them.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // Called again on every resume, so the screen is handed to ActivityManager each time it
        // comes to the front.
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPause() {
        // The event goes out before the system callback, so requests bound to RESUME end while the
        // screen is still in its resumed state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().removeActivity(this);
        // A null token removes every pending callback and message of this handler.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Events posted by the library's screens and presenters; subclasses pick the codes they need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T> void eventBusParam(BaseEvent<T> event) {
    }

    /**
     * True lets the layout run under a see-through status bar; the screen then moves its top views
     * down by getStatusBarHeight().
     */
    public void setAddStatusBarHeight(boolean add) {
        // False does nothing; it does not bring back an opaque status bar.
        if (add) {
            BarUtils.transparentStatusBar(this);
        }
    }

    public int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    @Override
    public void showTransLoadingView() {
        // Built once and kept; it is added over the content root and made clickable so touches do
        // not reach the views under it.
        if (transLoadingView == null) {
            FrameLayout overlay = new FrameLayout(this);
            overlay.setId(R.id.lib_trans_loading);
            overlay.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(overlay,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            transLoadingView = overlay;
        }
        transLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTransLoadingView() {
        // Hiding before any show is a no-op.
        if (transLoadingView != null) {
            transLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<ActivityEvent> lifecycle() {
        // Callers see the events but cannot push their own into the subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a request at the event that mirrors the latest one (CREATE to DESTROY, START to
        // STOP, RESUME to PAUSE, PAUSE to STOP, STOP to DESTROY); subscribing after DESTROY fails
        // with an out-of-lifecycle error.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}

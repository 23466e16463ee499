/*
 * Adds launch and view plumbing to the do-not-disturb screen. In onCreate it reads the "sn" and
 * "isInForbidMode" extras into devId and isInForbidMode, listens for the "action_update_language"
 * local broadcast and sets the layout. The layout triggers onViewChanged, which looks up the title
 * bar, switch, time row and both time labels, sends taps on the labels to their pickers, and only
 * then calls initView. initView at once queries data points and timers by devId, so the extras
 * have to be injected before the layout is set, and the order in onCreate does that. The static
 * intent methods and the nested builder start the screen from a context or a fragment.
 */
package com.caldator.robot.activity.tuyarobot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.Titlebar;
import com.suke.widget.SwitchButton;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaTimerManager;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TuyaDNDModeActivity_ extends TuyaDNDModeActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key of the device id; without it devId stays null.
     */
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * Read with getInt, so a missing key, or a value stored as another type, reads as 0.
     */
    public final static String IS_IN_FORBID_MODE_EXTRA = "isInForbidMode";
    /**
     * Gains this activity as a listener during init_ and notifies it whenever a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes init_ register this activity with its own notifier instead of whichever
        // one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Restores the previous notifier, so later registrations no longer go to this activity's
        // notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires onViewChanged through the overridden setContentView, which binds the fields and
        // runs initView.
        setContentView(R.layout.activity_tuya_dnd_mode);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null until a layout is set, and for ids the layout lacks.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // This receiver lives until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the view is in place, so a second setContentView call
        // binds the fields again and reruns initView, which starts another timer load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TuyaDNDModeActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaDNDModeActivity_.IntentBuilder_(context);
    }

    public static TuyaDNDModeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TuyaDNDModeActivity_.IntentBuilder_(fragment);
    }

    public static TuyaDNDModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaDNDModeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // A second put under the same class replaces the first.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titlebar = hasViews.internalFindViewById(R.id.titlebar);
        this.switch_dnd = hasViews.internalFindViewById(R.id.switch_dnd);
        this.ll_dnd_time = hasViews.internalFindViewById(R.id.ll_dnd_time);
        this.tv_start_time = hasViews.internalFindViewById(R.id.tv_start_time);
        // The label fields are bound before their click listeners, so a tap handler sees bound
        // views.
        this.tv_end_time = hasViews.internalFindViewById(R.id.tv_end_time);
        {
            View view_tv_start_time = hasViews.internalFindViewById(R.id.tv_start_time);
            // If the layout lacks the view, no listener is attached and the label stays inert
            // instead of throwing.
            if (view_tv_start_time != null) {
                view_tv_start_time.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tv_start_time();
                    }
                });
            }
        }
        {
            View view_tv_end_time = hasViews.internalFindViewById(R.id.tv_end_time);
            if (view_tv_end_time != null) {
                view_tv_end_time.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tv_end_time();
                    }
                });
            }
        }
        // Runs last, after every field is bound, because initView uses them at once.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each key is read only when present; absent keys keep the earlier value.
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                this.devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(IS_IN_FORBID_MODE_EXTRA)) {
                this.isInForbidMode = extras_.getInt(IS_IN_FORBID_MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps devId and isInForbidMode in step with a replacement
        // intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class's onDestroy runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TuyaDNDModeActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaDNDModeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // A detached fragment returns null from getActivity(), leaving the builder without a
            // context.
            super(fragment.getActivity(), TuyaDNDModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaDNDModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, platform fragment, then an Activity context,
            // so the result goes to whoever built the intent.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // Without an Activity there is nowhere to deliver a result, so the screen is
                // started plainly.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}

/*
 * Connects HumidifierTaskActivity to its layout and launch extras. onCreate sets up the
 * preferences, the extras and a language-change receiver through init_ before the superclass
 * onCreate. It then sets the layout, which fires onViewChanged to bind the title bar and timer
 * list, hook up the add button and call initView. Extras are re-read on setIntent, the receiver is
 * removed in onDestroy, and IntentBuilder_ writes the "sn" and "commonType" extras that
 * injectExtras_ reads.
 */
package com.caldator.robot.activity.humidifier;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.adapter.HumidifierTimeTaskrAdapter;
import com.caldator.robot.adapter.HumidifierTimeTaskrAdapter_;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.ModePopupWindow;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of HumidifierTaskActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class HumidifierTaskActivity_ extends HumidifierTaskActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Made current only from init_ to the end of super.onCreate; the setContentView overloads use
     * it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public static final String DEV_ID_EXTRA = "sn";
    public static final String COMMON_TYPE_EXTRA = "commonType";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each local language-update broadcast to the superclass changeLanguageReciever while
     * the activity is alive.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HumidifierTaskActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listeners registered while this notifier is current, this activity among them, are
        // the ones that setContentView notifies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate and before the layout is set, so devId is
        // already set when initView calls loadTimers.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so view binding and initView both happen inside
        // onCreate.
        setContentView(R.layout.activity_humidifier_task);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with the filter's single language action; the matching unregister is in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is set; calling one again would rebind the views
        // and run initView, and with it loadTimers, a second time.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put; the cast holds because putBean keys each
        // bean by its own class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initView dereferences both titlebar and rcv_timer, so both ids must exist in the layout,
        // or the screen fails with a NullPointerException.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        rcv_timer = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_timer));
        // Without a bt_add_timer view, no listener is set and timers cannot be added from this
        // screen.
        View view_bt_add_timer = hasViews.internalFindViewById(R.id.bt_add_timer);
        if (view_bt_add_timer != null) {
            view_bt_add_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierTaskActivity_.this.bt_add_timer();
                }
            });
        }
        initView();
    }

    private void injectExtras_() {
        // Only keys that are present overwrite their fields; with no extras at all, devId keeps
        // its default of null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = (String) extras_.get(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = (String) extras_.get(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras for the new intent; the timer list is not reloaded here, so it keeps
        // showing the previous device until loadTimers runs again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no broadcast arrives during teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierTaskActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierTaskActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), HumidifierTaskActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context; any other context just starts the screen, requestCode is ignored and no
            // result is delivered.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the id under "sn"; if the id is sent under any other key, devId stays null in the
         * launched screen.
         */
        public IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        public IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }
    }
}

/*
 * Wires the screen's setup into the Activity lifecycle. onCreate makes its own
 * OnViewChangedNotifier current, injects the intent extras, registers a local receiver for
 * language changes and then sets the layout. setContentView triggers onViewChanged, which looks up
 * each view by id, attaches the three click handlers and finally calls initView. Because the
 * extras are injected before the layout is set, initView already sees sn, filterRate, filterDays
 * and faqUrl. IntentBuilder_ launches the screen and stores each extra under the same key that
 * injectExtras_ reads, and onDestroy removes the receiver that init_ registered.
 */
package com.caldator.robot.activity.airfilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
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
 * AndroidAnnotations subclass of AirFilterSettingActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class AirFilterSettingActivity_ extends AirFilterSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listeners told about view changes; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class, so a second put for the same class replaces the
     * first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public static final String SN_EXTRA = "sn";
    public static final String IS_SHARED_EXTRA = "is_shared";
    public static final String FILTER_RATE_EXTRA = "filterRate";
    public static final String FILTER_DAYS_EXTRA = "filter_days";
    public static final String FAQ_URL_EXTRA = "faqUrl";
    /**
     * init_ adds the language action to this filter, so the receiver is registered for that action
     * alone.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each language-change broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AirFilterSettingActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current while init_ runs, so registerOnViewChangedListener attaches
        // this activity to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound and initView runs only after the extras are
        // injected and super.onCreate has returned.
        setContentView(R.layout.activity_airfilter_setting);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is inherited; it is assigned here, before super.onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Keys that are absent leave the field defaults: null sn and faqUrl, false isShared, and 0
        // for rate and days.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload binds the views again and runs initView again, so a second setContentView
        // repeats the whole setup, device request included.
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
        // Unchecked cast; returns null when no bean of that class has been put.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view id missing from the layout leaves its field null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        tv_device_name = ((TextView) hasViews.internalFindViewById(R.id.tv_device_name));
        tv_filter_rate = ((TextView) hasViews.internalFindViewById(R.id.tv_filter_rate));
        tv_filter_days = ((TextView) hasViews.internalFindViewById(R.id.tv_filter_days));
        rl_faq = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_faq));
        View view_rl_filter_reset = hasViews.internalFindViewById(R.id.rl_filter_reset);
        // A click handler is attached only when its row is in the layout.
        if (view_rl_filter_reset != null) {
            view_rl_filter_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AirFilterSettingActivity_.this.rl_filter_reset();
                }
            });
        }
        View view_rl_faq = hasViews.internalFindViewById(R.id.rl_faq);
        if (view_rl_faq != null) {
            view_rl_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AirFilterSettingActivity_.this.rl_faq();
                }
            });
        }
        View view_rl_remove_device = hasViews.internalFindViewById(R.id.rl_remove_device);
        if (view_rl_remove_device != null) {
            view_rl_remove_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AirFilterSettingActivity_.this.rl_remove_device();
                }
            });
        }
        // initView runs after every field is bound, because it uses titlebar, rl_faq and the text
        // views.
        initView();
    }

    private void injectExtras_() {
        // getExtras() is null for an intent without extras, and then every field keeps its value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = (String) extras_.get(SN_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                // The stored value must be a Boolean, and the cast unboxes it; the two ints are
                // read the same way.
                isShared = (Boolean) extras_.get(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(FILTER_RATE_EXTRA)) {
                filterRate = (Integer) extras_.get(FILTER_RATE_EXTRA);
            }
            if (extras_.containsKey(FILTER_DAYS_EXTRA)) {
                filterDays = (Integer) extras_.get(FILTER_DAYS_EXTRA);
            }
            if (extras_.containsKey(FAQ_URL_EXTRA)) {
                faqUrl = (String) extras_.get(FAQ_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras of the new intent and overwrites only the fields whose keys it
        // carries; the views are not redrawn.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for AirFilterSettingActivity_; the fragment constructors keep the
     * fragment so that a result is delivered to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. A plain Context has no way to receive a result, so it only starts the
            // activity and the request code is not used.
            if (fragmentSupport_ != null) {
                // Unlike the other branches, this call passes no lastOptions.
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
         * Each setter stores its value under the key injectExtras_ reads; for example,
         * intent(ctx).sn(s).filterRate(80).start() opens the screen with filterRate 80.
         */
        public IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        public IntentBuilder_ filterRate(int filterRate) {
            return super.extra(FILTER_RATE_EXTRA, filterRate);
        }

        public IntentBuilder_ filterDays(int filterDays) {
            return super.extra(FILTER_DAYS_EXTRA, filterDays);
        }

        public IntentBuilder_ faqUrl(String faqUrl) {
            return super.extra(FAQ_URL_EXTRA, faqUrl);
        }
    }
}

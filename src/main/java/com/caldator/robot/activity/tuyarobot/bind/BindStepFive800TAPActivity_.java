/*
 * An AndroidAnnotations subclass that does the wiring the annotated parent declares. onCreate
 * installs its own view notifier, and init_ reads the intent extras into the parent's fields and
 * registers a local receiver for language changes. Only then does setContentView run, which calls
 * onViewChanged to find the views, attach the bottom-button click and call initView, so initView
 * always sees the extras. The nested IntentBuilder_ puts typed extras under the same keys
 * injectExtras_ reads and starts this class from a context or either kind of fragment.
 */
package com.caldator.robot.activity.tuyarobot.bind;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepFive800TAPActivity_ extends BindStepFive800TAPActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String MODE_EXTRA = "config_mode";
    public static final String SSID_EXTRA = "config_ssid";
    public static final String WIFI_PASS_WORD_EXTRA = "config_password";
    public static final String PS_BEAN_EXTRA = "device_ps";
    public static final String TOKEN_EXTRA = "token";
    /**
     * Holds the listeners registered while it is installed during onCreate; setContentView
     * notifies it so that this activity's views get bound.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class; getBean returns null for any class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Any local "action_update_language" broadcast calls the inherited changeLanguageReciever
     * method.
     */
    private final BroadcastReceiver changeLanguageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaces, so that one can be put back once
        // super.onCreate is done; the registration in init_ goes into this activity's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate and after the extras are read, and triggers onViewChanged, so
        // initView runs with psBean already set.
        setContentView(R.layout.activity_bindstep800t_4_ap);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the sharedPreferences field inherited from the parent hierarchy.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter.addAction("action_update_language");
        // LocalBroadcastManager delivers only broadcasts sent inside this app; onDestroy removes
        // the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageReceiver,intentFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies, so any later setContentView finds the views again and runs
        // initView again.
        super.setContentView(layoutResID);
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

    /**
     * Entry point for callers: chain the typed extra setters, then call start or startForResult.
     */
    public static BindStepFive800TAPActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepFive800TAPActivity_.IntentBuilder_(context);
    }

    public static BindStepFive800TAPActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BindStepFive800TAPActivity_.IntentBuilder_(fragment);
    }

    public static BindStepFive800TAPActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepFive800TAPActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so it only holds if putBean stored a value of that type for the
        // key.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only the bottom button is
        // null-checked before use.
        titlebar_act_connect = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect);
        tv_wifiname_hint = (TextView) hasViews.internalFindViewById(R.id.tv_wifiname_hint);
        tv_wifi_notkown = (TextView) hasViews.internalFindViewById(R.id.tv_wifi_notkown);
        layout_wifiname_smartlife = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_smartlife);
        layout_wifiname_caldator = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_wifiname_caldator);
        View view_tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        if (view_tv_bottom_button != null) {
            view_tv_bottom_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_bottom_button();
                }
            });
        }
        // Called last, so every view field above is already assigned.
        initView();
    }

    private void injectExtras_() {
        // With no extras at all, the fields keep their defaults: mode 0 and the others null.
        // Because each key is checked with containsKey, a missing key also leaves the value from
        // an earlier injection in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
            }
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // The bean must have been stored as a Serializable under device_ps for this cast
                // to work.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(TOKEN_EXTRA)) {
                token = extras_.getString(TOKEN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so no language broadcast reaches an activity that is
        // being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<BindStepFive800TAPActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BindStepFive800TAPActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the launch context; the fragment is kept so that
            // startForResult can route the result back to it.
            super(fragment.getActivity(), BindStepFive800TAPActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepFive800TAPActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence goes support fragment, then platform fragment, then context. The
            // support-fragment path does not pass lastOptions. A non-Activity context can receive
            // no result, so it falls back to startActivity and the request code is dropped.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes under the same constant that injectExtras_ reads, so a value set here
         * arrives in the matching parent field.
         */
        public BindStepFive800TAPActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public BindStepFive800TAPActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public BindStepFive800TAPActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public BindStepFive800TAPActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

        public BindStepFive800TAPActivity_.IntentBuilder_ token(String token) {
            return super.extra(TOKEN_EXTRA, token);
        }

    }
}

/*
 * Sets up the fourth bind-step screen. On creation it copies the mode, device record, Wi-Fi name,
 * password and token from the launching intent's extras into fields, registers a local receiver
 * for the language-update action, and then inflates its layout. Inflating the layout notifies
 * onViewChanged, which binds every view field, wires the finish button and calls initView last, so
 * initView runs after both the extras and the views are in place. The nested IntentBuilder_ writes
 * extras under the same keys that injectExtras_ reads. onDestroy removes the receiver.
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

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindStepFour800TEZActivity_ extends BindStepFour800TEZActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds view-change listeners. init_ registers this activity on it, so every setContentView
     * override below re-runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Empty until init_ adds the language action, which happens just before the receiver is
     * registered with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching local broadcast to the inherited changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the preferences helper and the extra-backed fields are
        // already set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the override below then notifies
        // onViewChanged, which binds the views and calls initView.
        setContentView(R.layout.activity_bindstep800t_4);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged uses for every field; it returns null when the id is not in
        // the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        this.onViewChangedNotifier_.registerOnViewChangedListener(this);
        // A key missing from the bundle leaves its field at the default: 0 for mode, null for the
        // others.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with the local broadcast manager only, so changeLanguageReciever is reached
        // only by broadcasts sent through that manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds all view fields and runs initView again, because
        // onViewChanged ends with that call.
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
     * Callers chain the extra setters below on the returned builder before launching.
     */
    public static BindStepFour800TEZActivity_.IntentBuilder_ intent(Context context) {
        return new BindStepFour800TEZActivity_.IntentBuilder_(context);
    }

    public static BindStepFour800TEZActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BindStepFour800TEZActivity_.IntentBuilder_(fragment);
    }

    public static BindStepFour800TEZActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BindStepFour800TEZActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Unchecked cast of whatever putBean stored for this class, or null.
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is missing from the inflated layout.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        ec_connecting = hasViews.internalFindViewById(R.id.ec_connecting);
        tv_add_device_status = hasViews.internalFindViewById(R.id.tv_add_device_status);
        tv_finish_button = hasViews.internalFindViewById(R.id.tv_finish_button);
        circleView = hasViews.internalFindViewById(R.id.circleView);
        tv_dev_find = hasViews.internalFindViewById(R.id.tv_dev_find);
        tv_bind_success = hasViews.internalFindViewById(R.id.tv_bind_success);
        tv_device_init = hasViews.internalFindViewById(R.id.tv_device_init);
        ec_connect_status = hasViews.internalFindViewById(R.id.ec_connect_status);
        ec_connect_status_out = hasViews.internalFindViewById(R.id.ec_connect_status_out);
        ec_connect_status_in = hasViews.internalFindViewById(R.id.ec_connect_status_in);
        view_step5 = hasViews.internalFindViewById(R.id.view_step5);
        tv_step5 = hasViews.internalFindViewById(R.id.tv_step5);
        tv_bindpass = hasViews.internalFindViewById(R.id.tv_bindpass);
        // With this guard, a layout that lacks the button gets no click handler instead of failing
        // here.
        if (tv_finish_button != null) {
            tv_finish_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_finish_button();
                }
            });
        }
        // Called last so that initView can use every field bound above.
        initView();
    }

    private void injectExtras_() {
        // getExtras gives null when the intent carries no extras, which is why the null check
        // below is needed.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The containsKey checks keep earlier values. For example, a later setIntent whose
            // intent has no MODE_EXTRA leaves mode unchanged.
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = ((int) extras_.getInt(MODE_EXTRA));
            }
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // Reads the Serializable that psBean() in the builder stored under this key.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                ssid = ((String) extras_.getString(SSID_EXTRA));
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                wifiPassWord = ((String) extras_.getString(WIFI_PASS_WORD_EXTRA));
            }
            if (extras_.containsKey(APTOKEN_EXTRA)) {
                aptoken = ((String) extras_.getString(APTOKEN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the replacement intent; this does not re-run initView.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, which pairs it with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Keys shared by the builder setters and injectExtras_. Callers that put extras by raw string
     * must use these exact values.
     */
    public final static String MODE_EXTRA = "config_mode";
    public final static String PS_BEAN_EXTRA = "device_ps";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    public final static String APTOKEN_EXTRA = "tuya_token";

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * The constructor sets at most one of these, and startForResult uses whichever is set to
         * choose what launches the activity.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BindStepFour800TEZActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BindStepFour800TEZActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BindStepFour800TEZActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then the context. The
            // support fragment call also passes lastOptions.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive a result, so this branch starts the
                        // activity without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored as an int, which matches the getInt read in injectExtras_.
         */
        public BindStepFour800TEZActivity_.IntentBuilder_ mode(int mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public BindStepFour800TEZActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

        public BindStepFour800TEZActivity_.IntentBuilder_ ssid(String ssid) {
            return super.extra(SSID_EXTRA, ssid);
        }

        public BindStepFour800TEZActivity_.IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra(WIFI_PASS_WORD_EXTRA, wifiPassWord);
        }

        public BindStepFour800TEZActivity_.IntentBuilder_ aptoken(String aptoken) {
            return super.extra(APTOKEN_EXTRA, aptoken);
        }

    }

}

/*
 * Ties ECBindActivity to the AndroidAnnotations runtime. Before the parent's onCreate runs, init_
 * creates sharedPreferences, reads the Wi-Fi configuration extras (mode, device bean, SSID,
 * password, token) and registers a local receiver for language updates. Setting activity_ec_bind
 * then makes the notifier call onViewChanged, which binds the progress and status views, wires the
 * finish button and calls initView last. IntentBuilder_ starts the screen; callers such as
 * ECActivity pass the extras under the key constants declared here. The language receiver lives
 * from init_ until onDestroy.
 */
package com.caldator.robot.activity.tuyarobot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.MainActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.SplashActivity_;
import com.caldator.robot.activity.humidifier.HumidifierMainActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.presenter.TuyaBindPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;
import com.caldator.robot.util.ViewUtils;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.circleprogress.CircleProgressView;
import com.caldator.robot.view.uiview.TuyaBindView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ECBindActivity_ extends ECBindActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * config_mode is read with getInt, so a value stored under this key as another type yields 0.
     */
    public final static String MODE_EXTRA = "config_mode";
    /**
     * device_ps is read back with getSerializable and cast to DeviceListInfo.ContentBean. An
     * object of another type under this key throws ClassCastException in injectExtras_.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    public final static String SSID_EXTRA = "config_ssid";
    public final static String WIFI_PASS_WORD_EXTRA = "config_password";
    /**
     * ECActivity's quick-link path sends no tuya_token, so in that case aptoken keeps its default.
     */
    public final static String APTOKEN_EXTRA = "tuya_token";
    /**
     * Receives this activity as a listener during onCreate; every setContentView overload fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each local "action_update_language" broadcast while the
     * receiver is registered.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The temporary swap directs init_'s listener registration to this activity's notifier.
        // Restoring the old one after super.onCreate stops later registrations from landing here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and sharedPreferences must be set before the parent's onCreate runs, which is why
        // init_ comes first.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so all views are bound and initView has run
        // before onCreate returns.
        setContentView(R.layout.activity_ec_bind);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Scoped to the local manager, so only in-app broadcasts arrive; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the layout is set, so the lookups in onViewChanged find the
        // new views. A second call rebinds everything and runs initView again.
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

    public static ECBindActivity_.IntentBuilder_ intent(Context context) {
        return new ECBindActivity_.IntentBuilder_(context);
    }

    public static ECBindActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ECBindActivity_.IntentBuilder_(fragment);
    }

    public static ECBindActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ECBindActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Gives null for a class never put; the cast relies on putBean pairing each key with a
        // value of its type.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is typed by its field. An id missing from the layout leaves that field null,
        // and a mismatched widget type throws ClassCastException.
        this.ec_connect_status = hasViews.internalFindViewById(R.id.ec_connect_status);
        this.ec_connect_status_out = hasViews.internalFindViewById(R.id.ec_connect_status_out);
        this.ec_connect_status_in = hasViews.internalFindViewById(R.id.ec_connect_status_in);
        this.circleView = hasViews.internalFindViewById(R.id.circleView);
        this.tv_dev_find = hasViews.internalFindViewById(R.id.tv_dev_find);
        this.tv_bind_success = hasViews.internalFindViewById(R.id.tv_bind_success);
        this.tv_device_init = hasViews.internalFindViewById(R.id.tv_device_init);
        this.tv_finish_button = hasViews.internalFindViewById(R.id.tv_finish_button);
        this.tv_add_device_status = hasViews.internalFindViewById(R.id.tv_add_device_status);
        this.titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        this.ec_connecting = hasViews.internalFindViewById(R.id.ec_connecting);
        {
            // The button is looked up again for the click wiring. The null check lets a layout
            // without it still load, just with no click handler.
            View view_tv_finish_button = hasViews.internalFindViewById(R.id.tv_finish_button);
            if (view_tv_finish_button != null) {
                view_tv_finish_button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Forwards each tap to the parent's tv_finish_button().
                        tv_finish_button();
                    }
                });
            }
        }
        // initView runs last, after every field above and the click listener are in place.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A key missing from the extras leaves its field as it was, so partial intents keep the
        // defaults for the rest.
        if (extras_ != null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                this.mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                this.psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(SSID_EXTRA)) {
                this.ssid = extras_.getString(SSID_EXTRA);
            }
            if (extras_.containsKey(WIFI_PASS_WORD_EXTRA)) {
                this.wifiPassWord = extras_.getString(WIFI_PASS_WORD_EXTRA);
            }
            if (extras_.containsKey(APTOKEN_EXTRA)) {
                this.aptoken = extras_.getString(APTOKEN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps mode, psBean, ssid, wifiPassWord and aptoken in line with any intent
        // set later.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration in init_, so the local manager stops holding this destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ECBindActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ECBindActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's getActivity() becomes the context, which is null if the fragment is
            // not attached.
            super(fragment.getActivity(), ECBindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ECBindActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launch route in this order: support fragment, platform fragment, activity
            // context, plain startActivity. For example, with an activity as context,
            // startForResult(7) goes through ActivityCompat and the result returns to that
            // activity with request code 7. A non-activity context starts the screen without any
            // result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}

/*
 * Connects M7DeviceInfoActivity to its layout and launch intent. onCreate makes this instance's
 * OnViewChangedNotifier current and runs init_, which creates sharedPreferences, reads devId and
 * registers the language receiver. It then runs the parent onCreate and sets
 * activity_device_info_m7. That triggers onViewChanged, which binds nine text views and the title
 * bar and then calls setupView to request the device info. The local receiver for
 * "action_update_language" stays registered from init_ until onDestroy.
 */
package com.caldator.robot.activity.tuyarobot.m7;

import android.app.Activity;
import android.app.Fragment;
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

import com.caldator.robot.R;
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

public final class M7DeviceInfoActivity_ extends M7DeviceInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Current only while init_ and the parent onCreate run, so the registration made in init_
     * attaches this activity to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Key shared by IntentBuilder_.devId, which writes it, and injectExtras_, which reads it.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before the parent onCreate, so devId is already set there. The views
        // are not yet bound.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and therefore setupView, which sends the request
        // and shows the dialog.
        setContentView(R.layout.activity_device_info_m7);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; the caller's cast does the type check. A missing id gives
        // null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Attaches to onViewChangedNotifier_ because onCreate made it current before calling
        // init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Unregistered in onDestroy. Each broadcast with this action calls changeLanguageReciever.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after setting content, so setting content again re-binds the
        // fields and calls setupView again, which sends another request.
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

    public static M7DeviceInfoActivity_.IntentBuilder_ intent(Context context) {
        return new M7DeviceInfoActivity_.IntentBuilder_(context);
    }

    public static M7DeviceInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new M7DeviceInfoActivity_.IntentBuilder_(fragment);
    }

    public static M7DeviceInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7DeviceInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing has been stored for the class.
        T result = ((T)(M7DeviceInfoActivity_.this.beans_.get(beanClass)));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        M7DeviceInfoActivity_.this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigned without null checks. An id missing from the layout leaves its field null, and
        // setupView or setInfo would then fail when they use it.
        tvSerialNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_serial_number));
        tvCompileVerson = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_compile_verson));
        tvMcuVersion = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_mcu_version));
        tvWifiName = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_wifi_name));
        tvIpAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_ip_address));
        tvMacAddress = ((TextView) hasViews.internalFindViewById(R.id.tv_act_device_info_mac_address));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_device_info));
        tv_deviceID = ((TextView) hasViews.internalFindViewById(R.id.tv_deviceID));
        tv_uuid = ((TextView) hasViews.internalFindViewById(R.id.tv_uuid));
        tv_device_sn = ((TextView) hasViews.internalFindViewById(R.id.tv_device_sn));
        // Runs last, so tv_uuid, tv_deviceID and titlebar are already assigned when setupView uses
        // them.
        setupView();
    }

    /**
     * Changes devId only when the extras exist and contain the key; otherwise the previous value
     * stays.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps devId in step with an intent passed in later.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in init_ before the parent teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Built at construction time, so it exists before init_ registers it.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7DeviceInfoActivity_.this.changeLanguageReciever();
        }

    }
    ;

    /**
     * Builds the launch intent for M7DeviceInfoActivity_ and remembers at most one launching
     * fragment, chosen by the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7DeviceInfoActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7DeviceInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached for
            // getActivity() to be non-null.
            super(fragment.getActivity(), M7DeviceInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7DeviceInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment builders start through the fragment so its onActivityResult gets the
            // result. Every call passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // This branch is reached only for a non-Activity context. startActivity
                        // takes no request code, so no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public M7DeviceInfoActivity_.IntentBuilder_ devId(String devId) {
            // Writes devId under DEV_ID_EXTRA and returns the same builder.
            return ((M7DeviceInfoActivity_.IntentBuilder_) super.extra(DEV_ID_EXTRA, devId));
        }

    }

}

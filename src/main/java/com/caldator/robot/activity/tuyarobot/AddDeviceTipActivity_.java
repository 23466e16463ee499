/*
 * Connects AddDeviceTipActivity to activity_add_device_tip and to its device_ps extra. onCreate
 * installs a per-instance view-change notifier and then runs init_, which creates the preferences,
 * loads the two button drawables, fetches the Wi-Fi manager, reads psBean and registers a local
 * language-change receiver. It then runs the parent onCreate and restores the old notifier. The
 * closing setContentView fires onViewChanged, which binds seven views, routes the two status-light
 * clicks and the checkbox changes to their handlers, and finally calls initView. IntentBuilder_
 * builds the launching intent, writing psBean under the same key.
 */
package com.caldator.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class AddDeviceTipActivity_ extends AddDeviceTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for getBean and putBean; one entry per class, and a later put replaces an earlier
     * one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Relays matching local broadcasts to changeLanguageReciever for as long as the activity
     * lives, from init_ to onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle bundle) {
        // The global notifier is swapped for this instance's one so that init_'s listener
        // registration attaches here; the old one is saved for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Placed before the parent onCreate so that drawables, wifiManager and psBean are ready
        // for the parent's code.
        init_(bundle);
        super.onCreate(bundle);
        // Putting the old notifier back stops later activities from registering on this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so all views are looked up only after init_
        // and the parent onCreate have run.
        setContentView(R.layout.activity_add_device_tip);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both drawables are loaded before any view exists, so initView and the click handlers can
        // use them straight away.
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // The Wi-Fi service is obtained from the application context, not from the activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * All three overloads notify after the content changes, so bound fields never point at views
     * of a replaced layout.
     */
    @Override
    public void setContentView(int layoutResID) {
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

    public static AddDeviceTipActivity_ .IntentBuilder_ intent(Context context) {
        return new AddDeviceTipActivity_ .IntentBuilder_(context);
    }

    public static AddDeviceTipActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceTipActivity_ .IntentBuilder_(fragment);
    }

    public static AddDeviceTipActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceTipActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Null when no bean of that class was stored; the cast is not checked.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout leaves its field null; only the three views that get
        // listeners are null-checked here.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        status_light_imageview = hasViews.internalFindViewById(R.id.status_light_imageview);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        tv_wtHint = hasViews.internalFindViewById(R.id.tv_wtHint);
        tv_apmode = hasViews.internalFindViewById(R.id.tv_apmode);
        status_light_option = hasViews.internalFindViewById(R.id.status_light_option);
        status_light_help = hasViews.internalFindViewById(R.id.status_light_help);
        if (status_light_option!= null) {
            status_light_option.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    status_light_option();
                }

            }
            );
        }
        if (status_light_help!= null) {
            status_light_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    status_light_help();
                }

            }
            );
        }
        if (checkbox_act_prepare!= null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The cast requires checkbox_act_prepare to be an AppCompatCheckBox; any other
                    // CompoundButton would throw ClassCastException.
                    checked(((androidx.appcompat.widget.AppCompatCheckBox) compoundButton));
                }

            }
            );
        }
        // Runs last so that initView sees every bound field.
        initView();
    }

    private void injectExtras_() {
        // psBean changes only when device_ps is present; without extras, or without that key, the
        // earlier value stays.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Reads the extras again so that psBean follows the new intent.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in init_ before the parent teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceTipActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceTipActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceTipActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceTipActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context. Other
         * contexts fall back to startActivity, which drops requestCode. lastOptions is not
         * forwarded on the support-fragment path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes psBean under device_ps, the key injectExtras_ reads back with getSerializable.
         */
        public AddDeviceTipActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

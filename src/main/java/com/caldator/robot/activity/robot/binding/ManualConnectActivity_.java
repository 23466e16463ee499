/*
 * Wires ManualConnectActivity to its layout, the Wi-Fi service and its launch extras. In onCreate
 * it makes its own notifier current, runs init_ (preferences, Wi-Fi manager, extras, language
 * receiver), calls the parent onCreate, restores the previous notifier and sets
 * activity_manualconnect. Setting the layout fires onViewChanged, which binds the title bar, hooks
 * the settings button to bt_gosetting and calls initView. The extras are read at startup and again
 * on setIntent, and IntentBuilder_ builds intents carrying apName, apPwd and psBean under the same
 * key strings this class reads.
 */
package com.caldator.robot.activity.robot.binding;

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

public final class ManualConnectActivity_
    extends ManualConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String AP_NAME_EXTRA = "apName";
    public final static String AP_PWD_EXTRA = "apPwd";
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Receives this activity's registration in init_; notifyViewChanged on it is what reaches
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key for getBean and putBean; a repeated put replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's changeLanguageReciever for each local broadcast with the language-update
     * action.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current before init_ registers the listener, and init_ runs before
        // the parent onCreate so wifiManager and the extras are ready. Restoring the previous
        // notifier keeps later registrations out of this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so initView runs only after the parent
        // onCreate.
        setContentView(R.layout.activity_manualconnect);

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The Wi-Fi manager comes from the application context; the parent's onResume calls it
        // without a null check, so it must be set here before the first resume.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView overload notifies so the views are rebound after any content change.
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

    /**
     * Builders for launching from a Context, a framework Fragment or a support Fragment.
     */
    public static ManualConnectActivity_ .IntentBuilder_ intent(Context context) {
        return new ManualConnectActivity_ .IntentBuilder_(context);
    }

    public static ManualConnectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ManualConnectActivity_ .IntentBuilder_(fragment);
    }

    public static ManualConnectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ManualConnectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; a class never put returns null.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Fills the parent's fields from the current layout, then calls initView last, which uses
     * titlebar.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        View view_bt_gosetting = hasViews.internalFindViewById(R.id.bt_gosetting);
        // The click listener is attached only when the layout has the button; without it,
        // bt_gosetting is never reachable from a click.
        if (view_bt_gosetting!= null) {
            view_bt_gosetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_gosetting();
                }
            });
        }
        initView();
    }

    /**
     * With a null bundle nothing changes; each key present overwrites its field, and absent keys
     * keep earlier values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ManualConnectActivity_ .AP_NAME_EXTRA)) {
                apName = extras_.getString(ManualConnectActivity_ .AP_NAME_EXTRA);
            }
            if (extras_.containsKey(ManualConnectActivity_ .AP_PWD_EXTRA)) {
                apPwd = extras_.getString(ManualConnectActivity_ .AP_PWD_EXTRA);
            }
            if (extras_.containsKey(ManualConnectActivity_ .PS_BEAN_EXTRA)) {
                // The serializable stored under this key is cast to ContentBean; any other type
                // fails here.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(ManualConnectActivity_ .PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes the fields from the replacement intent without rebinding views.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in init_ is removed before the parent teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ManualConnectActivity_ .IntentBuilder_>
    {

        /**
         * Only one is set, by the constructor chosen; the Context constructor sets neither.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManualConnectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ManualConnectActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualConnectActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Launches through the support fragment (without options), else the framework fragment,
         * else ActivityCompat for an Activity context. Any other context uses startActivity, where
         * no result comes back and requestCode is unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder for chaining.
         */
        public ManualConnectActivity_ .IntentBuilder_ apName(String apName) {
            return super.extra(ManualConnectActivity_ .AP_NAME_EXTRA, apName);
        }

        public ManualConnectActivity_ .IntentBuilder_ apPwd(String apPwd) {
            return super.extra(ManualConnectActivity_ .AP_PWD_EXTRA, apPwd);
        }

        public ManualConnectActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(ManualConnectActivity_ .PS_BEAN_EXTRA, psBean);
        }

    }

}

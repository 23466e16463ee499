/*
 * Concrete screen class for the AP pairing step. It binds the layout's views into the parent's
 * fields, reads the pairing extras, wires the bottom button and listens for a local
 * language-change broadcast. onCreate first swaps in its own view notifier, then reads extras and
 * registers listeners before the parent's onCreate. It then restores the old notifier and sets the
 * layout, which fires onViewChanged; that finds the views and finally calls initView.
 * IntentBuilder_ offers typed setters for the same extra keys and starts the screen from a context
 * or from either kind of fragment.
 */
package com.caldator.robot.activity.tuyarobot;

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

public final class APConnectRobotActivity_
    extends APConnectRobotActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * These keys must match the ones callers put in the intent. goBind passes the same names on to
     * ECBindActivity_.
     */
    public static final String MODE_EXTRA = "config_mode";
    public static final String PS_BEAN_EXTRA = "device_ps";
    public static final String SSID_EXTRA = "config_ssid";
    public static final String WIFI_PASS_WORD_EXTRA = "config_password";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The map holds one bean per class object, so a putBean call for a class that is already
     * present replaces the old value.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers the listener with whichever notifier is current at that moment. Swapping
        // in onViewChangedNotifier_ first therefore ties this screen's view callback to its own
        // notifier. The previous notifier is restored afterwards so that other screens keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and the language receiver are set up before the parent's onCreate runs, so fields
        // such as mode and ssid already hold their values there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored. The override below notifies
        // onViewChangedNotifier_ directly, so onViewChanged still runs from this call.
        setContentView(R.layout.activity_apconnectrobot);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant re-runs the view lookups after the layout changes, so the
        // fields never point into a replaced layout.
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

    public static APConnectRobotActivity_ .IntentBuilder_ intent(Context context) {
        return new APConnectRobotActivity_ .IntentBuilder_(context);
    }

    public static APConnectRobotActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new APConnectRobotActivity_ .IntentBuilder_(fragment);
    }

    public static APConnectRobotActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new APConnectRobotActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_ .get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        tv_hint = hasViews.internalFindViewById(R.id.tv_hint);
        tv_wifiname_hint = hasViews.internalFindViewById(R.id.tv_wifiname_hint);
        layout_wifiname_smartlife = hasViews.internalFindViewById(R.id.layout_wifiname_smartlife);
        layout_wifiname_caldator = hasViews.internalFindViewById(R.id.layout_wifiname_caldator);
        // The button is looked up locally. If the layout lacks it, no click handler is set and the
        // Wi-Fi settings step cannot be reached.
        View view_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        if (view_bottom_button!= null) {
            view_bottom_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    APConnectRobotActivity_.this.tv_bottom_button();
                }
            }
            );
        }
        // initView comes last because it uses titlebar_act_connect and tv_wifiname_hint, which are
        // null until the lookups above have run.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the bundle overwrite a field, so an intent without a given extra
        // leaves that field's earlier value in place.
        if (extras_!= null) {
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
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading the extras again keeps the fields in step with any intent passed to setIntent
        // after creation.
        injectExtras_();
    }

    /**
     * Field initializers run at construction, before onCreate, so the filter and the receiver
     * already exist when init_ registers them.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            APConnectRobotActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // Removing the local receiver before the parent's teardown stops language broadcasts from
        // reaching a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<APConnectRobotActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, APConnectRobotActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment itself is kept
            // so that a result comes back to it.
            super(fragment.getActivity(), APConnectRobotActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), APConnectRobotActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch goes first to a support fragment, then to a platform fragment, then to an
            // Activity context. Any other context can only start the screen, with no result. The
            // support-fragment call does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        public APConnectRobotActivity_ .IntentBuilder_ mode(int mode) {
            return super.extra("config_mode", mode);
        }

        public APConnectRobotActivity_ .IntentBuilder_ ssid(String ssid) {
            return super.extra("config_ssid", ssid);
        }

        public APConnectRobotActivity_ .IntentBuilder_ wifiPassWord(String wifiPassWord) {
            return super.extra("config_password", wifiPassWord);
        }

        public APConnectRobotActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra("device_ps", psBean);
        }

    }

}

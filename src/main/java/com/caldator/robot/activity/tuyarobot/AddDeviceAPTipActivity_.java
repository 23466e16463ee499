/*
 * Concrete tip screen for AP mode. Before the parent's onCreate it loads two button drawables, the
 * Wi-Fi system service and the device extra, and it registers a local language receiver. Setting
 * the layout then triggers onViewChanged, which binds seven views and attaches click handlers for
 * the status-light option and help views. It also attaches a check handler for the preparation
 * checkbox and calls initView last. IntentBuilder_ carries only the device record extra and starts
 * the screen from a context or from either kind of fragment.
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

import androidx.appcompat.widget.AppCompatCheckBox;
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

public final class AddDeviceAPTipActivity_
    extends AddDeviceAPTipActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This is the only extra read here. The mode is not passed in; it is fixed at 2 when the next
     * screen starts.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The map holds at most one bean per class, and a later putBean call for the same class
     * overwrites the earlier one.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier first means the registration in init_ attaches this screen to
        // onViewChangedNotifier_. The earlier notifier is put back afterwards so that it stays in
        // effect elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_add_device_tip);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The drawables and wifiManager are assigned before the parent's onCreate, so code that
        // runs there can already use them.
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // The service comes from the application context, so the manager is tied to the app's
        // context rather than to this activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any layout change re-binds the views through onViewChanged.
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

    public static AddDeviceAPTipActivity_ .IntentBuilder_ intent(Context context) {
        return new AddDeviceAPTipActivity_ .IntentBuilder_(context);
    }

    public static AddDeviceAPTipActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceAPTipActivity_ .IntentBuilder_(fragment);
    }

    public static AddDeviceAPTipActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceAPTipActivity_ .IntentBuilder_(fragment);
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
        status_light_imageview = hasViews.internalFindViewById(R.id.status_light_imageview);
        checkbox_act_prepare = hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        tv_wtHint = hasViews.internalFindViewById(R.id.tv_wtHint);
        tv_apmode = hasViews.internalFindViewById(R.id.tv_apmode);
        status_light_option = hasViews.internalFindViewById(R.id.status_light_option);
        status_light_help = hasViews.internalFindViewById(R.id.status_light_help);
        // Each listener is attached only when its view exists in the layout. A layout missing one
        // of these views leaves that action without a handler rather than throwing.
        if (status_light_option!= null) {
            status_light_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceAPTipActivity_.this.status_light_option();
                }
            }
            );
        }
        if (status_light_help!= null) {
            status_light_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddDeviceAPTipActivity_.this.status_light_help();
                }
            }
            );
        }
        if (checkbox_act_prepare!= null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The cast requires checkbox_act_prepare to be an AppCompatCheckBox. Any other
                    // CompoundButton type would throw a ClassCastException when toggled.
                    AddDeviceAPTipActivity_.this.checked(((AppCompatCheckBox) compoundButton));
                }
            }
            );
        }
        // initView runs only after every lookup and listener above, so it sees the bound views.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // With no device_ps extra, psBean keeps its prior value (null on a fresh launch), and
            // nextBindOnClick forwards it unchanged.
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injecting the extras again here means a later setIntent call updates psBean too.
        injectExtras_();
    }

    /**
     * The filter is created during construction, so it is ready before init_ adds the language
     * action and registers the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            AddDeviceAPTipActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onDestroy() {
        // The language receiver is removed before the parent's teardown, so no broadcast reaches
        // this screen after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceAPTipActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceAPTipActivity_ .class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment so that a
            // result is delivered to it.
            super(fragment.getActivity(), AddDeviceAPTipActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceAPTipActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A result goes to the support fragment if one is set, else to the platform fragment,
            // else to the Activity. Any other context just starts the screen, and no result can
            // return. Only the support-fragment branch leaves out lastOptions.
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

        /**
         * The value is stored under "device_ps", the same key that PS_BEAN_EXTRA reads back.
         */
        public AddDeviceAPTipActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra("device_ps", psBean);
        }

    }

}

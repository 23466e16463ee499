/*
 * Wraps ECActivity so that its fields, views, click handlers and launch extras are filled in
 * before the parent logic uses them. In onCreate, init_ loads preferences, drawables, the Wi-Fi
 * manager and the intent extras, and it registers a local receiver for language updates before
 * super.onCreate runs. Setting the content view fires onViewChangedNotifier_, which calls
 * onViewChanged to bind views, attach listeners and finally run initView. IntentBuilder_ builds
 * the launch intent with the same extra keys that injectExtras_ reads back.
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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

public final class ECActivity_
    extends ECActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by IntentBuilder_.mode and injectExtras_, so a launched activity reads exactly
     * the value the caller put in.
     */
    public final static String MODE_EXTRA = "config_mode";
    /**
     * Collects listeners registered while this notifier is current, and calls their onViewChanged
     * each time a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>,Object>();
    public final static String PS_BEAN_EXTRA = "device_ps";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every "action_update_language" local broadcast to changeLanguageReciever. It is
     * registered in init_ and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current means the registerOnViewChangedListener call inside init_
        // attaches to it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences, mode, psBean and the other fields are
        // already set when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so this call triggers onViewChanged and therefore
        // initView.
        setContentView(R.layout.activity_ec_mode);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Taken from the application context rather than the activity.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        // Without this step, mode and psBean keep their field defaults on first launch.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView variants notify, so the views are rebound and initView runs
        // again whenever the content is replaced.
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

    public static ECActivity_ .IntentBuilder_ intent(Context context) {
        return new ECActivity_ .IntentBuilder_(context);
    }

    public static ECActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ECActivity_ .IntentBuilder_(fragment);
    }

    public static ECActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ECActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean stored under a mismatched class only fails when the caller uses
        // the result.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout is stored as null. Only the views that get listeners
        // below are null-checked.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        network_tip = hasViews.internalFindViewById(R.id.network_tip);
        img_wifi = hasViews.internalFindViewById(R.id.img_wifi);
        tv_network = hasViews.internalFindViewById(R.id.tv_network);
        et_password = hasViews.internalFindViewById(R.id.et_password);
        ec_password_switch = hasViews.internalFindViewById(R.id.ec_password_switch);
        tv_5g_wifi = hasViews.internalFindViewById(R.id.tv_5g_wifi);
        checkbox_24G = hasViews.internalFindViewById(R.id.checkbox_24G);
        tv_bottom_button = hasViews.internalFindViewById(R.id.tv_bottom_button);
        // This row is not kept in a field; it only receives a click listener.
        View view_ll_act_select_wifi_wifi = hasViews.internalFindViewById(R.id.ll_act_select_wifi_wifi);
        if (view_ll_act_select_wifi_wifi!= null) {
            view_ll_act_select_wifi_wifi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ll_act_select_wifi_wifi();
                }

            }
            );
        }
        if (tv_bottom_button!= null) {
            tv_bottom_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    tv_bottom_button();
                }

            }
            );
        }
        if (ec_password_switch!= null) {
            ec_password_switch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ec_password_switch();
                }

            }
            );
        }
        if (checkbox_24G!= null) {
            checkbox_24G.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The cast holds because this listener is attached only to checkbox_24G.
                    checked(((AppCompatCheckBox) buttonView));
                }

            }
            );
        }
        // Called last, so every view field and listener is already in place when initView runs.
        initView();
    }

    private void injectExtras_() {
        // When the intent carries no extras, or lacks a key, the matching field keeps its current
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODE_EXTRA)) {
                // For example, intent(ctx).mode(2).start() stores "config_mode" = 2, and this line
                // then sets mode to 2.
                mode = extras_.getInt(MODE_EXTRA);
            }
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // Stored as a Serializable by psBean() and cast back here.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so that the keys present in the replacement intent overwrite mode
        // and psBean.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in init_ so the receiver is not left attached after the
        // activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ECActivity_ .IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ECActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), ECActivity_ .class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ECActivity_ .class);
            fragmentSupport = fragment;
        }

        /**
         * Tries the launchers in a fixed order: support fragment, then framework fragment, then an
         * Activity context. Otherwise it falls back to a plain start.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ECActivity_ .IntentBuilder_ mode(int mode) {
            // Stored as an int extra under MODE_EXTRA; it returns this builder for chaining.
            return super.extra(MODE_EXTRA, mode);
        }

        public ECActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

/*
 * Completes ManualSelectPrapareModeActivity by binding views, loading drawables and the
 * WifiManager, reading the "device_ps" extra, and adding a builder that starts the screen. In
 * onCreate, init_ runs under this activity's own OnViewChangedNotifier and before super.onCreate,
 * and the previous notifier is restored afterwards. setContentView then fires onViewChanged. That
 * call finds the views, attaches the click and check listeners, and finally calls setupView, so
 * setupView always sees bound views. A local broadcast receiver for language changes is registered
 * in init_ and unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.CompoundButton;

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

public final class ManualSelectPrapareModeActivity_ extends ManualSelectPrapareModeActivity implements BeanHolder, HasViews, OnViewChangedListener {


    /**
     * Collects the view-change listeners registered during init_ and notifies them each time a
     * content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Type-keyed store behind getBean and putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to the inherited
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current, so the registerOnViewChangedListener call in
        // init_ lands on it. The previous notifier is kept for restoring.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so drawables, wifiManager and psBean are already set before the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, leaving global notifier state as it was
        // found.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout after super.onCreate. The override below then triggers onViewChanged and
        // so setupView.
        setContentView(R.layout.activity_prepare);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extra key read by injectExtras_ and written by IntentBuilder_.psBean.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        bg_btn_selector_select = ContextCompat.getDrawable(this, R.drawable.lds_bg_btn_selector_select);
        bg_btn_selector_nomal = ContextCompat.getDrawable(this, R.drawable.bg_btn_selector_nomal);
        // Uses the application context to obtain the system Wi-Fi service.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant ends by notifying listeners, so views are rebound after any
        // content change.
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

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Returns null for a class that was never stored.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitleBar = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_prepare);
        btn_act_prepare_next = (Button) hasViews.internalFindViewById(R.id.btn_act_prepare_next);
        checkbox_act_prepare = (AppCompatCheckBox) hasViews.internalFindViewById(R.id.checkbox_act_prepare);
        // Listeners are attached only to views the layout actually contains, and setupView is
        // still called afterwards.
        if (btn_act_prepare_next != null) {
            btn_act_prepare_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnNextClick();
                }
            });
        }
        if (checkbox_act_prepare != null) {
            checkbox_act_prepare.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The box is passed to checked() on every state change, both ticking and
                    // unticking.
                    checked(((AppCompatCheckBox) buttonView));
                }
            });
        }
        setupView();
    }

    private void injectExtras_() {
        // With no extras, or without the key, psBean keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads extras whenever the intent is replaced, so psBean follows the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver before the base class tears down, matching the registration in
        // init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Starts the activity from a Context, a platform Fragment or an AndroidX Fragment. For
     * fragments, the owning activity is the context.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<ManualSelectPrapareModeActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManualSelectPrapareModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ManualSelectPrapareModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualSelectPrapareModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checks the AndroidX fragment first, then the platform fragment, then an Activity
            // context. Only a non-Activity context starts without a result, because startActivity
            // cannot deliver one.
            if (fragmentSupport_ != null) {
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
         * Writes the same "device_ps" key that injectExtras_ reads back.
         */
        public ManualSelectPrapareModeActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

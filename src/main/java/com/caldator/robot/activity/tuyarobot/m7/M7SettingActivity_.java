/*
 * Subclass of M7SettingActivity that does the wiring the parent relies on. onCreate makes its own
 * OnViewChangedNotifier current, and while it is current init_ creates the preferences object,
 * registers this activity as a view listener, copies the intent extras into the parent's fields
 * and registers a local receiver for "action_update_language". Only then does the parent's
 * onCreate run. Setting the layout through any setContentView overload fires onViewChanged, which
 * binds the views, hooks the delete button and calls initView, so initView sees the injected
 * extras. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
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

public final class M7SettingActivity_ extends M7SettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the IntentBuilder_ setters and injectExtras_. Changing one side
     * alone means the value arrives in the intent but is never read into the field.
     */
    public static final String SOUND_OFF_EXTRA = "sound_off";
    public static final String PS_BEAN_EXTRA = "device_ps";
    public static final String VOLUME_EXTRA = "volume";
    public static final String ISLIGHT_EXTRA = "islight";
    public static final String IS_DUSTOLLECTION_EXTRA = "isDustollection";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Store behind getBean and putBean, keyed by class. Putting the same class again replaces the
     * earlier bean, and a class never put gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls the parent's changeLanguageReciever each time the language action is broadcast
     * locally. It is registered in init_ and removed in onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7SettingActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back after the parent's onCreate. While
        // this one is current, registerOnViewChangedListener in init_ attaches this activity to
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the parent already finds sharedPreferences and the
        // extra fields set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView below, which triggers onViewChanged and
        // thereby initView.
        setContentView(R.layout.activity_setting_m7);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        return (T) super.findViewById(id);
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
        // Every overload notifies, so setting content a second time binds the views again,
        // attaches a new click listener and reruns initView.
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

    public static M7SettingActivity_.IntentBuilder_ intent(Context context) {
        return new M7SettingActivity_.IntentBuilder_(context);
    }

    public static M7SettingActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7SettingActivity_.IntentBuilder_(fragment);
    }

    public static M7SettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7SettingActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null, and only btn_delete_device is null-checked before use here.
        titlebar_setting = hasViews.internalFindViewById(R.id.titlebar_setting);
        recycl = hasViews.internalFindViewById(R.id.recycl);
        btn_delete_device = hasViews.internalFindViewById(R.id.btn_delete_device);
        if (btn_delete_device != null) {
            btn_delete_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7SettingActivity_.this.btn_delete_device();
                }
            });
        }
        // Runs last so initView can use both the bound views and the injected extras.
        initView();
    }

    private void injectExtras_() {
        // With no extras or a missing key, the field keeps the value it already had. For example,
        // an intent carrying only volume=5 sets volume and leaves islight, isDustollection and
        // sound_off untouched.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // The stored value must be a DeviceListInfo.ContentBean, and anything else fails
                // on this cast.
                psBean = ((com.caldator.robot.bean.DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(VOLUME_EXTRA)) {
                volume = extras_.getInt(VOLUME_EXTRA);
            }
            if (extras_.containsKey(ISLIGHT_EXTRA)) {
                islight = extras_.getBoolean(ISLIGHT_EXTRA);
            }
            if (extras_.containsKey(IS_DUSTOLLECTION_EXTRA)) {
                isDustollection = extras_.getBoolean(IS_DUSTOLLECTION_EXTRA);
            }
            if (extras_.containsKey(SOUND_OFF_EXTRA)) {
                sound_off = extras_.getBoolean(SOUND_OFF_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading after a new intent updates only the fields whose keys the new intent carries.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in init_, so the receiver does not
        // outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for intents to this screen. Each setter stores one extra and returns the
     * builder for chaining.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7SettingActivity_.IntentBuilder_> {

        /**
         * At most one of these is set, by the matching fragment constructor. Both stay null when
         * the builder is made from a Context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7SettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7SettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the launcher by priority: support fragment, then platform fragment, then an
            // Activity context, else plain startActivity. For example, a builder made from an
            // Application context takes the last branch, so requestCode is dropped and no result
            // comes back. The support-fragment call passes no lastOptions.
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

        public M7SettingActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

        public M7SettingActivity_.IntentBuilder_ volume(int volume) {
            return super.extra(VOLUME_EXTRA, volume);
        }

        public M7SettingActivity_.IntentBuilder_ islight(boolean islight) {
            return super.extra(ISLIGHT_EXTRA, islight);
        }

        public M7SettingActivity_.IntentBuilder_ isDustollection(boolean isDustollection) {
            return super.extra(IS_DUSTOLLECTION_EXTRA, isDustollection);
        }

        public M7SettingActivity_.IntentBuilder_ sound_off(boolean sound_off) {
            return super.extra(SOUND_OFF_EXTRA, sound_off);
        }

    }

}

/*
 * Connects AddDeviceSelectMode800TActivty to its layout and to its launch extras. onCreate
 * installs a per-instance view-change notifier. It then runs init_ to create the preferences, read
 * the device_ps and oldOrNew800t extras and register a local language-change receiver, calls the
 * parent onCreate, and restores the previous notifier. The closing setContentView fires
 * onViewChanged, which binds the title bar and the two mode buttons to their handlers and then
 * calls initView. IntentBuilder_ lets callers build the launching intent with the same extra keys
 * that injectExtras_ reads back.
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

public final class AddDeviceSelectMode800TActivty_ extends AddDeviceSelectMode800TActivty
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final static String PS_BEAN_EXTRA = "device_ps";
    public final static String OLD_OR_NEW800T_EXTRA = "oldOrNew800t";
    /**
     * Fired by each setContentView overload. init_ registers this activity on it while it is the
     * current global notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class, so a second put for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local broadcast that matches intentFilter1_ to changeLanguageReciever. It is
     * registered in init_ and removed in onDestroy.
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
        // Makes this instance's notifier the global one so that registerOnViewChangedListener in
        // init_ attaches to it. The previous notifier is kept so it can be put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the parent onCreate so that sharedPreferences, psBean and oldOrNew800t are
        // already set when the parent's code runs.
        init_(bundle);
        super.onCreate(bundle);
        // Restoring here keeps the swap from reaching activities created later.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged binds views and calls initView only after all
        // the setup above.
        setContentView(R.layout.activity_adddevice_selectmode_880t);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each of the three overloads notifies after the content changes, so views are rebound
     * whichever one is used.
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

    public static AddDeviceSelectMode800TActivty_ .IntentBuilder_ intent(Context context) {
        return new AddDeviceSelectMode800TActivty_ .IntentBuilder_(context);
    }

    public static AddDeviceSelectMode800TActivty_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AddDeviceSelectMode800TActivty_ .IntentBuilder_(fragment);
    }

    public static AddDeviceSelectMode800TActivty_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new AddDeviceSelectMode800TActivty_ .IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for that class; the cast is unchecked.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout has no view with that id, which is why the
        // listeners below are attached only after null checks.
        titlebar_act_connect = hasViews.internalFindViewById(R.id.titlebar_act_connect);
        bt_openEzMode = hasViews.internalFindViewById(R.id.bt_openEzMode);
        // Held in a local because only its click listener is needed.
        View view_bt_openApMode = hasViews.internalFindViewById(R.id.bt_openApMode);
        if (bt_openEzMode!= null) {
            bt_openEzMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_openEzMode();
                }

            }
            );
        }
        if (view_bt_openApMode!= null) {
            view_bt_openApMode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    bt_openApMode();
                }

            }
            );
        }
        // Called after the fields above are assigned, so initView can rely on them.
        initView();
    }

    private void injectExtras_() {
        // Each field is overwritten only when its key is present, so a missing key leaves the
        // earlier value in place.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
            if (extras_.containsKey(OLD_OR_NEW800T_EXTRA)) {
                oldOrNew800t = extras_.getString(OLD_OR_NEW800T_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        // Re-reading keeps psBean and oldOrNew800t in step with the replacement intent.
        super.setIntent(intent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances the registration in init_ so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddDeviceSelectMode800TActivty_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddDeviceSelectMode800TActivty_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddDeviceSelectMode800TActivty_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AddDeviceSelectMode800TActivty_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in this order: support fragment, platform fragment, then an
         * Activity context. Any other context gets a plain start with no request code, since it
         * cannot receive a result. The support-fragment branch does not pass lastOptions.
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
         * Stored under device_ps, which injectExtras_ reads back with getSerializable.
         */
        public AddDeviceSelectMode800TActivty_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

        public AddDeviceSelectMode800TActivty_.IntentBuilder_ oldOrNew800t(String oldOrNew800t) {
            return super.extra(OLD_OR_NEW800T_EXTRA, oldOrNew800t);
        }

    }

}

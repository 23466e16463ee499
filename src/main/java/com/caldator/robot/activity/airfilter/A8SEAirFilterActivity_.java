/*
 * Adds AndroidAnnotations wiring to A8SEAirFilterActivity: it reads the device extra, binds the
 * views and starts the screen through an intent builder. onCreate installs this instance's
 * view-change notifier while init_ runs, which sets up shared preferences, reads the "device_ps"
 * extra and registers the language-change receiver. When setContentView later loads the layout,
 * the notifier calls onViewChanged, which finds the four views and only then calls initView. This
 * order makes sure psBean and the views are set before initView uses them.
 */
package com.caldator.robot.activity.airfilter;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class A8SEAirFilterActivity_
        extends A8SEAirFilterActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Intent key for the device entry; the builder's psBean method writes under the same key, and
     * injectExtras_ reads from it.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ runs so that the listener registered there is
        // attached to this instance, and the earlier notifier is put back after the parent's
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout calls onViewChanged through the notifier, so the views are bound and
        // initView runs inside this call.
        setContentView(R.layout.acticity_airfilter_a9);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registering the receiver here ties it to the unregister call in onDestroy.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so the views are rebound and initView
        // runs after whichever form is used.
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

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Refreshes the language when a local "action_update_language" broadcast arrives.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
            ;
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Returns the bean stored under exactly this class, or null when none was put.
     */
    @Override
    public<T > T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout holds these ids with these view types.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        recyclView = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.recyclView));
        rl_filter_use = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_filter_use);
        tv_filter = (TextView) hasViews.internalFindViewById(R.id.tv_filter);
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // psBean is only replaced when the extra is present, so a missing extra leaves the
                // earlier value.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable("device_ps"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent is read again right away, so psBean follows the latest intent that carries
        // the device extra.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the parent's onDestroy, which then stops the presenter's
        // Tuya listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<A8SEAirFilterActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, A8SEAirFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), A8SEAirFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), A8SEAirFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the device entry under "device_ps", the key injectExtras_ reads.
         */
        public IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return ((A8SEAirFilterActivity_.IntentBuilder_) super.extra("device_ps", psBean));
        }

    }

}

/*
 * Wires up A9AirFilterActivity. During onCreate it reads the device extra and registers a local
 * receiver for language changes, and only then sets the layout. Setting the layout calls
 * onViewChanged, which binds the view fields and runs initView. IntentBuilder_ launches the screen
 * with the device record under "device_ps", and a small map keyed by class holds beans.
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

public final class A9AirFilterActivity_
    extends A9AirFilterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The same key links IntentBuilder_.psBean, which writes the extra, and injectExtras_, which
     * reads it.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    private final IntentFilter intentFilter_ = new IntentFilter();
    /**
     * Forwards "action_update_language" broadcasts to the inherited changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            A9AirFilterActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ runs so that the listener registration
        // attaches here; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so views are bound and initView runs only after the extras are
        // injected and the base onCreate has finished.
        setContentView(R.layout.acticity_airfilter_a9);
    }

    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Fills the inherited sharedPreferences field before the base onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter_ .addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver, intentFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload sends a notification, so setting content again rebinds the
        // views and runs initView again.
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

    public static A9AirFilterActivity_.IntentBuilder_ intent(Context context) {
        return new A9AirFilterActivity_.IntentBuilder_(context);
    }

    public static A9AirFilterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new A9AirFilterActivity_.IntentBuilder_(fragment);
    }

    public static A9AirFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new A9AirFilterActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null for a class never put; the cast is unchecked, so the caller's type must match
     * what was stored.
     */
    public <T >T getBean(Class<T> clazz) {
        return((T) beans_ .get(clazz));
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_ .put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds fields by ID from the layout set in onCreate; an ID missing from that layout
        // leaves its field null.
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        recyclView = hasViews.internalFindViewById(R.id.recyclView);
        rl_filter_use = hasViews.internalFindViewById(R.id.rl_filter_use);
        tv_filter = hasViews.internalFindViewById(R.id.tv_filter);
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no "device_ps" key, psBean keeps its previous value, which is null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base onDestroy, which then releases the presenter
        // listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<A9AirFilterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, A9AirFilterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), A9AirFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), A9AirFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses where to start from: the androidx fragment first, then the platform fragment,
         * then an Activity context; any other context uses startActivity and drops the request
         * code.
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
         * Stores the record as a Serializable extra, which injectExtras_ reads back with
         * getSerializable.
         */
        public A9AirFilterActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

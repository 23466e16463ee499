/*
 * Wires the area activity to the AndroidAnnotations runtime. It binds views and click handling
 * once the layout is set, reads the device id extra, listens for local language-change broadcasts,
 * and offers an intent builder to start the screen. onCreate installs its own
 * OnViewChangedNotifier around init_ and super.onCreate. Each setContentView then triggers
 * onViewChanged, which binds the title bar, the map view and the rl_area_layout click before
 * calling initView. The receiver registered in init_ is unregistered in onDestroy.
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
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.drawMap.MapDrawView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7AutoAreaActivity_
        extends M7AutoAreaActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Intent extra key under which the device id is both written by the builder and read back.
     */
    public final static String DEVICE_ID_EXTRA = "sn";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored through putBean, keyed by class; getBean returns null for a class that was
     * never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and super.onCreate, so the listener
        // registration in init_ goes to this instance; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged and so initView; until this line the view fields
        // are null.
        setContentView(R.layout.activity_autoarea_m7);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong T fails with ClassCastException at the
        // caller.
        return ((T) findViewById(id));
    }

    /**
     * Runs before super.onCreate, so preferences, the device id and the language receiver are in
     * place before the base class's onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Only action_update_language broadcasts sent through LocalBroadcastManager reach
        // changeLanguageReciever.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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

    public static M7AutoAreaActivity_.IntentBuilder_ intent(Context context) {
        return new M7AutoAreaActivity_.IntentBuilder_(context);
    }

    public static M7AutoAreaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7AutoAreaActivity_.IntentBuilder_(fragment);
    }

    public static M7AutoAreaActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7AutoAreaActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ll_act_clear_title = (Titlebar) hasViews.internalFindViewById(R.id.ll_act_clear_title);
        mapView = (MapDrawView) hasViews.internalFindViewById(R.id.mapView);
        {
            // The click binding is skipped when the layout has no rl_area_layout view.
            View view = hasViews.internalFindViewById(R.id.rl_area_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        M7AutoAreaActivity_.this.rl_area_layout();
                    }
                });
            }
        }
        // initView comes last because it depends on both views bound above.
        initView();
    }

    /**
     * deviceId is overwritten only when the extra is present; a missing key or empty extras keep
     * the previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps deviceId in step with a replaced intent.
        injectExtras_();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7AutoAreaActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<M7AutoAreaActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7AutoAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7AutoAreaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7AutoAreaActivity_.class);
            fragmentSupport_ = fragment;
        }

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

        public M7AutoAreaActivity_.IntentBuilder_ deviceId(String deviceId) {
            // Stores the id under DEVICE_ID_EXTRA, which injectExtras_ reads into deviceId.
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

    }

}

/*
 * Runs SearchBlutoothActivity under AndroidAnnotations. Before the base onCreate, onCreate swaps
 * in its own view-change notifier, fills sharedPreferences, copies the binding_Model and
 * deviceName extras into fields and registers a language receiver; then it sets the layout.
 * Setting the content view fires onViewChanged, which binds the three views and the search button
 * and runs initView, so the title and the first scan already see the extras. setIntent copies the
 * extras again, and IntentBuilder_ offers typed setters for both keys.
 */
package com.caldator.robot.activity.toothbrush;

import android.app.Activity;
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
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of SearchBlutoothActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class SearchBlutoothActivity_ extends SearchBlutoothActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; a class never put returns null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public static final String BINDING_MODEL_EXTRA = "binding_Model";
    public static final String DEVICE_NAME_EXTRA = "deviceName";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchBlutoothActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installed before init_ so the listener registration there is made on this notifier, and
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_search_blutooth);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate and before the layout, so initView sees them.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Relies on the generic findViewById for the cast to T.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the super call lets onViewChanged find views in the layout just set.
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

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the first.
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tv_title = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_title));
        tv_no_device = ((android.widget.TextView) hasViews.internalFindViewById(R.id.tv_no_device));
        lv_devices = ((android.widget.ListView) hasViews.internalFindViewById(R.id.lv_devices));
        View view_btn_search = hasViews.internalFindViewById(R.id.btn_search);
        // If the layout has no btn_search, that view is simply left without a click handler
        // instead of throwing.
        if (view_btn_search != null) {
            view_btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBlutoothActivity_.this.btn_search();
                }
            });
        }
        // Runs last, because initView uses tv_title and lv_devices, and through btn_search,
        // tv_no_device.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key missing, the field keeps its old value, which is null on
        // first launch. A key present with a null value sets null.
        if (extras_ != null) {
            if (extras_.containsKey(BINDING_MODEL_EXTRA)) {
                bindingModel = extras_.getString(BINDING_MODEL_EXTRA);
            }
            if (extras_.containsKey(DEVICE_NAME_EXTRA)) {
                deviceName = extras_.getString(DEVICE_NAME_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so the fields follow the newly set intent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver added in init_ before the parent teardown, which in turn
        // unregisters the Bluetooth receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        /**
         * At most one of the two fragment fields is set, by the matching constructor.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SearchBlutoothActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBlutoothActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SearchBlutoothActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order: support fragment, then framework fragment with lastOptions, then an Activity
            // context. Other contexts start the intent without a result and ignore requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * Typed setters that store under the same keys injectExtras_ reads, e.g.
         * intent(ctx).deviceName(name).start().
         */
        public IntentBuilder_ bindingModel(String bindingModel) {
            return super.extra(BINDING_MODEL_EXTRA, bindingModel);
        }

        public IntentBuilder_ deviceName(String deviceName) {
            return super.extra(DEVICE_NAME_EXTRA, deviceName);
        }
    }
}

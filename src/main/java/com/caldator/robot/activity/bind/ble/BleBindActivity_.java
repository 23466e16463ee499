/*
 * Subclass of BleBindActivity that does the parent's setup and launches it. Before the parent's
 * onCreate it sets up preferences and a local language-update receiver. After that it sets the
 * activity_ble_bind layout. Through the setContentView overrides, this binds the five view fields,
 * attaches six click listeners and calls initView. A static notifier swap during onCreate ties the
 * view-change callback to this instance. IntentBuilder_ starts the activity from a Context or from
 * either Fragment type and decides where any result is delivered. onDestroy removes the receiver.
 */
package com.caldator.robot.activity.bind.ble;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.RadarView;
import com.caldator.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BleBindActivity_ extends BleBindActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the single "action_update_language" action added in init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean. A later put for the same class overwrites
     * the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Forwards each local language-update broadcast to changeLanguageReciever in the parent.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes onViewChangedNotifier_ current so init_ registers this activity with it. The
        // returned notifier is restored below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and the receiver exist while the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so this instance's notifier does not collect unrelated
        // listeners.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged and so initView.
        setContentView(R.layout.activity_ble_bind);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses to find views.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Attaches to the notifier made current in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        // Only LocalBroadcastManager broadcasts within this process reach the receiver. It is
        // removed in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is set so every lookup in onViewChanged finds the new
        // views. Setting content again repeats the binding and initView.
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

    /**
     * Launch entry point, for example BleBindActivity_.intent(ctx).start(). This builder adds no
     * extras of its own.
     */
    public static BleBindActivity_.IntentBuilder_ intent(Context context) {
        return new BleBindActivity_.IntentBuilder_(context);
    }

    /**
     * Despite the parameter name, this overload takes the platform android.app.Fragment.
     */
    public static BleBindActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new BleBindActivity_.IntentBuilder_(supportFragment);
    }

    public static BleBindActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BleBindActivity_.IntentBuilder_(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // Yields null for a class that was never stored. The unchecked cast relies on putBean's
        // class-to-value pairing.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null when the layout lacks an id. Each listener below is attached only if
        // its view was found.
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        radarView = hasViews.internalFindViewById(R.id.radarView);
        tv_locationPermissions = hasViews.internalFindViewById(R.id.tv_locationPermissions);
        tv_wifiPermissions = hasViews.internalFindViewById(R.id.tv_wifiPermissions);
        tv_blePermissions = hasViews.internalFindViewById(R.id.tv_blePermissions);
        // These three views are looked up only to attach listeners. The parent has no fields for
        // them.
        View bt_next = hasViews.internalFindViewById(R.id.bt_next);
        View bt_startSearch = hasViews.internalFindViewById(R.id.bt_startSearch);
        View tv_wifiConfig = hasViews.internalFindViewById(R.id.tv_wifiConfig);
        if (tv_locationPermissions != null) {
            tv_locationPermissions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_locationPermissions();
                }
            });
        }
        if (tv_wifiPermissions != null) {
            tv_wifiPermissions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_wifiPermissions();
                }
            });
        }
        if (tv_blePermissions != null) {
            tv_blePermissions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_blePermissions();
                }
            });
        }
        if (bt_startSearch != null) {
            bt_startSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_startSearch();
                }
            });
        }
        if (bt_next != null) {
            bt_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bt_next();
                }
            });
        }
        if (tv_wifiConfig != null) {
            tv_wifiConfig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_wifiConfig();
                }
            });
        }
        // Runs after all fields and listeners are set, matching the parent's @AfterViews contract.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistering first pairs with the registration in init_ and stops broadcasts reaching a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Keeps the launching fragment, if any, so startForResult routes the result back to it.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<BleBindActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, BleBindActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the builder's context. Only one of the two fragment
            // fields is set per builder.
            super(fragment.getActivity(), BleBindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BleBindActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context. Only these paths can deliver a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Any other Context can only start the activity, so the request code is
                        // unused here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned on every path, including the plain start with no result.
            return new PostActivityStarter(context);
        }
    }
}

/*
 * Subclass of M7AreaClearActivity that binds its views and launch data through the
 * AndroidAnnotations runtime. onCreate swaps in this instance's notifier and runs init_, which
 * sets sharedPreferences, registers for view callbacks, reads the "sn" and "data20002" extras and
 * listens for the local "action_update_language" broadcast. It then calls super.onCreate and
 * inflates activity_m7_areaclear. The resulting notification reaches onViewChanged, which binds
 * titlebar_setarea and mapView, wires two click handlers and then calls initView. IntentBuilder_
 * writes extras under the same keys and starts the screen from a Context or either kind of
 * Fragment.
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

public final class M7AreaClearActivity_ extends M7AreaClearActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered while it is the current notifier during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean; a class that was never put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every local broadcast that matches intentFilter1_ to changeLanguageReciever, until
     * onDestroy unregisters it.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };
    /**
     * The Constant DEVICE_ID_EXTRA.
     */
    public final static String DEVICE_ID_EXTRA = "sn";
    /**
     * The Constant DATA20002_STR_EXTRA.
     */
    public final static String DATA20002_STR_EXTRA = "data20002";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers makes the static registration in init_ attach to this activity's own
        // notifier. The old notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that sharedPreferences, deviceId and data20002Str are set
        // first; initView later reads both sharedPreferences and data20002Str.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The only setContentView call in onCreate, so onViewChanged, and with it initView, runs
        // once here after the superclass onCreate has finished.
        setContentView(R.layout.activity_m7_areaclear);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; an id absent from the layout returns null.
        return ((T) findViewById(id));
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
        // Notifying after the content is set lets onViewChanged find the new views. Each call runs
        // onViewChanged, and with it initView, again.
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

    public static M7AreaClearActivity_.IntentBuilder_ intent(Context context) {
        return new M7AreaClearActivity_.IntentBuilder_(context);
    }

    public static M7AreaClearActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new M7AreaClearActivity_.IntentBuilder_(fragment);
    }

    public static M7AreaClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7AreaClearActivity_.IntentBuilder_(fragment);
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
        // The explicit casts throw ClassCastException if these ids hold views of another type.
        titlebar_setarea = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setarea));
        mapView = ((MapDrawView) hasViews.internalFindViewById(R.id.mapView));
        View img_restore = hasViews.internalFindViewById(R.id.img_restore);
        View ll_area_clear = hasViews.internalFindViewById(R.id.ll_area_clear);
        // Views missing from the layout are skipped, and their handler then never runs.
        if (img_restore != null) {
            img_restore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_restore();
                }
            });
        }
        if (ll_area_clear != null) {
            ll_area_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_area_clear();
                }
            });
        }
        // Comes last so initView sees titlebar_setarea and mapView already bound.
        initView();
    }

    private void injectExtras_() {
        // With no extras at all, deviceId and data20002Str are left unchanged; otherwise each key
        // is copied only when it is present.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey(DEVICE_ID_EXTRA)) {
            deviceId = extras_.getString(DEVICE_ID_EXTRA);
        }
        if (extras_.containsKey(DATA20002_STR_EXTRA)) {
            data20002Str = extras_.getString(DATA20002_STR_EXTRA);
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent; keys it lacks keep their earlier values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Undoes the receiver registration from init_ before the superclass is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<M7AreaClearActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        @SuppressWarnings({"unchecked", "WrongConstant"})
        public IntentBuilder_(Context context) {
            super(context, M7AreaClearActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), M7AreaClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7AreaClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Stored under "sn", the key that injectExtras_ copies into deviceId. In the same way,
         * data20002Str(json) is read back into the data20002Str field.
         */
        public M7AreaClearActivity_.IntentBuilder_ deviceId(String deviceId) {
            return super.extra(DEVICE_ID_EXTRA, deviceId);
        }

        public M7AreaClearActivity_.IntentBuilder_ data20002Str(String data20002Str) {
            return super.extra(DATA20002_STR_EXTRA, data20002Str);
        }

    }

}

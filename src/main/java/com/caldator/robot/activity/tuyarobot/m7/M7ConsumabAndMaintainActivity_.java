/*
 * Runs the consumables list screen. Before the base onCreate it reads sn and robot_type from the
 * launch Intent and registers for the local "action_update_language" broadcast. Setting the layout
 * notifies onViewChanged, which binds the title bar and list and then calls initView. Because
 * init_ runs while onViewChangedNotifier_ is the current notifier, this activity is the listener
 * that receives that notification. IntentBuilder_ puts the same extra keys on a launch Intent and
 * starts it from a Context, a platform Fragment or an androidx Fragment.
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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7ConsumabAndMaintainActivity_ extends M7ConsumabAndMaintainActivity implements BeanHolder, HasViews, OnViewChangedListener {

    public static final String ROBOT_TYPE_EXTRA = "robot_type";
    public static final String SN_EXTRA = "sn";
    /**
     * Collects the listeners registered while it is installed as the current notifier, and then
     * tells them when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one object per class key; putBean with a class that is already present replaces the
     * earlier value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Passes each received language broadcast to changeLanguageReciever on the base class.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            M7ConsumabAndMaintainActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier and returns the previous one, so the
        // registerOnViewChangedListener call in init_ lands in onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sn, robot_type and sharedPreferences are already
        // set when the base onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps registrations made later, elsewhere, out of this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; this fires onViewChanged, so the views are bound and initView
        // runs as the last step of onCreate.
        setContentView(R.layout.activity_consumab_maintain_m7);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type fails with ClassCastException where
        // the result is assigned, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Stays registered until onDestroy, which removes this same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every setContentView overload sends the notification, so whenever the content is replaced
     * the views are bound again and initView runs again.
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

    public static M7ConsumabAndMaintainActivity_.IntentBuilder_ intent(Context context) {
        return new M7ConsumabAndMaintainActivity_.IntentBuilder_(context);
    }

    public static M7ConsumabAndMaintainActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7ConsumabAndMaintainActivity_.IntentBuilder_(fragment);
    }

    public static M7ConsumabAndMaintainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new M7ConsumabAndMaintainActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Returns null when nothing was stored under that class.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must be in the layout, because initView dereferences both fields.
        titlebar_consumab = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_consumab));
        rc_consumab = ((SwipeRecyclerView) hasViews.internalFindViewById(R.id.rc_consumab));
        initView();
    }

    private void injectExtras_() {
        // When there are no extras, or a key is absent, the field keeps its current value; a key
        // that is present with a null value sets the field to null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = extras_.getString(ROBOT_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again, so a new Intent replaces sn and robot_type; initView does not
        // run again, so no new query is sent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the receiver before the base teardown runs, pairing with the registration in
        // init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @SuppressWarnings({
        "unchecked",
        "hiding",
        "MismatchedQueryAndUpdateOfCollection",
    })
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7ConsumabAndMaintainActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, M7ConsumabAndMaintainActivity_.class);
        }

        // The fragment's host activity becomes the context of the Intent, and the fragment is kept
        // so a start for a result can be routed through it.
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7ConsumabAndMaintainActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), M7ConsumabAndMaintainActivity_.class);
            this.fragmentSupport = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the launch targets in order: androidx fragment, platform fragment, Activity
            // context, and finally a plain startActivity. The androidx path does not pass
            // lastOptions, and the last path ignores requestCode.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        // Stores the value under SN_EXTRA, the key that injectExtras_ reads.
        public M7ConsumabAndMaintainActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        // Stores the value under ROBOT_TYPE_EXTRA, which robot_type parsing in the list screen
        // depends on.
        public M7ConsumabAndMaintainActivity_.IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

    }

}

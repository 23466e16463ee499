/*
 * Subclass of M7RobotMsgOrErrorActivity that prepares it for use. It builds the preferences
 * accessor, injects the "sn" extra into devId, binds the title bar, tab layout and view pager once
 * the layout is set, and then runs initView. onCreate runs init_ while this activity's own
 * notifier is swapped in, so the listener registration made in init_ lands on that notifier. The
 * later setContentView fires the notifier, which calls onViewChanged. A local-broadcast receiver
 * for language changes is active from init_ until onDestroy, and IntentBuilder_ starts the screen
 * from a context or from either fragment type.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.caldator.robot.R;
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

public final class M7RobotMsgOrErrorActivity_ extends M7RobotMsgOrErrorActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Collects the listeners registered during init_; each setContentView overload fires it, so
     * onViewChanged binds the view fields again after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for BeanHolder, holding one object per class key; a second putBean with the
     * same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each action_update_language local broadcast to the inherited
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(
            Context context,
            Intent intent) {
            M7RobotMsgOrErrorActivity_.this.changeLanguageReciever();
        }

    }
    ;
    /**
     * Key of the device id extra; the builder's devId method writes the same "sn" literal, so the
     * two must stay equal.
     */
    public final static String DEV_ID_EXTRA = "sn";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in init_ attaches this
        // activity to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and devId are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which leads to onViewChanged and initView; view
        // fields are bound only from this point on.
        setContentView(R.layout.activity_checkrobotinfo_m7);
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
        // Paired with the unregister in onDestroy, so the receiver stays registered while the
        // activity is paused or stopped.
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

    public static M7RobotMsgOrErrorActivity_.IntentBuilder_ intent(Context context) {
        return new M7RobotMsgOrErrorActivity_.IntentBuilder_(context);
    }

    public static M7RobotMsgOrErrorActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7RobotMsgOrErrorActivity_.IntentBuilder_(fragment);
    }

    public static M7RobotMsgOrErrorActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7RobotMsgOrErrorActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when nothing was put for this class; the cast is unchecked, and only
        // putBean's signature keeps each key and value type matched.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null; initView runs after all three
        // lookups.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        tablayout = ((TabLayout) hasViews.internalFindViewById(R.id.tablayout));
        vp = ((ViewPager) hasViews.internalFindViewById(R.id.vp));
        initView();
    }

    private void injectExtras_() {
        // With no extras, or no "sn" key, devId keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras lets a new intent replace devId; the views are not bound again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration made before
        // super.onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7RobotMsgOrErrorActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7RobotMsgOrErrorActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context, which the non-fragment
            // start paths and PostActivityStarter use.
            super(fragment.getActivity(), M7RobotMsgOrErrorActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7RobotMsgOrErrorActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches through the most specific caller: the support fragment first, then the
            // platform fragment, then an Activity context. A context that is not an Activity can
            // only start without a result, so requestCode is dropped on that path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public M7RobotMsgOrErrorActivity_.IntentBuilder_ devId(String devId) {
            // Stores the id under "sn", the key injectExtras_ reads back into devId.
            return super.extra("sn", devId);
        }

    }

}

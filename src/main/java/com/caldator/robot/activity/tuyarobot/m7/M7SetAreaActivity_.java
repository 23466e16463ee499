/*
 * Subclass of M7SetAreaActivity that prepares it for use. init_ builds the preferences accessor,
 * reads the "sn" extra into deviceId and registers a language-change receiver. Once setContentView
 * inflates activity_m7_setarea, the notifier calls onViewChanged, which binds the title bar and
 * map view, wires the restore button to img_restore and then runs initView. The notifier swap
 * around super.onCreate makes init_'s listener registration target this activity's notifier.
 * IntentBuilder_ starts the screen from a context or a fragment and sets the device id extra.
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

public final class M7SetAreaActivity_ extends M7SetAreaActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Fired by every setContentView overload; the listener registered in init_ is this activity,
     * so each content change leads to onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One object per class key for BeanHolder; a repeated putBean with the same class overwrites
     * the earlier value.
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
            M7SetAreaActivity_.this.changeLanguageReciever();
        }

    }
    ;
    /**
     * Key read into deviceId; the builder's deviceId method writes the same "sn" literal.
     */
    public final static String DEVICE_ID_EXTRA = "sn";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listener registration inside init_ goes to the current notifier, so this one is made
        // current first and the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and deviceId are set before the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, and onViewChanged then binds the views and runs
        // initView, which starts the map request.
        setContentView(R.layout.activity_m7_setarea);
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
        // Stays registered until onDestroy, including while the activity is in the background.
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

    public static M7SetAreaActivity_.IntentBuilder_ intent(Context context) {
        return new M7SetAreaActivity_.IntentBuilder_(context);
    }

    public static M7SetAreaActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7SetAreaActivity_.IntentBuilder_(fragment);
    }

    public static M7SetAreaActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7SetAreaActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Yields null for a class that was never put; the unchecked cast depends on putBean having
        // stored a matching type.
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups that find no view leave the field null.
        titlebar_setarea = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setarea));
        mapView = ((MapDrawView) hasViews.internalFindViewById(R.id.mapView));
        View view_img_restore = hasViews.internalFindViewById(R.id.img_restore);
        // The click listener is attached only if the layout contains img_restore; without it the
        // restore action cannot be reached.
        if (view_img_restore!= null) {
            view_img_restore.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7SetAreaActivity_.this.img_restore();
                }

            }
            );
        }
        // Runs last, after both view fields and the click listener are in place.
        initView();
    }

    private void injectExtras_() {
        // Missing extras or a missing "sn" key leave deviceId unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEVICE_ID_EXTRA)) {
                deviceId = extras_.getString(DEVICE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates deviceId as well; no views are bound again.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in init_ before
        // super.onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7SetAreaActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7SetAreaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context for the non-fragment paths and for
            // PostActivityStarter.
            super(fragment.getActivity(), M7SetAreaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7SetAreaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the support fragment first, then the platform fragment, then an
            // Activity context. A context that is not an Activity starts without a result, so
            // requestCode is lost there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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

        public M7SetAreaActivity_.IntentBuilder_ deviceId(String deviceId) {
            // Written under "sn", the key injectExtras_ reads into deviceId.
            return super.extra("sn", deviceId);
        }

    }

}

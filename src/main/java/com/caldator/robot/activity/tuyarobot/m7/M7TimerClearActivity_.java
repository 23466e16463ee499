/*
 * Concrete activity that is actually launched, extending M7TimerClearActivity with view binding,
 * extra injection and a launcher. onCreate installs its own OnViewChangedNotifier while init_
 * runs, so this instance registers as the listener. init_ also creates the preferences, reads "sn"
 * and subscribes to the local "action_update_language" broadcast. The later setContentView fires
 * notifyViewChanged, and onViewChanged then looks up each view and finally calls setupView.
 * onDestroy removes the broadcast receiver before the parent tears down EventBus and the pending
 * post.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7TimerClearActivity_ extends M7TimerClearActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Backing map for getBean/putBean, keyed by class, with one bean per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public static final String SN_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and super.onCreate so registrations land on
        // this instance's notifier. The previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after super.onCreate. This call triggers view binding and setupView, so
        // sharedPreferences and sn are already set by then.
        setContentView(R.layout.activity_clear_timer_m7);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = findViewById(id);
        return (T) view;
    }

    private void init_(Bundle savedInstanceState) {
        // Field read by loadData in the parent. It must exist before setupView's autoRefresh can
        // reach loadData.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and unregistered at the start of onDestroy, so it lives for the
        // activity's lifetime.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners, so onViewChanged runs again if the
        // content is replaced.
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

    public static M7TimerClearActivity_.IntentBuilder_ intent(Context context) {
        return new M7TimerClearActivity_.IntentBuilder_(context);
    }

    public static M7TimerClearActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7TimerClearActivity_.IntentBuilder_(fragment);
    }

    public static M7TimerClearActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new M7TimerClearActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.refreshLayout));
        materialheader = ((MaterialHeader) hasViews.internalFindViewById(R.id.materialheader));
        // The RecyclerView carries the id tv_act_clear_timer.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.tv_act_clear_timer));
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_clear_timer));
        tv_timerset = ((TextView) hasViews.internalFindViewById(R.id.tv_timerset));
        // The click listener is attached only if the layout contains this view.
        if (tv_timerset!= null) {
            tv_timerset.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    M7TimerClearActivity_.this.tv_timerset();
                }
            });
        }
        // Runs last because setupView uses every field assigned above.
        setupView();
    }

    /**
     * sn stays unchanged when there are no extras or no "sn" key.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(SN_EXTRA)) {
                sn = extras_.getString(SN_EXTRA);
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
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Delegates to changeLanguageReciever from the parent hierarchy on each
            // language-change broadcast.
            changeLanguageReciever();
        }

    };

    /**
     * Builds the launch intent, from a Context, a platform Fragment or a support Fragment. When
     * started from a fragment, the result goes back to that fragment.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<M7TimerClearActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7TimerClearActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7TimerClearActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7TimerClearActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain Context falls back to startActivity and no result is delivered. The
         * support-fragment path does not pass lastOptions.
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
         * Sets the "sn" extra that injectExtras_ reads on the new screen.
         */
        public M7TimerClearActivity_.IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

    }

}

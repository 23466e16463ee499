/*
 * Adds view binding, a language-update broadcast hook and launch helpers to
 * ChangeLanguageActivity. onCreate makes this instance's OnViewChangedNotifier current while init_
 * registers the activity as its listener, then restores the previous notifier. The later
 * setContentView therefore reaches only this activity's onViewChanged, which looks up the title
 * bar and list and then runs initView. From init_ until onDestroy, a local broadcast with action
 * "action_update_language" calls changeLanguageReciever. IntentBuilder_ chooses which component
 * starts the activity.
 */
package com.caldator.robot.activity.system;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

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

public final class ChangeLanguageActivity_ extends ChangeLanguageActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_; each setContentView notifies it after the content
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards every "action_update_language" local broadcast to the inherited
     * changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChangeLanguageActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current, because registerOnViewChangedListener
        // attaches to the current notifier. Restoring previousNotifier afterwards keeps
        // registrations from other activities out of this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so view binding and initView come
        // after the base class's setup.
        setContentView(R.layout.activity_change_language);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * result is assigned; an id not in the layout yields null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set when the base class's
        // onCreate runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The receiver is registered before super.onCreate and stays registered until onDestroy.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Every setContentView variant re-runs onViewChanged, so replacing the content binds the
     * fields again and calls initView again.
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

    public static ChangeLanguageActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeLanguageActivity_.IntentBuilder_(context);
    }

    public static ChangeLanguageActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeLanguageActivity_.IntentBuilder_(fragment);
    }

    public static ChangeLanguageActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangeLanguageActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null for any class never stored with putBean; the cast to T is unchecked.
     */
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both fields are assigned before initView, which uses them at once.
        titlebar_change_language = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_change_language));
        rv_language = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_language));
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops the broadcast from reaching an activity that
        // is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeLanguageActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeLanguageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ChangeLanguageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeLanguageActivity_.class);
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
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

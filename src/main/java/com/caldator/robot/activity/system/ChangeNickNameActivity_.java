/*
 * Adds view binding, click wiring, a language-update broadcast hook and launch helpers to
 * ChangeNickNameActivity. onCreate makes this instance's OnViewChangedNotifier current while init_
 * registers the activity, then restores the previous notifier. The later setContentView therefore
 * calls only this onViewChanged, which finds the name field, attaches the back and change-name
 * click handlers and then runs initView. From init_ until onDestroy, an "action_update_language"
 * local broadcast calls changeLanguageReciever. IntentBuilder_ chooses the component that starts
 * the activity.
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
import android.widget.EditText;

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

public final class ChangeNickNameActivity_ extends ChangeNickNameActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the registration from init_ and is notified after every setContentView.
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
            ChangeNickNameActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this swap scopes it to
        // this activity; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last binds the views and runs initView only after super.onCreate has
        // finished.
        setContentView(R.layout.activity_change_name);
    }

    /**
     * Unchecked cast: the wrong view type throws ClassCastException at the assignment, and an
     * absent id returns null.
     */
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is set before super.onCreate, and initView later reads the stored
        // nickname from it.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    /**
     * Each setContentView variant re-runs onViewChanged, so new content gets fresh bindings, fresh
     * click listeners and another initView.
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

    public static ChangeNickNameActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeNickNameActivity_.IntentBuilder_(context);
    }

    public static ChangeNickNameActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeNickNameActivity_.IntentBuilder_(fragment);
    }

    public static ChangeNickNameActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangeNickNameActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // edt_name is assigned before initView runs at the end of this method, because initView
        // writes the stored nickname into it.
        edt_name = ((EditText) hasViews.internalFindViewById(R.id.edt_name));
        View view_rel_back = hasViews.internalFindViewById(R.id.rel_back);
        View view_btn_change_name = hasViews.internalFindViewById(R.id.btn_change_name);
        // The null checks let a layout without rel_back or btn_change_name bind without failing;
        // that control then has no handler.
        if (view_rel_back!= null) {
            view_rel_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeNickNameActivity_.this.rel_back();
                }

            }
            );
        }
        if (view_btn_change_name!= null) {
            view_btn_change_name.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeNickNameActivity_.this.btn_change_name();
                }

            }
            );
        }
        // initView runs last, after every view lookup and listener.
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps broadcasts from reaching the activity while
        // it is torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeNickNameActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeNickNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the intent's context, so the fragment must be
            // attached when the builder is made.
            super(fragment.getActivity(), ChangeNickNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeNickNameActivity_.class);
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

/*
 * Wraps SplashActivity so it gets its preferences, a local language-change receiver and its bound
 * views and clicks. During onCreate, this instance's own view notifier is installed as the current
 * one while init_ registers it, then the previous notifier is put back. Every setContentView then
 * runs onViewChanged, which fills the fields, sets the sign-in and register clicks and calls
 * initView last. The receiver lives from init_ until onDestroy. IntentBuilder_ starts this class
 * from a context, a platform fragment or a support fragment.
 */
package com.caldator.robot.activity;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires preferences, the language-change receiver, the fields and the sign-in click
 * around SplashActivity. Start it through intent(...) so this class, not the parent, is the one
 * launched.
 */
public final class SplashActivity_
    extends SplashActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only, so binding is not shared across screens. init_ registers this
     * activity into it because onCreate makes it the current notifier first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be restored after
        // super.onCreate. init_ runs before super.onCreate, so the preferences and receiver
        // already exist when SplashActivity's own onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it still reaches this instance's notifier through
        // the override, so views are bound and initView runs only after super.onCreate.
        setContentView(R.layout.activity_splash);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // intentFilter1_ is declared further down, but field initializers run at construction, so
        // it is not null here.
        intentFilter1_.addAction("action_update_language");
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registered with the local manager, so only this app's own broadcasts reach it; the
        // matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so a new layout binds the fields again and calls
        // initView again.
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

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public<T > T getBean(Class<T> clazz) {
        // The cast is unchecked, and a class that was never put gives null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, so the language action no longer
        // recreates a closing screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; only the two click targets are checked for null.
        this.edt_username = hasViews.internalFindViewById(R.id.edt_username);
        this.edt_password = hasViews.internalFindViewById(R.id.edt_password);
        this.tv_country = hasViews.internalFindViewById(R.id.tv_country);
        View view_btn_login = hasViews.internalFindViewById(R.id.btn_login);
        if (view_btn_login != null) {
            view_btn_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    SplashActivity_.this.btn_login();
                }

            }
            );
        }
        View view_tv_register = hasViews.internalFindViewById(R.id.tv_register);
        if (view_tv_register != null) {
            view_tv_register.setOnClickListener(view -> SplashActivity_.this.tv_register());
        }
        // Runs after the fields and clicks are set, so initView can use them.
        initView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SplashActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a platform fragment, then the context. A
            // context that is not an Activity starts the screen without a result, and the request
            // code is dropped. The support fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ == null) {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}

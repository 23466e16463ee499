/*
 * Subclass of RegisterActivity that does its wiring in onCreate, while this instance's notifier is
 * swapped in. It then runs super.onCreate and restores the previous notifier. Setting the layout
 * afterwards fires onViewChanged, which binds the two fields, the country label and the register
 * click, then calls initView.
 */
package com.caldator.robot.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills preferences, registers the language-change receiver, binds the fields and the register
 * click of activity_register, then calls initView. Start it through intent(...).
 */
public final class RegisterActivity_ extends RegisterActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered in onCreate attach here; only the int setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            RegisterActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Filled before super.onCreate, so the parent's onCreate already sees the preferences.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registered before super.onCreate and removed in onDestroy; it hears only in-process
        // broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_,
                new IntentFilter("action_update_language"));
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_register);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this overload notifies, so content set through a View overload would not bind the
        // views or run initView.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        edt_username = hasViews.internalFindViewById(R.id.edt_username);
        edt_password = hasViews.internalFindViewById(R.id.edt_password);
        tv_country = hasViews.internalFindViewById(R.id.tv_country);
        // Not null-checked: the layout must contain btn_register, or this line throws.
        hasViews.internalFindViewById(R.id.btn_register).setOnClickListener(view -> btn_register());
        // Runs after the fields are bound; RegisterActivity's initView asks the presenter for
        // country info, which arrives through setCountry.
        initView();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There is no fragment variant; a context that isn't an Activity starts the screen
            // without a result, dropping requestCode.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}

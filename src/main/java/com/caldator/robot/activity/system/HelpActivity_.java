/*
 * Makes HelpActivity launchable with its views and language receiver wired. onCreate swaps in the
 * instance notifier while init_ registers this activity on it and registers the language receiver.
 * It then runs the parent onCreate, restores the previous notifier, and sets activity_help. Every
 * setContentView overload fires the notifier, which calls onViewChanged; that method fetches
 * titlebar_help and runs initView. The receiver stays registered from init_ until onDestroy.
 * IntentBuilder_ can start the screen from a Context or from a support Fragment.
 */
package com.caldator.robot.activity.system;

import android.app.Activity;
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


import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Fills preferences, binds the views and clicks of activity_help, then
 * calls initView. Start it through intent(...).
 */
public final class HelpActivity_ extends HelpActivity implements HasViews, OnViewChangedListener {

    /**
     * The notifier belongs to this instance, so only this activity's own setContentView calls
     * reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Filled in init_ with the single language-update action before the receiver is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards every matching local broadcast to changeLanguageReciever, which is
            // inherited from the base class.
            HelpActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the displaced notifier so that it can be restored after init_ has registered this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, yet the notification still works, because the override below
        // calls this instance's notifier directly.
        setContentView(R.layout.activity_help);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Only local broadcasts with exactly this action string reach the receiver.
        intentFilter1_.addAction("action_update_language");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // through the same manager are delivered.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // An unchecked cast: a wrong view type for an id fails only where the result is used.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is set, so onViewChanged can find titlebar_help.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        titlebar_help = ((com.caldator.robot.view.Titlebar) hasViews.internalFindViewById(R.id.titlebar_help));
        // Must come after the lookup, since initView sets the click listener on titlebar_help.
        initView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_; it is done before the parent's teardown runs.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static HelpActivity_.IntentBuilder_ intent(Context context) {
        return new HelpActivity_.IntentBuilder_(context);
    }

    /**
     * Starting from a fragment sends the result to that fragment's onActivityResult.
     */
    public static HelpActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new HelpActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HelpActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HelpActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HelpActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path takes priority; lastOptions is not passed on there.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A non-Activity Context cannot receive a result, so the screen is simply started
                // with the options.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}

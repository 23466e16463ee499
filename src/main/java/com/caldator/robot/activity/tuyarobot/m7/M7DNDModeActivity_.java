/*
 * Binds M7DNDModeActivity to its layout, activity_noti_toggle, and to its launch intent. onCreate
 * makes this instance's OnViewChangedNotifier current, then runs init_ to create
 * sharedPreferences, read devId from the extras and register a local receiver for
 * "action_update_language". It then calls the parent onCreate and, last, setContentView. That call
 * fires onViewChanged, which binds the title bar, switch and time views, attaches the start and
 * end time click handlers and calls setupView. Callers build the launch intent with
 * IntentBuilder_, and its devId extra is read back by injectExtras_.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7DNDModeActivity_ extends M7DNDModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance. onCreate makes it the current notifier only while init_ and the
     * parent onCreate run, so listeners registered in that window are called by the setContentView
     * overloads below. This activity is one of those listeners.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * BeanHolder storage keyed by class, so each class maps to at most one bean and a later
     * putBean replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Key under which IntentBuilder_.devId writes the device id and injectExtras_ reads it.
     */
    public final static String DEV_ID_EXTRA = "sn";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Restoring it after the
        // parent onCreate keeps later registrations off this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent onCreate, so devId and sharedPreferences are already set
        // when it runs. The view fields stay null until setContentView at the end.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged, so views are bound only after
        // the parent onCreate has finished.
        setContentView(R.layout.activity_noti_toggle);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked, so a view of the wrong class is only caught by the cast at
        // the caller. An id absent from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Lands on onViewChangedNotifier_ because onCreate swapped it in just before calling
        // init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister in onDestroy. Each local broadcast with this action calls
        // changeLanguageReciever.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after setting content. Calling any of them again re-binds all
        // view fields, re-attaches the click listeners and runs setupView again.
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

    /**
     * The Context variant starts the activity from that context. The fragment variants below route
     * the result to the fragment.
     */
    public static M7DNDModeActivity_.IntentBuilder_ intent(Context context) {
        return new M7DNDModeActivity_.IntentBuilder_(context);
    }

    public static M7DNDModeActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new M7DNDModeActivity_.IntentBuilder_(fragment);
    }

    public static M7DNDModeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7DNDModeActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean has been stored for the class.
        T result = ((T)(M7DNDModeActivity_.this.beans_.get(beanClass)));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        M7DNDModeActivity_.this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups have no null checks, so an id missing from the layout leaves its field
        // null.
        titlebar_act_noti_toggle = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_noti_toggle));
        ll_act_noti_toggle_time_set = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_noti_toggle_time_set));
        switch_button_act_noti_toggle = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_act_noti_toggle));
        tv_act_noti_toggle_start_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_start_time));
        tv_act_noti_toggle_end_time = ((TextView) hasViews.internalFindViewById(R.id.tv_act_noti_toggle_end_time));
        View view_act_noti_toggle_start_time = hasViews.internalFindViewById(R.id.ll_act_noti_toggle_start_time);
        View view_act_noti_toggle_end_time = hasViews.internalFindViewById(R.id.ll_act_noti_toggle_end_time);
        // The clickable rows are optional: a missing view simply gets no listener instead of
        // throwing.
        if (view_act_noti_toggle_start_time != null) {
            view_act_noti_toggle_start_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7DNDModeActivity_.this.ll_act_noti_toggle_start_time();
                }

            });
        }
        if (view_act_noti_toggle_end_time != null) {
            view_act_noti_toggle_end_time.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7DNDModeActivity_.this.ll_act_noti_toggle_end_time();
                }

            });
        }
        // Called after every field is assigned, so setupView sees the bound views.
        setupView();
    }

    /**
     * Overwrites devId only when the key is present. A null extras bundle, or an intent without
     * the key, keeps the previous value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps devId in step with any intent later passed to setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Created as a field initializer, before onCreate, so the receiver exists by the time init_
     * registers it.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7DNDModeActivity_.this.changeLanguageReciever();
        }

    }
    ;

    /**
     * Builds the intent for M7DNDModeActivity_. Depending on the constructor used, at most one of
     * the two fragment fields is set, and startForResult checks them in turn.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7DNDModeActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7DNDModeActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The host activity becomes the context. fragment.getActivity() must be non-null, so
            // the fragment has to be attached.
            super(fragment.getActivity(), M7DNDModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7DNDModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, framework fragment, Activity
            // context. Any other context, such as an application context, falls through to
            // startActivity, which takes no request code, so no result is delivered.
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

        public M7DNDModeActivity_.IntentBuilder_ devId(String devId) {
            // Stores devId under DEV_ID_EXTRA and returns this builder so calls can be chained.
            return ((M7DNDModeActivity_.IntentBuilder_) super.extra(DEV_ID_EXTRA, devId));
        }

    }

}

/*
 * Subclass that connects M7ControlModeActivity to its layout, launch extras and a local
 * language-change broadcast. onCreate runs init_ before the parent onCreate, which reads
 * preferences, copies the "state" extra and registers the broadcast receiver. setContentView then
 * calls onViewChanged, which finds the views, attaches click handlers and finally calls setupView.
 * The nested IntentBuilder_ builds launch intents carrying the "state" extra and starts the screen
 * from an activity, a platform fragment or a support fragment. onDestroy unregisters the receiver
 * that init_ registered.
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
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.GapControllerLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7ControlModeActivity_
    extends M7ControlModeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key shared by injectExtras_ and IntentBuilder_.state, so the sender and the reader use the
     * same name.
     */
    public final static String STATE_EXTRA = "state";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class; looking up a class that was
     * never put returns null.
     */
    private final Map<Class<?> , Object> beans_ = ((Map)(new HashMap()));
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" local broadcast to changeLanguageReciever in the
     * parent.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier while init_ and the parent onCreate run, so listeners
        // registered meanwhile attach to it, then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged and then setupView;
        // by then init_ has already read the state extra.
        setContentView(R.layout.activity_control_mode_m7);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View > T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Paired with the unregister call in onDestroy, so the registration lasts exactly as long
        // as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_,intentFilter1_);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T > beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T > beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up here because they exist only after setContentView; controllerview
        // must be non-null before setupView uses it.
        llControlMode = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_clear_control_mode));
        controllerview = ((GapControllerLayout) hasViews.internalFindViewById(R.id.rockerview_act_control_mode));
        View view_btn_act_control_mode_back = hasViews.internalFindViewById(R.id.btn_act_control_mode_back);
        View view_btn_helper = hasViews.internalFindViewById(R.id.btn_helper);
        // Handlers are attached only when the layout contains the button; without it the action
        // stays unbound instead of failing.
        if (view_btn_act_control_mode_back!= null) {
            view_btn_act_control_mode_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btnBackClick();
                }

            }
            );
        }
        if (view_btn_helper!= null) {
            view_btn_helper.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    btn_helper();
                }

            }
            );
        }
        // Runs last, after all view fields above are assigned.
        setupView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // state keeps its earlier value when there are no extras or no "state" key.
        if (extras_!= null) {
            if (extras_.containsKey(STATE_EXTRA)) {
                state = ((String) extras_.getString(STATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading extras lets a new intent replace state; setupView does not run again, so the
        // pad indicator changes only on the next tag 1095 event.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent onDestroy, which removes the EventBus subscription.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7ControlModeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from the fragment's activity, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), M7ControlModeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7ControlModeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an Activity
            // context; any other context cannot receive a result and uses plain startActivity.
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

        /**
         * Stores state under STATE_EXTRA; if this is never called, the activity's state stays
         * unset.
         */
        public IntentBuilder_ state(String state) {
            return ((IntentBuilder_) super.extra(M7ControlModeActivity_.STATE_EXTRA, state));
        }

    }

}

/*
 * Subclass of AlexaLinkAllowActivity that carries out what its annotations declare. It copies the
 * "sn" and "robotName" extras into devId and robotName, binds the two buttons to bt_link_allowe
 * and bt_Not_now, and sets the layout. In onCreate, init_ runs while this instance's notifier is
 * installed, so the listener registered there belongs to onViewChangedNotifier_. Each
 * setContentView override then fires onViewChanged, which finds the buttons in the new layout. A
 * local receiver for "action_update_language" is registered in init_ and removed in onDestroy. The
 * nested IntentBuilder_ builds the intent that starts this screen from a context or from either
 * kind of fragment.
 */
package com.caldator.robot.activity.tuyarobot.signInWith;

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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlexaLinkAllowActivity_
    extends AlexaLinkAllowActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys; they must match the strings read in injectExtras_ and written by the
     * IntentBuilder_ setters.
     */
    public static final String DEV_ID_EXTRA = "sn";
    public static final String ROBOT_NAME_EXTRA = "robotName";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class: a second putBean for the same class replaces the first, and
     * getBean returns null for a class that was never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Relays each local broadcast matching intentFilter1_ to changeLanguageReciever, which is
     * inherited from the superclass.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            AlexaLinkAllowActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier globally and returns the previous one,
        // which is restored after super.onCreate. Listeners registered during init_ therefore go
        // only to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the restore, so the notify call in the setContentView override reaches
        // the listener registered in init_ and gives onViewChanged its views.
        setContentView(R.layout.activity_alexa_allow_link);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // sharedPreferences is a superclass field; assigning it before super.onCreate makes it
        // available while that call runs.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so devId and robotName are already set when the
        // superclass runs.
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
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

    public static AlexaLinkAllowActivity_ .IntentBuilder_ intent(Context context) {
        return new AlexaLinkAllowActivity_ .IntentBuilder_(context);
    }

    public static AlexaLinkAllowActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AlexaLinkAllowActivity_ .IntentBuilder_(fragment);
    }

    public static AlexaLinkAllowActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AlexaLinkAllowActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >
    T getBean(Class<T> clazz) {
        // The cast holds because putBean's signature pairs each class key with a value of that
        // type.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >
    void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Either lookup returns null if the layout lacks that id, and the checks below then skip
        // that listener instead of failing.
        View view_bt_link_allowe = hasViews.internalFindViewById(R.id.bt_link_allowe);
        View view_bt_Not_now = hasViews.internalFindViewById(R.id.bt_Not_now);
        if (view_bt_link_allowe!= null) {
            view_bt_link_allowe.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlexaLinkAllowActivity_.this.bt_link_allowe();
                }

            }
            );
        }
        if (view_bt_Not_now!= null) {
            view_bt_Not_now.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlexaLinkAllowActivity_.this.bt_Not_now();
                }

            }
            );
        }
    }

    private void injectExtras_() {
        // getExtras returns null for an intent without extras, which leaves both fields unchanged;
        // a key missing from the bundle likewise keeps that field's previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sn")) {
                devId = extras_.getString("sn");
            }
            if (extras_.containsKey("robotName")) {
                robotName = extras_.getString("robotName");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again means a new intent passed here refreshes devId and robotName.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AlexaLinkAllowActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlexaLinkAllowActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // fragment.getActivity() supplies the context, and the fragment is kept so
            // startForResult can deliver the result to it.
            super(fragment.getActivity(), AlexaLinkAllowActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AlexaLinkAllowActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is support fragment, then platform fragment, then an Activity context; a
            // plain context cannot receive a result, so it only starts the activity and
            // requestCode is dropped.
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_ != null) {
                // This support-fragment call takes no options bundle, so lastOptions is not passed
                // on this path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                android.app.Fragment fragment_ = this.fragment_;
                if (fragment_ != null) {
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
         * Sets the "sn" extra, which injectExtras_ reads into devId.
         */
        public AlexaLinkAllowActivity_.IntentBuilder_ devId(String devId) {
            return ((AlexaLinkAllowActivity_.IntentBuilder_) super.extra("sn", devId));
        }

        public AlexaLinkAllowActivity_.IntentBuilder_ robotName(String robotName) {
            return ((AlexaLinkAllowActivity_.IntentBuilder_) super.extra("robotName", robotName));
        }

    }

}

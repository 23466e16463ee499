/*
 * The activity that is actually launched for the air filter screen, adding setup around
 * AirFilterActivity. Before the parent's onCreate it creates the preferences, reads psBean from
 * the intent extras and registers a local receiver for language changes. Setting the layout
 * triggers onViewChanged, which binds the parent's view fields, attaches the click handlers and
 * then calls initView, so psBean is already injected when initView reads it. IntentBuilder_ builds
 * the launch intent and stores the device entry under PS_BEAN_EXTRA.
 */
package com.caldator.robot.activity.airfilter;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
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

public final class AirFilterActivity_
    extends AirFilterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by the psBean builder method, which writes the device entry, and
     * injectExtras_, which reads it back.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Runs the language-change handler each time an "action_update_language" broadcast arrives.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    }
    ;
    /**
     * Maps a class to one instance for getBean and putBean; a class with no entry yields null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ and the parent's onCreate run, this screen's notifier is the current one, so
        // the listener registration in init_ goes to it; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged through the overrides below, so views are bound
        // and initView runs at the end of onCreate.
        setContentView(R.layout.acticity_airfilter);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        // Returns null for an id absent from the layout; onViewChanged checks for that before
        // attaching listeners.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the layout is replaced, so views are rebound
        // and initView runs again on every call.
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

    public static AirFilterActivity_.IntentBuilder_ intent(Context context) {
        return new AirFilterActivity_.IntentBuilder_(context);
    }

    public static AirFilterActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AirFilterActivity_.IntentBuilder_(fragment);
    }

    public static AirFilterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AirFilterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T > T getBean(Class<T> beanClass) {
        // Unchecked cast; the value is whatever putBean stored for that class.
        return((T) beans_ .get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are inherited from AirFilterActivity; a view missing from the layout leaves
        // its field null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        tv_wind_size = ((TextView) hasViews.internalFindViewById(R.id.tv_wind_size));
        tv_pmvalue = ((TextView) hasViews.internalFindViewById(R.id.tv_pmvalue));
        tv_switch = ((TextView) hasViews.internalFindViewById(R.id.tv_switch));
        tv_timer_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_timer_countdown));
        tv_reserve_countdown = ((TextView) hasViews.internalFindViewById(R.id.tv_reserve_countdown));
        rl_no_dev = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_no_dev));
        rl_child_lock_no = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_child_lock_no));
        rl_filter_use_a8 = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_filter_use_a8));
        img_light = ((ImageView) hasViews.internalFindViewById(R.id.img_light));
        img_sleep = ((ImageView) hasViews.internalFindViewById(R.id.img_sleep));
        imv_wind_size = ((ImageView) hasViews.internalFindViewById(R.id.imv_wind_size));
        View view_imgbt_switch_no_1 = hasViews.internalFindViewById(R.id.imgbt_switch_no_1);
        View view_imgbt_switch_off = hasViews.internalFindViewById(R.id.imgbt_switch_off);
        View view_crad_wind = hasViews.internalFindViewById(R.id.crad_wind);
        View view_card_reserve_countdown = hasViews.internalFindViewById(R.id.card_reserve_countdown);
        View view_card_timer_countdown = hasViews.internalFindViewById(R.id.card_timer_countdown);
        View view_card_sleeep = hasViews.internalFindViewById(R.id.card_sleeep);
        View view_crad_light_switch = hasViews.internalFindViewById(R.id.crad_light_switch);
        View view_card_child_lock = hasViews.internalFindViewById(R.id.card_child_lock);
        View view_card_child_lock_off = hasViews.internalFindViewById(R.id.card_child_lock_off);
        // Both power buttons share switchDevice, which decides from the clicked view's id which
        // value to send.
        if (view_imgbt_switch_no_1!= null) {
            view_imgbt_switch_no_1 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    switchDevice(view);
                }

            }
            );
        }
        if (view_imgbt_switch_off!= null) {
            view_imgbt_switch_off .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    switchDevice(view);
                }

            }
            );
        }
        if (view_crad_wind!= null) {
            view_crad_wind .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    crad_wind();
                }

            }
            );
        }
        if (view_card_reserve_countdown!= null) {
            view_card_reserve_countdown .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    card_reserve_countdown();
                }

            }
            );
        }
        if (view_card_timer_countdown!= null) {
            view_card_timer_countdown .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    card_timer_countdown();
                }

            }
            );
        }
        if (view_card_sleeep!= null) {
            view_card_sleeep .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    card_sleeep();
                }

            }
            );
        }
        if (view_crad_light_switch!= null) {
            view_crad_light_switch .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    crad_light_switch();
                }

            }
            );
        }
        if (view_card_child_lock!= null) {
            view_card_child_lock .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    card_child_lock();
                }

            }
            );
        }
        if (view_card_child_lock_off!= null) {
            view_card_child_lock_off .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    card_child_lock_off();
                }

            }
            );
        }
        // Called last so the title bar and all fields above are bound; initView also needs psBean,
        // which injectExtras_ set during init_.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no device_ps key, psBean keeps its previous value, which is null on
        // first creation.
        if (extras_ != null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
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
        // The language receiver is removed before the parent's onDestroy, which then unregisters
        // the presenter listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this screen from a context, a framework fragment or a support
     * fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AirFilterActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirFilterActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so a result
            // goes back to the fragment.
            super(fragment.getActivity(), AirFilterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirFilterActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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

        public AirFilterActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stores the device entry as a Serializable extra, the form injectExtras_ reads.
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

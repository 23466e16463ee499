/*
 * Sets up the airfryer screen around its parent activity: before the parent's onCreate it creates
 * the shared-preferences helper, reads the device bean from the launch extras and registers a
 * local receiver for language updates, and after it inflates the layout. Inflating the layout
 * notifies the instance's notifier, which calls onViewChanged to bind view fields and click
 * handlers and then runs initView. The static intent builders put the device bean into an intent
 * and start this activity from a context, a platform fragment or a support fragment. The receiver
 * registered during setup is unregistered in onDestroy.
 */
package com.caldator.robot.activity.airfryer;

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
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AirfryerActivity_ extends AirfryerActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder's psBean setter and injectExtras_, so the bean written by one is
     * the bean read by the other.
     */
    public static final String PS_BEAN_EXTRA = "device_ps";
    /**
     * Holds the listener registered in init_; each setContentView overload calls notifyViewChanged
     * on it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key: putBean with an existing key replaces the old bean, and getBean
     * returns null for a key never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Fires only for the "action_update_language" action added to intentFilter1_ in init_, and
     * hands each such broadcast to changeLanguageReciever.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the listener registration inside init_ goes
        // into onViewChangedNotifier_; the previous notifier is put back once setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so sharedPreferences and psBean are already set when the
        // parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound here, after super.onCreate returns, so the parent's onCreate runs before
        // onViewChanged has assigned the view fields.
        setContentView(R.layout.activity_airfryer);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup that onViewChanged reaches through the HasViews argument.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with the app-local broadcast manager; the matching unregister call is in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so each later setContentView call binds the fields again,
        // attaches new click listeners and runs initView again.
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
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever putBean stored under this class key.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are assigned even when the id is absent from the layout, in which case they hold
        // null.
        rc_cookerMode = hasViews.internalFindViewById(R.id.rc_cookerMode);
        rl_cooker_title = hasViews.internalFindViewById(R.id.rl_cooker_title);
        tv_setTimer = hasViews.internalFindViewById(R.id.tv_setTimer);
        tv_timeName = hasViews.internalFindViewById(R.id.tv_timeName);
        tv_setTemp = hasViews.internalFindViewById(R.id.tv_setTemp);
        tv_tempunit = hasViews.internalFindViewById(R.id.tv_tempunit);
        tv_tempName = hasViews.internalFindViewById(R.id.tv_tempName);
        tv_cookerName = hasViews.internalFindViewById(R.id.tv_cookerName);
        tv_cookerWorkMode = hasViews.internalFindViewById(R.id.tv_cookerWorkMode);
        tv_workStutainif = hasViews.internalFindViewById(R.id.tv_workStutainif);
        tv_faultErorr = hasViews.internalFindViewById(R.id.tv_faultErorr);
        img_power = hasViews.internalFindViewById(R.id.img_power);
        img_power_off = hasViews.internalFindViewById(R.id.img_power_off);
        img_startorshtop = hasViews.internalFindViewById(R.id.img_startorshtop);
        img_fahrenheitTransitionDegrees = hasViews.internalFindViewById(R.id.img_fahrenheitTransitionDegrees);
        img_preheat = hasViews.internalFindViewById(R.id.img_preheat);
        img_lnsulation = hasViews.internalFindViewById(R.id.img_lnsulation);
        img_appointment = hasViews.internalFindViewById(R.id.img_appointment);
        rl_onLine = hasViews.internalFindViewById(R.id.rl_onLine);
        rl_wokStuta = hasViews.internalFindViewById(R.id.rl_wokStuta);
        // These views are needed only for their click handlers, so they stay local instead of
        // becoming fields.
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        View view_ll_setTimer = hasViews.internalFindViewById(R.id.ll_setTimer);
        View view_ll_setTemp = hasViews.internalFindViewById(R.id.ll_setTemp);
        View view_ll_warmup = hasViews.internalFindViewById(R.id.ll_warmup);
        View view_ll_warm = hasViews.internalFindViewById(R.id.ll_warm);
        View view_ll_appointment = hasViews.internalFindViewById(R.id.ll_appointment);
        View view_ll_networkmenu = hasViews.internalFindViewById(R.id.ll_networkmenu);
        // Each null check lets the layout leave a view out; that view then simply gets no handler.
        if (view_img_setting != null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_setting();
                }
            });
        }
        if (view_img_back != null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_back();
                }
            });
        }
        if (img_fahrenheitTransitionDegrees != null) {
            img_fahrenheitTransitionDegrees.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_fahrenheitTransitionDegrees();
                }
            });
        }
        if (img_power != null) {
            img_power.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_power();
                }
            });
        }
        if (img_power_off != null) {
            img_power_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_power_off();
                }
            });
        }
        if (img_startorshtop != null) {
            img_startorshtop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_startorshtop();
                }
            });
        }
        if (view_ll_setTimer != null) {
            view_ll_setTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_setTimer();
                }
            });
        }
        if (view_ll_setTemp != null) {
            view_ll_setTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_setTemp();
                }
            });
        }
        if (view_ll_warmup != null) {
            view_ll_warmup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_warmup();
                }
            });
        }
        if (view_ll_warm != null) {
            view_ll_warm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_warm();
                }
            });
        }
        if (view_ll_appointment != null) {
            view_ll_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_appointment();
                }
            });
        }
        if (view_ll_networkmenu != null) {
            view_ll_networkmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ll_networkmenu();
                }
            });
        }
        // Called last, so initView sees every bound field and every attached handler.
        initView();
    }

    private void injectExtras_() {
        // Extras are null when the activity is launched without any, and psBean then keeps
        // whatever value it already had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // The value under the key is cast to DeviceListInfo.ContentBean; any other
                // serializable type there throws ClassCastException.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so psBean follows the replacement intent; if that intent has no
        // "device_ps" entry, the earlier bean is kept.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent's teardown, pairing with the registration in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the launch intent for this activity and picks who starts it, based on which
     * constructor was used.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AirfryerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // startForResult can start from it and its result goes back to that fragment.
            super(fragment.getActivity(), AirfryerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AirfryerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order decides who gets the result: support fragment first, then platform
            // fragment, then an Activity context. For example, a builder made from an application
            // context falls through to plain startActivity, the request code is dropped and no
            // result comes back. The support fragment branch passes no lastOptions.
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
            // Wraps the same context that was used to build the intent.
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bean under PS_BEAN_EXTRA, the key that injectExtras_ reads when the activity
         * is created or its intent is replaced.
         */
        public IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}

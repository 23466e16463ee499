/*
 * Wraps M7proRobotMainActivity with the wiring its annotations ask for, in a fixed order. onCreate
 * first reads the "device_ps" extra into psBean and registers the language receiver, then runs the
 * base onCreate, then sets the layout. Setting the layout fires onViewChanged through the
 * notifier, which looks up every view, attaches the click listeners and only then calls initView,
 * so psBean and the views are ready by the time initView uses them. IntentBuilder_ opens this
 * screen from a context or from either kind of fragment.
 */
package com.caldator.robot.activity.robot.M7pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.BaseActivity;
import com.caldator.robot.activity.robot.CheckRobotInfoActivity_;
import com.caldator.robot.activity.robot.CommonSettingActivity_;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.PinchImageView;
import com.caldator.robot.view.Titlebar;
import java.util.HashMap;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * AndroidAnnotations subclass of M7proRobotMainActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class M7proRobotMainActivity_ extends M7proRobotMainActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Owned by this instance; onCreate makes it the current notifier only while init_ and the base
     * onCreate run, so the listener registered in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans by class for BeanHolder; nothing is put here by the code shown, so getBean
     * returns null unless someone calls putBean first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    public static final String PS_BEAN_EXTRA = "device_ps";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each "action_update_language" broadcast to the inherited changeLanguageReciever
     * method.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            M7proRobotMainActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the notifier that was current before, so it can be restored once this screen's
        // setup is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the base onCreate, so psBean and the receiver are already set while the base
        // class sets itself up.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier; the listener stays attached to onViewChangedNotifier_,
        // which this instance keeps using.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call is what leads to onViewChanged and so to initView.
        setContentView(R.layout.activity_m7pro_main);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any later call rebinds the views and runs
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Unchecked cast: the map only holds what putBean stored under the same class, so the cast
     * matches that value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout has no view with that id, and the field is then
        // null.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        tv_robot_state = ((TextView) hasViews.internalFindViewById(R.id.tv_robot_state));
        tv_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_clean_area));
        tv_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_elec));
        tv_clean_time = ((TextView) hasViews.internalFindViewById(R.id.tv_clean_time));
        tv_robotError = ((TextView) hasViews.internalFindViewById(R.id.tv_robotError));
        photo_view = ((PinchImageView) hasViews.internalFindViewById(R.id.photo_view));
        // Both area buttons call ll_forbid_area with the tapped view, and that method reads the
        // view's id to pick action 1 or 2.
        View view_ll_forbid_area = hasViews.internalFindViewById(R.id.ll_forbid_area);
        // Each listener is attached only when its view exists in the layout.
        if (view_ll_forbid_area != null) {
            view_ll_forbid_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7proRobotMainActivity_.this.ll_forbid_area(view);
                }
            });
        }
        View view_ll_zdy_clear_region = hasViews.internalFindViewById(R.id.ll_zdy_clear_region);
        if (view_ll_zdy_clear_region != null) {
            view_ll_zdy_clear_region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7proRobotMainActivity_.this.ll_forbid_area(view);
                }
            });
        }
        View view_ll_setting = hasViews.internalFindViewById(R.id.ll_setting);
        if (view_ll_setting != null) {
            view_ll_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7proRobotMainActivity_.this.ll_setting();
                }
            });
        }
        View view_ll_robot_info = hasViews.internalFindViewById(R.id.ll_robot_info);
        if (view_ll_robot_info != null) {
            view_ll_robot_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    M7proRobotMainActivity_.this.ll_robot_info();
                }
            });
        }
        // Called last, after every field and listener above is in place.
        initView();
    }

    private void injectExtras_() {
        // An intent without extras leaves psBean as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // psBean is replaced only when the "device_ps" key is present, so other extras never
            // clear it.
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = (DeviceListInfo.ContentBean) extras_.get(PS_BEAN_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Injection runs again after the intent changes, so psBean follows the latest intent that
        // carries the key.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed before the base onDestroy, which then unregisters the event bus
        // and stops watching the robot.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Builds the intent that opens this screen; psBean sets its "device_ps" extra.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7proRobotMainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), M7proRobotMainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7proRobotMainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The start path is chosen in order: support fragment, then platform fragment, then an
         * Activity context. The support fragment path passes no options. A context that is not an
         * Activity falls through to a plain startActivity with no request code, so no result comes
         * back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stored under PS_BEAN_EXTRA, the same key injectExtras_ reads back.
            return super.extra(PS_BEAN_EXTRA, psBean);
        }
    }
}

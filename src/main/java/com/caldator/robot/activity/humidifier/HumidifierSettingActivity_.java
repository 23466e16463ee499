/*
 * Connects HumidifierSettingActivity to its layout, its launch extras and a local language-change
 * broadcast. onCreate makes this activity's OnViewChangedNotifier current and runs init_ before
 * the superclass onCreate. init_ sets the preferences, injects the extras and registers the
 * receiver. onCreate then restores the prior notifier and sets the layout, and setContentView
 * fires onViewChanged, which looks up the views, attaches the click handlers and finally calls
 * initView. Extras are read again on every setIntent, and onDestroy removes the receiver that
 * init_ added.
 */
package com.caldator.robot.activity.humidifier;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.activity.tuyarobot.TuyaShareActivity_;
import com.caldator.robot.activity.tuyarobot.signInWith.AlexaLinkAllowActivity_;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.presenter.HumidifierSettingPresenter;
import com.caldator.robot.util.Constant;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.Logger;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.HumidifierSettingView;
import com.suke.widget.SwitchButton;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import java.util.HashMap;
import java.util.List;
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
 * AndroidAnnotations subclass of HumidifierSettingActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class HumidifierSettingActivity_ extends HumidifierSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this instance; onCreate makes it current only while init_ and the
     * superclass onCreate run, and each setContentView overload uses it to reach onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans held for this activity, one per class; putBean replaces an earlier entry for the same
     * class, and getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * These keys are shared by injectExtras_, which reads them, and IntentBuilder_, which writes
     * them; changing a key on one side only makes that value stop arriving without any error.
     */
    public static final String FAQ_URL_EXTRA = "faqUrl";
    public static final String IS_SHARED_EXTRA = "isShared";
    public static final String DEV_ID_EXTRA = "devId";
    public static final String IS_SCREEN_ON_EXTRA = "isScreenOn";
    public static final String COMMON_TYPE_EXTRA = "commonType";
    /**
     * Holds only the language-update action, which init_ adds before it registers the receiver
     * with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each local language-update broadcast to the superclass changeLanguageReciever; it
     * is registered in init_ and unregistered in onDestroy, so it fires only while the activity is
     * alive.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HumidifierSettingActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved so it can be put back after super.onCreate; until then,
        // any listener registered, including this activity in init_, goes to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sharedPreferences and the extra fields are already
        // set when superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last, after the notifier is restored; the call reaches the override below, which
        // triggers onViewChanged and through it initView.
        setContentView(R.layout.activity_humidifier_setting);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Senders must use exactly this action string; LocalBroadcastManager delivers only within
        // this app's process.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Views are looked up in the activity's window, so every lookup returns null until a
        // layout has been set.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is in place, so calling any of them again
        // rebinds the fields, adds the click listeners again and runs initView once more.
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
     * Entry points for starting this screen; with the Fragment variants, startForResult delivers
     * the result to that fragment.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // The unchecked cast holds only because putBean stores each bean under its own class.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup casts to the field's type; an id absent from the layout leaves the field
        // null, and a view of another type throws ClassCastException.
        rl_faq = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_faq));
        rl_manage_user = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user));
        rl_remove_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_device));
        rl_share_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device));
        rl_vol = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_vol));
        rl_remove_share_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_share_device));
        rl_notDisturb = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_notDisturb));
        rl_robotupgrade = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotupgrade));
        rl_toalexa = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_toalexa));
        rl_close_screen = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_close_screen));
        tv_tuyaName = ((TextView) hasViews.internalFindViewById(R.id.tv_tuyaName));
        tv_vol = ((TextView) hasViews.internalFindViewById(R.id.tv_vol));
        tv_versions_code = ((TextView) hasViews.internalFindViewById(R.id.tv_versions_code));
        switchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.switchButton));
        titlebar_setting = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting));
        // rl_alterTuyaName and rl_timerClear are bound only as click targets, with no field; when
        // one of these views is not found, it simply gets no listener.
        View view_rl_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        if (view_rl_alterTuyaName != null) {
            view_rl_alterTuyaName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_alterTuyaName();
                }
            });
        }
        // Same view as the rl_share_device field bound above, looked up again here to attach its
        // click handler.
        View view_rl_share_device = hasViews.internalFindViewById(R.id.rl_share_device);
        if (view_rl_share_device != null) {
            view_rl_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_share_device();
                }
            });
        }
        View view_rl_remove_device = hasViews.internalFindViewById(R.id.rl_remove_device);
        if (view_rl_remove_device != null) {
            view_rl_remove_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_remove_device();
                }
            });
        }
        View view_rl_manage_user = hasViews.internalFindViewById(R.id.rl_manage_user);
        if (view_rl_manage_user != null) {
            view_rl_manage_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_manage_user();
                }
            });
        }
        View view_rl_timerClear = hasViews.internalFindViewById(R.id.rl_timerClear);
        if (view_rl_timerClear != null) {
            view_rl_timerClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_timerClear();
                }
            });
        }
        View view_rl_remove_share_device = hasViews.internalFindViewById(R.id.rl_remove_share_device);
        if (view_rl_remove_share_device != null) {
            view_rl_remove_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_remove_share_device();
                }
            });
        }
        View view_rl_faq = hasViews.internalFindViewById(R.id.rl_faq);
        if (view_rl_faq != null) {
            view_rl_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_faq();
                }
            });
        }
        View view_rl_toalexa = hasViews.internalFindViewById(R.id.rl_toalexa);
        if (view_rl_toalexa != null) {
            view_rl_toalexa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_toalexa();
                }
            });
        }
        View view_rl_robotupgrade = hasViews.internalFindViewById(R.id.rl_robotupgrade);
        if (view_rl_robotupgrade != null) {
            view_rl_robotupgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HumidifierSettingActivity_.this.rl_robotupgrade();
                }
            });
        }
        // initView runs last, so it can rely on every bound field, every click listener and the
        // extras injected earlier in init_.
        initView();
    }

    private void injectExtras_() {
        // An intent without extras leaves all five fields at their current values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A field is overwritten only when its key is present, so a missing key keeps the
            // field's earlier value rather than clearing it; a value stored under a key with
            // another type throws ClassCastException at the cast.
            if (extras_.containsKey(FAQ_URL_EXTRA)) {
                faqUrl = (String) extras_.get(FAQ_URL_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                isShared = (Boolean) extras_.get(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = (String) extras_.get(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(IS_SCREEN_ON_EXTRA)) {
                isScreenOn = (Boolean) extras_.get(IS_SCREEN_ON_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                commonType = (String) extras_.get(COMMON_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Extras are re-read whenever a new intent is set, for example from onNewIntent; views
        // that already show the old values are not refreshed here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no language broadcast reaches the activity while
        // it is being torn down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Fluent builder for the launch intent; each setter stores an extra under the key that
     * injectExtras_ reads, as in intent(ctx).devId(id).isShared(true).start().
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HumidifierSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), HumidifierSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HumidifierSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order decides where the result returns: a support fragment first, then a
            // platform fragment, then an Activity context; any other context can only start the
            // activity, so requestCode is dropped and no result comes back.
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

        public IntentBuilder_ faqUrl(String faqUrl) {
            return super.extra(FAQ_URL_EXTRA, faqUrl);
        }

        public IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        public IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

        /**
         * Takes a boxed Boolean, so null can be stored; isShared takes a primitive and always
         * stores true or false.
         */
        public IntentBuilder_ isScreenOn(Boolean isScreenOn) {
            return super.extra(IS_SCREEN_ON_EXTRA, isScreenOn);
        }

        public IntentBuilder_ commonType(String commonType) {
            return super.extra(COMMON_TYPE_EXTRA, commonType);
        }
    }
}

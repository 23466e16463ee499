/*
 * Adds the wiring that CommonSettingActivity's annotations ask for: twelve intent extras,
 * twenty-four view fields, ten click bindings and a language broadcast receiver. onCreate installs
 * this activity's notifier and runs init_, which creates the preferences, reads the extras and
 * registers the receiver. It then runs the superclass onCreate, restores the previous notifier and
 * sets the layout. Setting the layout reaches onViewChanged, which binds every field and click and
 * ends with setupView, so setupView always sees bound views and injected extras. IntentBuilder_
 * writes the same twelve keys that injectExtras_ reads. The receiver stays registered from init_
 * until onDestroy.
 */
package com.caldator.robot.activity.robot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.R;
import com.caldator.robot.activity.FAQActivity_;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.activity.tuyarobot.TuyaManageUserActivity_;
import com.caldator.robot.bean.LDSRobotStatusEntity;
import com.caldator.robot.bean.Result;
import com.caldator.robot.bean.RoborInfo;
import com.caldator.robot.bean.UpdateProEntity;
import com.caldator.robot.binding.EventMsg;
import com.caldator.robot.https.RemoteService;
import com.caldator.robot.https.RetrofitManager;
import com.caldator.robot.presenter.BasePresenter;
import com.caldator.robot.presenter.ConmmonSettingPresnter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.HintDialog;
import com.caldator.robot.view.RobotUpdateDialog;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.SelectPromptDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.CommonSettingView;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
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
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * AndroidAnnotations subclass of CommonSettingActivity: binds its views and clicks, injects its extras and runs
 * its @AfterViews method once the layout is set.
 */
public final class CommonSettingActivity_ extends CommonSettingActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * onViewChanged is reached only through this notifier, because init_ registers this activity
     * while the notifier is the current one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; a class never put gives null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * IntentBuilder_ and injectExtras_ both use these constants, so a key renamed here changes
     * both sides together. Code that fills an Intent by hand must use the same strings.
     */
    public static final String SN_EXTRA = "sn";
    public static final String ROBOT_TYPE_EXTRA = "robot_type";
    /**
     * Written by isShared(boolean) as a boolean value and read back through a Boolean cast.
     */
    public static final String IS_SHARED_EXTRA = "isShared";
    /**
     * vol, workstationType, led and dustCenterFreq are written from int parameters and read back
     * through Integer casts.
     */
    public static final String VOL_EXTRA = "vol";
    public static final String WORKSTATION_TYPE_EXTRA = "workstationType";
    public static final String LED_EXTRA = "led";
    public static final String JUMP_EXTRA = "jump";
    public static final String NAME_EXTRA = "name";
    public static final String FAQ_URL_EXTRA = "faqUrl";
    /**
     * The isInSilenceMode and mute setters take Integer, so a caller can store null under these
     * keys.
     */
    public static final String IS_IN_SILENCE_MODE_EXTRA = "isInSilenceMode";
    public static final String DUST_CENTER_FREQ_EXTRA = "dustCenterFreq";
    public static final String MUTE_EXTRA = "mute";
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Calls changeLanguageReciever for each local broadcast carrying "action_update_language".
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonSettingActivity_.this.changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this activity's notifier current and returns the previous one,
        // which is put back after the superclass onCreate. Registrations in other activities
        // therefore do not attach to this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before the superclass onCreate, so sharedPreferences and all twelve extras are set
        // before any later step reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged and then setupView.
        setContentView(R.layout.activity_common_setting);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // init_ runs once per instance from onCreate, so the action is added to this filter once.
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Every setContentView overload calls the superclass first and then notifies. Any later layout
     * change rebinds all fields and clicks and runs setupView again.
     */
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

    /**
     * The three factories differ only in where startForResult starts the activity from.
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
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are overwritten by the lookup, so an id absent from the current layout leaves its
        // field null. Field and id names do not always match: tv_roborName is found under
        // R.id.tv_roborNmae, so a rename must touch both.
        titlebar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar));
        ll_act_common_setting_valume_adjust = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_valume_adjust));
        ll_act_common_setting_update_device = ((RelativeLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_update_device));
        // switch_volswitch, switchButton and switch_button_dustCenterFreq are only bound as fields
        // here. This method attaches no listener to them.
        switch_volswitch = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_volswitch));
        ll_volswitch = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_volswitch));
        line_below_voice = ((View) hasViews.internalFindViewById(R.id.line_below_voice));
        line_below_light = ((View) hasViews.internalFindViewById(R.id.line_below_light));
        line_below_restart = ((View) hasViews.internalFindViewById(R.id.line_below_restart));
        line_below_upgrade = ((View) hasViews.internalFindViewById(R.id.line_below_upgrade));
        ll_act_common_setting_restart_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_restart_device));
        btn_act_common_setting_delete_device = ((Button) hasViews.internalFindViewById(R.id.btn_act_common_setting_delete_device));
        tv_vol = ((TextView) hasViews.internalFindViewById(R.id.tv_vol));
        tv_roborName = ((TextView) hasViews.internalFindViewById(R.id.tv_roborNmae));
        ll_act_common_setting_share_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_share_device));
        ll_act_common_setting_manager_user = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_manager_user));
        ll_act_common_setting_remove_share_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_act_common_setting_remove_share_device));
        tv_robotversion = ((TextView) hasViews.internalFindViewById(R.id.tv_robotversion));
        ll_faq = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_faq));
        switchButton = ((SwitchButton) hasViews.internalFindViewById(R.id.switchButton));
        view_information = ((View) hasViews.internalFindViewById(R.id.view_information));
        ll_lds_dustCenterFreq = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_lds_dustCenterFreq));
        ll_lds_light = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_lds_light));
        switch_button_dustCenterFreq = ((SwitchButton) hasViews.internalFindViewById(R.id.switch_button_dustCenterFreq));
        ll_mainshare = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_mainshare));
        // Each click binding looks its view up again and skips a missing one, so a layout without
        // that row gets no listener and no NullPointerException.
        View view_ll_act_common_setting_valume_adjust = hasViews.internalFindViewById(R.id.ll_act_common_setting_valume_adjust);
        if (view_ll_act_common_setting_valume_adjust != null) {
            view_ll_act_common_setting_valume_adjust.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_valume_adjust();
                }
            });
        }
        // A click on the update_device row runs updateDriver, whose name does not follow the row's
        // id.
        View view_ll_act_common_setting_update_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_update_device);
        if (view_ll_act_common_setting_update_device != null) {
            view_ll_act_common_setting_update_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.updateDriver();
                }
            });
        }
        View view_ll_act_common_setting_restart_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_restart_device);
        if (view_ll_act_common_setting_restart_device != null) {
            view_ll_act_common_setting_restart_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_restart_device();
                }
            });
        }
        // tv_changeName has no field. It is looked up only so its click can run
        // ll_act_common_setting_modify_name.
        View view_tv_changeName = hasViews.internalFindViewById(R.id.tv_changeName);
        if (view_tv_changeName != null) {
            view_tv_changeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_modify_name();
                }
            });
        }
        // The delete button is both kept as a field and bound to
        // btn_act_common_setting_delete_device.
        View view_btn_act_common_setting_delete_device = hasViews.internalFindViewById(R.id.btn_act_common_setting_delete_device);
        if (view_btn_act_common_setting_delete_device != null) {
            view_btn_act_common_setting_delete_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.btn_act_common_setting_delete_device();
                }
            });
        }
        View view_ll_act_common_setting_share_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_share_device);
        if (view_ll_act_common_setting_share_device != null) {
            view_ll_act_common_setting_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_share_device();
                }
            });
        }
        View view_ll_act_common_setting_manager_user = hasViews.internalFindViewById(R.id.ll_act_common_setting_manager_user);
        if (view_ll_act_common_setting_manager_user != null) {
            view_ll_act_common_setting_manager_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_manager_user();
                }
            });
        }
        View view_ll_act_common_setting_remove_share_device = hasViews.internalFindViewById(R.id.ll_act_common_setting_remove_share_device);
        if (view_ll_act_common_setting_remove_share_device != null) {
            view_ll_act_common_setting_remove_share_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_act_common_setting_remove_share_device();
                }
            });
        }
        // ll_consumable is likewise bound for its click only and kept in no field.
        View view_ll_consumable = hasViews.internalFindViewById(R.id.ll_consumable);
        if (view_ll_consumable != null) {
            view_ll_consumable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_consumable();
                }
            });
        }
        // ll_faq is both stored as a field and bound to ll_faq().
        View view_ll_faq = hasViews.internalFindViewById(R.id.ll_faq);
        if (view_ll_faq != null) {
            view_ll_faq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonSettingActivity_.this.ll_faq();
                }
            });
        }
        // Called last, once every field is bound and every click is attached.
        setupView();
    }

    private void injectExtras_() {
        // With no extras bundle at all, every extra field keeps its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A key is read only when it is present, so a missing key keeps the field's earlier
            // value. A value of another type stored under a key fails at its cast.
            if (extras_.containsKey(SN_EXTRA)) {
                sn = (String) extras_.get(SN_EXTRA);
            }
            if (extras_.containsKey(ROBOT_TYPE_EXTRA)) {
                robot_type = (String) extras_.get(ROBOT_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                // The cast gives a Boolean, which is then assigned to isShared.
                isShared = (Boolean) extras_.get(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(VOL_EXTRA)) {
                // An int written by the builder comes back as an Integer, which is why these casts
                // use Integer.
                vol = (Integer) extras_.get(VOL_EXTRA);
            }
            if (extras_.containsKey(WORKSTATION_TYPE_EXTRA)) {
                workstationType = (Integer) extras_.get(WORKSTATION_TYPE_EXTRA);
            }
            if (extras_.containsKey(LED_EXTRA)) {
                led = (Integer) extras_.get(LED_EXTRA);
            }
            if (extras_.containsKey(JUMP_EXTRA)) {
                jump = (String) extras_.get(JUMP_EXTRA);
            }
            if (extras_.containsKey(NAME_EXTRA)) {
                name = (String) extras_.get(NAME_EXTRA);
            }
            if (extras_.containsKey(FAQ_URL_EXTRA)) {
                faqUrl = (String) extras_.get(FAQ_URL_EXTRA);
            }
            if (extras_.containsKey(IS_IN_SILENCE_MODE_EXTRA)) {
                // A null stored through isInSilenceMode(Integer) comes back here as null.
                isInSilenceMode = (Integer) extras_.get(IS_IN_SILENCE_MODE_EXTRA);
            }
            if (extras_.containsKey(DUST_CENTER_FREQ_EXTRA)) {
                dustCenterFreq = (Integer) extras_.get(DUST_CENTER_FREQ_EXTRA);
            }
            if (extras_.containsKey(MUTE_EXTRA)) {
                // A null stored through mute(Integer) also comes back here as null.
                mute = (Integer) extras_.get(MUTE_EXTRA);
            }
        }
    }

    /**
     * Re-reading the extras makes every extra field follow the new intent. Views are not refreshed
     * here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver that init_ registered, before the superclass teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommonSettingActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment, so startForResult
         * can route the result to the fragment.
         */
        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CommonSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommonSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an activity context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                // This branch passes no options, so lastOptions is ignored when starting from a
                // support fragment.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A context that is no activity falls back to plain startActivity, which takes no
                // request code, so no result is delivered.
                context.startActivity(intent, lastOptions);
            }
            // The returned starter wraps the builder's context, not the fragment.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter writes under the key injectExtras_ reads for the matching field and returns
         * the builder for chaining.
         */
        public IntentBuilder_ sn(String sn) {
            return super.extra(SN_EXTRA, sn);
        }

        public IntentBuilder_ robot_type(String robot_type) {
            return super.extra(ROBOT_TYPE_EXTRA, robot_type);
        }

        /**
         * The parameter is a primitive boolean, so this key never holds null when set through the
         * builder.
         */
        public IntentBuilder_ isShared(boolean isShared) {
            return super.extra(IS_SHARED_EXTRA, isShared);
        }

        public IntentBuilder_ vol(int vol) {
            return super.extra(VOL_EXTRA, vol);
        }

        public IntentBuilder_ workstationType(int workstationType) {
            return super.extra(WORKSTATION_TYPE_EXTRA, workstationType);
        }

        public IntentBuilder_ led(int led) {
            return super.extra(LED_EXTRA, led);
        }

        public IntentBuilder_ jump(String jump) {
            return super.extra(JUMP_EXTRA, jump);
        }

        public IntentBuilder_ name(String name) {
            return super.extra(NAME_EXTRA, name);
        }

        public IntentBuilder_ faqUrl(String faqUrl) {
            return super.extra(FAQ_URL_EXTRA, faqUrl);
        }

        /**
         * Accepts null, unlike the int setters, so the screen can be opened with this key present
         * but empty.
         */
        public IntentBuilder_ isInSilenceMode(Integer isInSilenceMode) {
            return super.extra(IS_IN_SILENCE_MODE_EXTRA, isInSilenceMode);
        }

        public IntentBuilder_ dustCenterFreq(int dustCenterFreq) {
            return super.extra(DUST_CENTER_FREQ_EXTRA, dustCenterFreq);
        }

        /**
         * Accepts null in the same way as isInSilenceMode.
         */
        public IntentBuilder_ mute(Integer mute) {
            return super.extra(MUTE_EXTRA, mute);
        }
    }
}

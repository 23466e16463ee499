/*
 * Extends the settings screen by binding its view fields and click handlers from the layout,
 * loading launch extras into its fields and reacting to a local language-change broadcast.
 * onCreate makes this instance's view notifier current, runs init_ (preferences, listener
 * registration, extras, receiver) before the parent's onCreate, restores the previous notifier,
 * then sets the layout. Each setContentView override fires the notifier, which calls onViewChanged
 * to look up views, attach listeners and finally call initView. The nested IntentBuilder_ writes
 * the same extra keys that injectExtras_ reads and can launch the screen from a context, a
 * platform fragment or an AndroidX fragment.
 */
package com.caldator.robot.activity.tuyarobot.d5s;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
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

public final class D5SSettingActivity_
    extends D5SSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_, both of which repeat the literal
     * strings, so a change must be made in the constant, the setter and the reader together; note
     * that the "sn" key carries devId.
     */
    public final static String DEV_ID_EXTRA = "sn";
    public final static String PS_BEAN_EXTRA = "device_ps";
    public final static String VOL_EXTRA = "vol";
    public final static String LAMP_EXTRA = "lamp";
    public final static String SN_DP_EXTRA = "snDp";
    /**
     * Holds the listeners registered while it is the current notifier; notifyViewChanged on it is
     * what reaches onViewChanged below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so a second putBean for the same class replaces
     * the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();
    /**
     * Filled in init_ with the single language-update action before the receiver is registered.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so sharedPreferences and the extra-backed fields
        // already hold values when the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which triggers onViewChanged; until this call every
        // view field is still null.
        setContentView(R.layout.activity_d5ssetting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup onViewChanged uses through HasViews; it searches this activity's current
        // content view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // At this point the current notifier is onViewChangedNotifier_, so this registration is
        // what later routes setContentView to onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered on the app-local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this process reach it; onDestroy undoes this.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call ensures the new views exist when onViewChanged looks
        // them up.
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
     * Entry points for launching this screen; chain the extra setters on the returned builder,
     * then start it.
     */
    public static D5SSettingActivity_ .IntentBuilder_ intent(Context context) {
        return new D5SSettingActivity_ .IntentBuilder_(context);
    }

    public static D5SSettingActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new D5SSettingActivity_ .IntentBuilder_(fragment);
    }

    public static D5SSettingActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new D5SSettingActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public <T >T getBean(Class<T> beanClass) {
        // Unchecked cast of whatever was stored for the class; returns null when nothing was put
        // for it.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the current layout lacks the id; the click wiring below
        // checks for null, but initView and the parent's code see whatever was found.
        titlebar_setting = (Titlebar) hasViews.internalFindViewById(R.id.titlebar_setting);
        rl_timerClear = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_timerClear);
        rl_vol = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_vol);
        rl_notDisturb = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_notDisturb);
        rl_cleanRecord = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_cleanRecord);
        bt_removeBind = (Button) hasViews.internalFindViewById(R.id.bt_removeBind);
        rl_robotupgrade = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_robotupgrade);
        rl_share_device = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_share_device);
        rl_remove_share_device = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_remove_share_device);
        rl_manage_user = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_manage_user);
        switch_button_lamp = (SwitchButton) hasViews.internalFindViewById(R.id.switch_button_lamp);
        rl_consumabandmaintain = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_consumabandmaintain);
        rl_reset_robot = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_reset_robot);
        rl__reset_factory = (RelativeLayout) hasViews.internalFindViewById(R.id.rl__reset_factory);
        rl_faq = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_faq);
        rl_toalexa = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_toalexa);
        tv_tuyaName = (TextView) hasViews.internalFindViewById(R.id.tv_tuyaName);
        tv_versions_code = (TextView) hasViews.internalFindViewById(R.id.tv_versions_code);
        tv_vol = (TextView) hasViews.internalFindViewById(R.id.tv_vol);
        tv_sn = (TextView) hasViews.internalFindViewById(R.id.tv_sn);
        tv_devId = (TextView) hasViews.internalFindViewById(R.id.tv_devId);
        view_information = hasViews.internalFindViewById(R.id.view_information);
        // These five views are kept only as locals because they are needed just to attach click
        // listeners, not read elsewhere.
        View view_rl_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
        View view_rl_deviceInfo = hasViews.internalFindViewById(R.id.rl_deviceInfo);
        View view_rl_errorinfo_robot = hasViews.internalFindViewById(R.id.rl_errorinfo_robot);
        View view_rl_location_robot = hasViews.internalFindViewById(R.id.rl_location_robot);
        View view_bt_remove_share_device = hasViews.internalFindViewById(R.id.bt_remove_share_device);
        // Every listener below follows the same pattern: a click calls the parent's handler of the
        // same name on the outer instance.
        if (view_rl_alterTuyaName!= null) {
            view_rl_alterTuyaName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_alterTuyaName();
                }
            }
            );
        }
        if (bt_removeBind!= null) {
            bt_removeBind.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.bt_removeBind();
                }
            }
            );
        }
        if (rl_timerClear!= null) {
            rl_timerClear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_timerClear();
                }
            }
            );
        }
        if (view_rl_deviceInfo!= null) {
            view_rl_deviceInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_deviceInfo();
                }
            }
            );
        }
        if (view_rl_errorinfo_robot!= null) {
            view_rl_errorinfo_robot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_errorinfo_robot();
                }
            }
            );
        }
        if (view_rl_location_robot!= null) {
            view_rl_location_robot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_location_robot();
                }
            }
            );
        }
        if (rl_reset_robot!= null) {
            rl_reset_robot.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_reset_robot();
                }
            }
            );
        }
        if (rl_vol!= null) {
            rl_vol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_vol();
                }
            }
            );
        }
        if (rl_notDisturb!= null) {
            rl_notDisturb.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_notDisturb();
                }
            }
            );
        }
        if (rl_consumabandmaintain!= null) {
            rl_consumabandmaintain.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_consumabandmaintain();
                }
            }
            );
        }
        if (rl_cleanRecord!= null) {
            rl_cleanRecord.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_cleanRecord();
                }
            }
            );
        }
        if (rl_robotupgrade!= null) {
            rl_robotupgrade.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_robotupgrade();
                }
            }
            );
        }
        if (rl_share_device!= null) {
            rl_share_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_share_device();
                }
            }
            );
        }
        if (rl_manage_user!= null) {
            rl_manage_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_manage_user();
                }
            }
            );
        }
        if (view_bt_remove_share_device!= null) {
            view_bt_remove_share_device.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.bt_remove_share_device();
                }
            }
            );
        }
        if (rl__reset_factory!= null) {
            rl__reset_factory.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl__reset_factory();
                }
            }
            );
        }
        if (rl_faq!= null) {
            rl_faq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_faq();
                }
            }
            );
        }
        if (rl_toalexa!= null) {
            rl_toalexa.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    D5SSettingActivity_.this.rl_toalexa();
                }
            }
            );
        }
        // Called last so initView can rely on every field above being assigned and every listener
        // attached.
        initView();
    }

    private void injectExtras_() {
        // With no extras at all the fields keep their previous values; otherwise only keys that
        // are present overwrite their field.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("sn")) {
                devId = extras_.getString("sn");
            }
            if (extras_.containsKey("device_ps")) {
                // The stored value must be a DeviceListInfo.ContentBean, as the psBean setter puts
                // it; any other Serializable under this key fails the cast.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable("device_ps"));
            }
            if (extras_.containsKey("vol")) {
                // Bundle.getInt returns 0 when the value under the key is not an int.
                vol = extras_.getInt("vol");
            }
            if (extras_.containsKey("lamp")) {
                lamp = extras_.getBoolean("lamp");
            }
            if (extras_.containsKey("snDp")) {
                snDp = extras_.getString("snDp");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever the intent is replaced; fields whose keys are absent from the
        // new intent keep their old values rather than being reset.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in init_ and runs before the parent teardown, so no language
        // broadcast reaches a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it already exists when init_ registers it during
     * onCreate.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards every matching broadcast to the parent's handler without looking at the
            // intent contents.
            D5SSettingActivity_.this.changeLanguageReciever();
        }
    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<D5SSettingActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor built the builder; both
         * stay null for the Context constructor.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, D5SSettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is used as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), D5SSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), D5SSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            // The returned starter wraps the builder's context.
            return new PostActivityStarter(context);
        }

        public D5SSettingActivity_ .IntentBuilder_ devId(String devId) {
            // Stored under "sn", which injectExtras_ reads back into devId.
            return super.extra("sn", devId);
        }

        public D5SSettingActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Goes in as a Serializable so injectExtras_ can restore it with getSerializable and a
            // cast.
            return super.extra("device_ps", psBean);
        }

        public D5SSettingActivity_ .IntentBuilder_ vol(int vol) {
            // Read back with getInt, so it must stay an int on both sides.
            return super.extra("vol", vol);
        }

        public D5SSettingActivity_ .IntentBuilder_ lamp(boolean lamp) {
            // Read back with getBoolean into lamp when the key is present.
            return super.extra("lamp", lamp);
        }

        public D5SSettingActivity_ .IntentBuilder_ snDp(String snDp) {
            // Stored under "snDp" and read back into snDp.
            return super.extra("snDp", snDp);
        }

    }

}

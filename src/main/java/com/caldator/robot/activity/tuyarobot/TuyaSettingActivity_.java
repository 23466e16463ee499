/*
 * Supplies the settings screen with its launch data and view wiring. In onCreate it copies five
 * extras ("sn", "vol", "commonType", "is_shared", "faqUrl") into the inherited fields, subscribes
 * to the "action_update_language" local broadcast and sets the layout. The resulting onViewChanged
 * call binds the title bar, the name and volume labels and the share and user rows, attaches tap
 * handlers to four rows and the remove button, and then calls initView. initView uses isShared to
 * hide rows and devId to load the device. The nested builder starts the screen from a context or a
 * fragment.
 */
package com.caldator.robot.activity.tuyarobot;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.caldator.robot.R;
import com.caldator.robot.activity.MvpActivity;
import com.caldator.robot.presenter.TuyaMainPresenter;
import com.caldator.robot.util.EventBusUtils;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.util.ToastUtil;
import com.caldator.robot.view.SelectDialog;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class TuyaSettingActivity_ extends TuyaSettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Device id key; initView passes the value to presenter.getTuyaDevice, and the share and user
     * screens get it again under "sn".
     */
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * Read as an int. A launcher that wants the volume from data point 43 must pass a negative
     * value such as -1, because reultSchema only replaces vol below 0; an absent key leaves 0,
     * shown as "0%".
     */
    public final static String VOL_EXTRA = "vol";
    public final static String COMMON_TYPE_EXTRA = "commonType";
    /**
     * Read as a boolean: true hides the share and user rows and makes removal give back the share;
     * absent means false, the owner's view.
     */
    public final static String IS_SHARED_EXTRA = "is_shared";
    public final static String FAQ_URL_EXTRA = "faqUrl";
    /**
     * Receives this activity as its listener in init_ and calls onViewChanged whenever a content
     * view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();
    /**
     * Filled with one action in init_ and used for the language receiver below.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Current-notifier swap so the registration in init_ lands in this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are in place before super.onCreate and before the layout, so initView reads the
        // real devId, vol and isShared.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is restored once the base class's onCreate is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds views and runs initView through onViewChanged.
        setContentView(R.layout.activity_tuya_setting);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the layout is set or when the id is absent from it.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Sets the inherited preferences field before the base class's onCreate runs.
        this.sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so the lookups in onViewChanged find the views.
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

    public static TuyaSettingActivity_.IntentBuilder_ intent(Context context) {
        // Builder for this screen; extras such as "sn", "vol" and "is_shared" are added with
        // extra() before start().
        return new TuyaSettingActivity_.IntentBuilder_(context);
    }

    public static TuyaSettingActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new TuyaSettingActivity_.IntentBuilder_(fragment);
    }

    public static TuyaSettingActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new TuyaSettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> key) {
        // Unchecked cast, valid because putBean stores each value under its own class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        // Overwrites any earlier value for the same class.
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titlebar = hasViews.internalFindViewById(R.id.titlebar);
        this.tv_tuyaName = hasViews.internalFindViewById(R.id.tv_tuyaName);
        this.tv_vol = hasViews.internalFindViewById(R.id.tv_vol);
        // rl_share and rl_manage_user are kept as fields because initView hides them for shared
        // devices; the same ids also get click handlers below.
        this.rl_share = hasViews.internalFindViewById(R.id.rl_share);
        this.rl_manage_user = hasViews.internalFindViewById(R.id.rl_manage_user);
        {
            View view_rl_alterTuyaName = hasViews.internalFindViewById(R.id.rl_alterTuyaName);
            // A layout without this row just gets no handler instead of a null dereference.
            if (view_rl_alterTuyaName != null) {
                view_rl_alterTuyaName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        rl_alterTuyaName();
                    }
                });
            }
        }
        {
            View view_rl_vol = hasViews.internalFindViewById(R.id.rl_vol);
            if (view_rl_vol != null) {
                view_rl_vol.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        rl_vol();
                    }
                });
            }
        }
        {
            // The share row is looked up a second time here only to attach its handler.
            View view_rl_share = hasViews.internalFindViewById(R.id.rl_share);
            if (view_rl_share != null) {
                view_rl_share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        rl_share();
                    }
                });
            }
        }
        {
            View view_rl_manage_user = hasViews.internalFindViewById(R.id.rl_manage_user);
            if (view_rl_manage_user != null) {
                view_rl_manage_user.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        rl_manage_user();
                    }
                });
            }
        }
        {
            // Remove button: its handler opens a confirmation dialog before any delete or share
            // removal.
            View view_bt_removeBind = hasViews.internalFindViewById(R.id.bt_removeBind);
            if (view_bt_removeBind != null) {
                view_bt_removeBind.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bt_removeBind();
                    }
                });
            }
        }
        // Runs after every field and handler is set, because initView writes tv_vol and changes
        // row visibility at once.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // Each extra is copied only if present; a missing one keeps the field's current value,
            // which is null, 0 or false on first creation.
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                this.devId = extras_.getString(DEV_ID_EXTRA);
            }
            if (extras_.containsKey(VOL_EXTRA)) {
                this.vol = extras_.getInt(VOL_EXTRA);
            }
            if (extras_.containsKey(COMMON_TYPE_EXTRA)) {
                this.commonType = extras_.getString(COMMON_TYPE_EXTRA);
            }
            if (extras_.containsKey(IS_SHARED_EXTRA)) {
                this.isShared = extras_.getBoolean(IS_SHARED_EXTRA);
            }
            if (extras_.containsKey(FAQ_URL_EXTRA)) {
                this.faqUrl = extras_.getString(FAQ_URL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again so the fields follow a replacement intent; views already drawn are
        // not refreshed by this.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Removes the language receiver; the base class's onDestroy then unregisters from EventBus
        // and the presenter's listener.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<TuyaSettingActivity_.IntentBuilder_> {
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaSettingActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // getActivity() is null when the fragment is detached, so the builder needs an
            // attached fragment.
            super(fragment.getActivity(), TuyaSettingActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaSettingActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment goes first, then the platform fragment, then an Activity
            // context, so the result returns to the caller that built the intent.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A plain context cannot receive a result, so the request code is ignored and the
                // screen simply starts.
                context.startActivity(intent, lastOptions);
            }
            // Returned after the start so the caller can chain follow-up calls on the same
            // context.
            return new PostActivityStarter(context);
        }
    }
}

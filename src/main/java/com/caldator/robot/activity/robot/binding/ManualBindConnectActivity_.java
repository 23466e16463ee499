/*
 * Wires ManualBindConnectActivity to its layout, system services and launch extras. In onCreate it
 * makes its own notifier current, runs init_, calls the parent onCreate, restores the previous
 * notifier and then sets the layout. Setting the layout fires onViewChanged, which fills the
 * parent's view fields and then calls setupView. The extras apName, apPwd and psBean are read from
 * the launch intent in init_ and again whenever setIntent replaces it. IntentBuilder_ builds the
 * intents that carry those extras, and a local language-update receiver stays registered from
 * init_ until onDestroy.
 */
package com.caldator.robot.activity.robot.binding;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.Titlebar;
import com.caldator.robot.view.circleprogress.CircleProgressView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManualBindConnectActivity_
    extends ManualBindConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys used both by injectExtras_ when reading and by the IntentBuilder_ setters when
     * writing, so a sender and this activity agree on the same three names.
     */
    public final static String AP_NAME_EXTRA = "apName";
    public final static String AP_PWD_EXTRA = "apPwd";
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Holds the listeners registered while it is the current notifier; init_ registers this
     * activity, so notifyViewChanged on this instance reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean with one entry per class key; putting a second bean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each matching broadcast to the parent's changeLanguageReciever; it only hears
     * LocalBroadcastManager broadcasts inside this process.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: this notifier must be current before init_ so
        // registerOnViewChangedListener attaches here, and init_ runs before the parent onCreate
        // so services and extras are already set when it runs. Restoring the previous notifier
        // stops later registrations from landing in this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent onCreate triggers onViewChanged and so setupView,
        // which therefore runs with views bound and extras already injected.
        setContentView(R.layout.activity_connect);

    }

    /**
     * Lets onViewChanged look views up through HasViews; an id missing from the layout gives null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The Wi-Fi service is taken from the application context rather than the activity, while
        // the connectivity service comes from the activity itself.
        connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registered here and removed in onDestroy, so language updates reach this screen for its
        // whole life.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are rebound whichever form replaces the
        // content.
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
     * Three entry points for starting this activity from a Context, a framework Fragment or a
     * support Fragment; each returns a builder to chain extras on.
     */
    public static ManualBindConnectActivity_ .IntentBuilder_ intent(Context context) {
        return new ManualBindConnectActivity_ .IntentBuilder_(context);
    }

    public static ManualBindConnectActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new ManualBindConnectActivity_ .IntentBuilder_(fragment);
    }

    public static ManualBindConnectActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ManualBindConnectActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast of the stored bean; a class that was never put yields null.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the layout holds a different view type under
        // that id, and a missing id leaves the field null.
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        llConnectDevice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_device_succed));
        ll_send_data_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_send_data_device));
        ll_connect_network_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_network_device));
        ll_binding_device = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_binding_device));
        ivConnectDevice = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_device_succed));
        iv_send_data_device = ((ImageView) hasViews.internalFindViewById(R.id.iv_send_data_device));
        iv_connect_network_device = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_network_device));
        iv_Binding_device = ((ImageView) hasViews.internalFindViewById(R.id.iv_Binding_device));
        tvConnectDevice = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_device_succed));
        tv_send_data_device = ((TextView) hasViews.internalFindViewById(R.id.tv_send_data_device));
        tv_connect_network_device = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_network_device));
        tv_binding_device = ((TextView) hasViews.internalFindViewById(R.id.tv_binding_device));
        circleView = ((CircleProgressView) hasViews.internalFindViewById(R.id.circleView));
        fl_connect_error = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_connect_error));
        tv_network_error = ((TextView) hasViews.internalFindViewById(R.id.tv_network_error));
        // Called last so setupView sees every field above already assigned.
        setupView();
    }

    /**
     * A null extras bundle changes nothing, and a missing key leaves that field at its previous
     * value, for example when setIntent passes an intent without the password.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ManualBindConnectActivity_ .AP_NAME_EXTRA)) {
                apName = extras_.getString(ManualBindConnectActivity_ .AP_NAME_EXTRA);
            }
            if (extras_.containsKey(ManualBindConnectActivity_ .AP_PWD_EXTRA)) {
                apPwd = extras_.getString(ManualBindConnectActivity_ .AP_PWD_EXTRA);
            }
            if (extras_.containsKey(ManualBindConnectActivity_ .PS_BEAN_EXTRA)) {
                // getSerializable returns the stored object cast to ContentBean; a different type
                // stored under this key fails here.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(ManualBindConnectActivity_ .PS_BEAN_EXTRA));
            }
        }
    }

    /**
     * Re-reads the extras so the fields follow the newest intent; views are not rebound by this.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the parent teardown so no language broadcast reaches a destroyed
        // screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ManualBindConnectActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these is set, depending on the constructor used; the Context constructor
         * leaves both null.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManualBindConnectActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ManualBindConnectActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ManualBindConnectActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first (without launch options), then the framework fragment,
         * then an Activity context. A non-Activity context falls back to a plain startActivity,
         * which ignores requestCode and returns no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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

        /**
         * Each setter returns the builder for chaining, e.g.
         * intent(ctx).apName(name).apPwd(pwd).psBean(bean).start().
         */
        public ManualBindConnectActivity_ .IntentBuilder_ apName(String apName) {
            return super.extra(ManualBindConnectActivity_ .AP_NAME_EXTRA, apName);
        }

        public ManualBindConnectActivity_ .IntentBuilder_ apPwd(String apPwd) {
            return super.extra(ManualBindConnectActivity_ .AP_PWD_EXTRA, apPwd);
        }

        public ManualBindConnectActivity_ .IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            return super.extra(ManualBindConnectActivity_ .PS_BEAN_EXTRA, psBean);
        }

    }

}

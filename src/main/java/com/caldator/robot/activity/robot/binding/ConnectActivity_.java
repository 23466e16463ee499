/*
 * Extends ConnectActivity by filling in its services, intent extras and views, and by passing on
 * language-change broadcasts. onCreate fills services and extras through init_ before the base
 * onCreate runs, then sets the layout. Any setContentView call notifies onViewChanged, which binds
 * the title bar and three row/icon/label triples, then calls setupView. A local broadcast receiver
 * for the language action stays registered from init_ until onDestroy. The nested IntentBuilder_
 * writes the same four string extras that injectExtras_ reads back.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.https.RemoteServiceImpl_;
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

public final class ConnectActivity_
    extends ConnectActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; the builder's setters repeat these literals, so a key
     * changed in one place and not the other leaves the matching field unset.
     */
    public final static String AP_NAME_EXTRA = "apName";
    public final static String AP_PWD_EXTRA = "apPwd";
    public final static String ROBOT_SSID_EXTRA = "args_ssid";
    public final static String BIND_MODEL_EXTRA = "binding_Model";
    /**
     * Per-activity notifier; onViewChanged is reached only through it, once a content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind BeanHolder: getBean returns null for a class never put, and putting
     * the same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    /**
     * Gets its single action in init_, so the filter is only complete once onCreate has begun.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this activity's own while init_ runs, so
        // registerOnViewChangedListener attaches this activity to onViewChangedNotifier_; the
        // previous notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are filled before super.onCreate, so base-class code run there already sees the
        // services and extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and calls
        // setupView; view fields stay null until this line.
        setContentView(R.layout.activity_connect);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong view type only fails at the explicit casts in onViewChanged,
        // with a ClassCastException.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        // The wifi service is taken from the application context, so it is not tied to this
        // activity's lifetime.
        wifiManager = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        remoteService = RemoteServiceImpl_.getInstance_(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Listens on the app-local broadcast bus only; changeLanguageReciever runs for each such
        // broadcast until onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies after the base call, so onViewChanged sees the new
        // hierarchy; setting content again rebinds every view field and runs setupView again.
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
     * Entry points for starting this screen from a context, a support fragment or a platform
     * fragment; chain the extra setters, then start.
     */
    public static ConnectActivity_.IntentBuilder_ intent(Context context) {
        return new ConnectActivity_.IntentBuilder_(context);
    }

    public static ConnectActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ConnectActivity_.IntentBuilder_(supportFragment);
    }

    public static ConnectActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ConnectActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id missing from the current layout, and that null is
        // stored as is.
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_connect));
        llConnectDevice = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_device_succed));
        llSendData = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_send_data_device));
        llConnectNetWork = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_connect_network_device));
        ivConnectDevice = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_device_succed));
        ivSendData = ((ImageView) hasViews.internalFindViewById(R.id.iv_send_data_device));
        ivConnetNetwork = ((ImageView) hasViews.internalFindViewById(R.id.iv_connect_network_device));
        tvConnectDevice = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_device_succed));
        tvSendData = ((TextView) hasViews.internalFindViewById(R.id.tv_send_data_device));
        tvConnetNetwork = ((TextView) hasViews.internalFindViewById(R.id.tv_connect_network_device));
        // setupView runs only after all ten view fields are assigned.
        setupView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras; in that case every field keeps its
        // current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked separately, so a missing key leaves its field untouched rather
            // than setting it to null, while a key present with a null value does set null.
            if (extras_.containsKey(AP_NAME_EXTRA)) {
                apName = extras_.getString(AP_NAME_EXTRA);
            }
            if (extras_.containsKey(AP_PWD_EXTRA)) {
                apPwd = extras_.getString(AP_PWD_EXTRA);
            }
            if (extras_.containsKey(ROBOT_SSID_EXTRA)) {
                robotSsid = extras_.getString(ROBOT_SSID_EXTRA);
            }
            if (extras_.containsKey(BIND_MODEL_EXTRA)) {
                bindModel = extras_.getString(BIND_MODEL_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the replacing intent; fields whose keys are absent keep their
        // values from the earlier intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base onDestroy, so no language broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ConnectActivity_.IntentBuilder_>
    {

        /**
         * The constructor used sets at most one of these two fields; startForResult checks the
         * support fragment first.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ConnectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; getActivity is null for a fragment
            // that is not attached.
            super(fragment.getActivity(), ConnectActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ConnectActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is support fragment, then platform fragment, then Activity context.
            // Only a non-Activity context falls back to plain startActivity, which delivers no
            // result for requestCode. The support-fragment path passes no options bundle.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
         * Each setter stores one string extra under the key injectExtras_ checks; for example,
         * apName("x") leaves the apName field equal to "x" after onCreate.
         */
        public ConnectActivity_.IntentBuilder_ apName(String apName) {
            return super.extra("apName", apName);
        }

        public ConnectActivity_.IntentBuilder_ apPwd(String apPwd) {
            return super.extra("apPwd", apPwd);
        }

        public ConnectActivity_.IntentBuilder_ robotSsid(String robotSsid) {
            return super.extra("args_ssid", robotSsid);
        }

        public ConnectActivity_.IntentBuilder_ bindModel(String bindModel) {
            return super.extra("binding_Model", bindModel);
        }

    }

}

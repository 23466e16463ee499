/*
 * Attaches the shared-users screen to its layout. It reads the device id from the launching
 * intent's extras, binds the title bar and list once the content view is set, and keeps a local
 * language-change receiver registered until the activity is destroyed. onCreate makes this
 * activity's notifier current while init_ registers onViewChanged, runs super.onCreate, restores
 * the earlier notifier, and only then sets the layout, which fires onViewChanged, then initView
 * and the first data load. IntentBuilder_ starts this class with the id under DEV_ID_EXTRA.
 */
package com.caldator.robot.activity.tuyarobot;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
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

public final class TuyaManageUserActivity_
        extends TuyaManageUserActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Key for the device id, written by IntentBuilder_.devId and read by injectExtras_.
     */
    public final static String DEV_ID_EXTRA = "sn";
    /**
     * Fired by every setContentView overload to run onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store for getBean and putBean; lookups of absent classes return null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this notifier current so the listener registered in init_ is attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so devId and the receiver are ready before the superclass
        // setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put the earlier notifier back so unrelated registrations are not captured here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which calls initView and loads the list; devId has already been
        // injected by this point.
        setContentView(R.layout.activity_tuya_manage_user);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Preference store supplying the token and username used in every presenter call.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Only language broadcasts sent through the app-local manager reach this receiver;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notify only after inflation, so the id lookups in onViewChanged can find the views.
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

    public static TuyaManageUserActivity_.IntentBuilder_ intent(Context context) {
        return new TuyaManageUserActivity_.IntentBuilder_(context);
    }

    public static TuyaManageUserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TuyaManageUserActivity_.IntentBuilder_(fragment);
    }

    public static TuyaManageUserActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TuyaManageUserActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Both views are bound before initView, which uses each of them.
     */
    public void onViewChanged(HasViews hasViews) {
        titlebar_manage_user = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_manage_user));
        rv_manage_user = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_manage_user));
        initView();
    }

    /**
     * With no extras or no key, devId keeps its previous value, which is null on first create.
     */
    private void injectExtras_() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(DEV_ID_EXTRA)) {
                devId = args.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps devId in step with a replacement intent; the list is not reloaded here.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // 解除广播注册
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeLanguageReciever();
        }

    };

    public static class IntentBuilder_
            extends ActivityIntentBuilder<TuyaManageUserActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TuyaManageUserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TuyaManageUserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TuyaManageUserActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A support fragment wins over a platform fragment, which wins over an Activity context;
         * any other Context starts the activity without a result, ignoring requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public TuyaManageUserActivity_.IntentBuilder_ devId(String devId) {
            // Stores the id as a String extra under DEV_ID_EXTRA.
            return super.extra(DEV_ID_EXTRA, devId);
        }
    }

}

/*
 * Wraps M7RobotInfoActivity with the setup its fields need: the shared-preferences helper, the
 * devId extra read from the "sn" key, a local receiver for language-change broadcasts, and view
 * binding. onCreate runs init_ first, then the superclass onCreate, then inflates the layout.
 * Inflating calls onViewChanged, which fills the five view fields and then initView; initView ends
 * with autoRefresh, so the first record request starts while onCreate is still running.
 * IntentBuilder_ launches this screen and writes devId under the same key the activity reads.
 */
package com.caldator.robot.activity.tuyarobot.m7;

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
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7RobotInfoActivity_
    extends M7RobotInfoActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String DEV_ID_EXTRA = "sn";
    private final Map<Class<?> , Object> beans_ = new HashMap<>();
    /**
     * Receives its single action in init_ before it is used to register the receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity as a view listener while its own notifier is current; the
        // previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call leads, through onViewChanged and initView, to the first page request.
        setContentView(R.layout.activity_checkrobotinfo_d5s);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for an id absent from the inflated layout; a view of the wrong type
        // surfaces as ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class can already use it.
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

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

    public static M7RobotInfoActivity_.IntentBuilder_ intent(Context context) {
        return new M7RobotInfoActivity_.IntentBuilder_(context);
    }

    public static M7RobotInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new M7RobotInfoActivity_.IntentBuilder_(fragment);
    }

    public static M7RobotInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7RobotInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        // Unchecked cast; returns null if nothing was stored for clazz.
        return((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rc_view = hasViews.internalFindViewById(R.id.rc_view);
        titlebar = hasViews.internalFindViewById(R.id.titlebar);
        refreshLayout = hasViews.internalFindViewById(R.id.refreshLayout);
        ballpulsefooter = hasViews.internalFindViewById(R.id.ballpulsefooter);
        materialheader = hasViews.internalFindViewById(R.id.materialheader);
        // initView uses all five fields, so any id missing from the layout leaves a null that
        // fails there with NullPointerException.
        initView();
    }

    private void injectExtras_() {
        // With no "sn" extra, devId stays null and is sent as null in the request map.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(DEV_ID_EXTRA)) {
                devId = extras_.getString(DEV_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates devId only; the list is not reloaded here, and the next refresh or
        // load-more uses the new id.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in init_.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7RobotInfoActivity_.this.changeLanguageReciever();
        }

    }
    ;

    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7RobotInfoActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7RobotInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), M7RobotInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7RobotInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is picked in order: support fragment (without lastOptions), platform
            // fragment, Activity context, and otherwise a plain startActivity with no result
            // delivered.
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
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "sn", which injectExtras_ reads back into devId.
         */
        public M7RobotInfoActivity_.IntentBuilder_ devId(String devId) {
            return super.extra(DEV_ID_EXTRA, devId);
        }

    }

}

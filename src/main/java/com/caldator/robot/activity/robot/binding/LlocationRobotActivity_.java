/*
 * Extends LlocationRobotActivity by supplying its preferences, room adapter and device extra,
 * binding its views and click handlers, and passing on language-change broadcasts. onCreate fills
 * these through init_ before the base onCreate, then sets the layout. The layout's view-change
 * notification runs onViewChanged, which assigns four view fields, attaches the commit and rename
 * handlers, and finally calls initView. The nested IntentBuilder_ carries the device bean under
 * the same key that injectExtras_ reads.
 */
package com.caldator.robot.activity.robot.binding;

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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldator.robot.R;
import com.caldator.robot.adapter.RobotSiteAdapter_;
import com.caldator.robot.bean.DeviceListInfo;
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

public final class LlocationRobotActivity_
    extends LlocationRobotActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Key for the serialized device bean; the builder's psBean setter repeats this literal, so
     * both must change together.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store: getBean returns null for a class never put, and a second put for the
     * same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Forwards each language-action local broadcast to changeLanguageReciever while registered,
     * from init_ until onDestroy.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            LlocationRobotActivity_.this.changeLanguageReciever();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier while init_ runs makes
        // registerOnViewChangedListener attach this activity to onViewChangedNotifier_; the
        // earlier notifier is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Preferences, adapter and psBean are filled before super.onCreate, so base-class code run
        // there can already use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the base onCreate; this call drives onViewChanged and so
        // initView, and view fields are null before it.
        setContentView(R.layout.activity_allocationrobot);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The adapter is created here, before the layout is set, because initView fills and
        // attaches it.
        adapter = RobotSiteAdapter_.getInstance_(this, null);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Registration happens once per onCreate and is undone in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after each setContentView variant rebinds every view and reruns initView,
        // which rebuilds the room list and resets the chosen room to the first entry.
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

    public static LlocationRobotActivity_.IntentBuilder_ intent(Context context) {
        return new LlocationRobotActivity_.IntentBuilder_(context);
    }

    public static LlocationRobotActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LlocationRobotActivity_.IntentBuilder_(supportFragment);
    }

    public static LlocationRobotActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new LlocationRobotActivity_.IntentBuilder_(fragment);
    }

    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups for missing ids store null unchecked; initView calls methods on these fields, so
        // each id must exist in the layout.
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        rcv_addsite = ((RecyclerView) hasViews.internalFindViewById(R.id.rcv_addsite));
        mTitleBar = ((Titlebar) hasViews.internalFindViewById(R.id.titlebar_act_robot));
        img_devico = ((ImageView) hasViews.internalFindViewById(R.id.img_devico));
        View view_bt_commit = hasViews.internalFindViewById(R.id.bt_commit);
        View view_rl_updateName = hasViews.internalFindViewById(R.id.rl_updateName);
        // Click handlers are attached only when their view exists; without the view, that action
        // has no trigger.
        if (view_bt_commit!= null) {
            view_bt_commit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LlocationRobotActivity_.this.bt_commit();
                }

            }
            );
        }
        if (view_rl_updateName!= null) {
            view_rl_updateName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LlocationRobotActivity_.this.rl_updateName();
                }

            }
            );
        }
        // initView runs last, so it sees the bound views, the adapter from init_ and psBean from
        // the extras.
        initView();
    }

    private void injectExtras_() {
        // getExtras is null when the intent carries no extras, and psBean then keeps its current
        // value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                // The cast expects a DeviceListInfo.ContentBean; any other Serializable stored
                // under this key throws ClassCastException here.
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacing intent without device_ps keeps the earlier psBean, since injectExtras_ only
        // assigns when the key is present.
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
        extends ActivityIntentBuilder<LlocationRobotActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, LlocationRobotActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the context; getActivity is null for a fragment
            // that is not attached.
            super(fragment.getActivity(), LlocationRobotActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LlocationRobotActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launcher order is support fragment, then platform fragment, then Activity context.
            // Only a non-Activity context falls back to plain startActivity, which delivers no
            // result for requestCode.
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

        public LlocationRobotActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stores the bean as a Serializable extra, which injectExtras_ reads back with
            // getSerializable under the same key.
            return super.extra("device_ps", psBean);
        }

    }

}

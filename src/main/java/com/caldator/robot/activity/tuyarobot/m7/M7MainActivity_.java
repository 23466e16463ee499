/*
 * Binds M7MainActivity to the activity_m7main_new layout and to its launch intent. In onCreate,
 * this instance's OnViewChangedNotifier is made current. init_ then reads psBean, a serialized
 * DeviceListInfo.ContentBean, and registers the language receiver, all before the parent onCreate
 * runs. setContentView then fires onViewChanged, which binds the status text views, layouts and
 * the MapDrawView, wires the img_checkInfo, btn_act_clear_back_clear and rl_area_layout click
 * handlers, and calls inivView. IntentBuilder_.psBean puts that bean into the launch intent.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;
import com.caldator.robot.view.drawMap.MapDrawView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class M7MainActivity_ extends M7MainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Current only during init_ and the parent onCreate. The registration in init_ therefore binds
     * this activity to it, and the setContentView overloads notify through it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * BeanHolder map keyed by class: one bean per class, and a later put replaces the earlier one.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();
    /**
     * Key under which IntentBuilder_.psBean stores the bean and injectExtras_ reads it.
     */
    public final static String PS_BEAN_EXTRA = "device_ps";
    private final IntentFilter intentFilter1_ = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is kept and restored after the parent onCreate, so later
        // registrations do not attach to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // psBean is read here, before the parent onCreate, so it is available there. The view
        // fields are still null.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last is what triggers onViewChanged and inivView.
        setContentView(R.layout.activity_m7main_new);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; the cast in onViewChanged does the real type check. An absent id
        // gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        // Goes to onViewChangedNotifier_, which onCreate made current just before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter1_.addAction("action_update_language");
        // Each local broadcast with this action calls changeLanguageReciever, until onDestroy
        // unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(changeLanguageRecieverReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies after setting content, so another setContentView call re-binds
        // everything and runs inivView again.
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
     * Builders for the launch intent. The fragment variants let the result reach the fragment.
     */
    public static M7MainActivity_.IntentBuilder_ intent(Context context) {
        return new M7MainActivity_.IntentBuilder_(context);
    }

    public static M7MainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new M7MainActivity_.IntentBuilder_(fragment);
    }

    public static M7MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new M7MainActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for the class.
        T result = ((T)(M7MainActivity_.this.beans_.get(beanClass)));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> beanClass, T bean) {
        M7MainActivity_.this.beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No null checks here: a view id absent from the layout leaves that field null, including
        // mapView.
        rl_act_clear_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_act_clear_title));
        tv_robotName = ((TextView) hasViews.internalFindViewById(R.id.tv_robotName));
        tv_act_clear_clean_area = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_clean_area));
        tv_act_clear_elec = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_elec));
        tv_act_clear_cleanTime = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_cleanTime));
        tv_act_clear_state = ((TextView) hasViews.internalFindViewById(R.id.tv_act_clear_state));
        tv_robotError = ((TextView) hasViews.internalFindViewById(R.id.tv_robotError));
        tv_device_online = ((TextView) hasViews.internalFindViewById(R.id.tv_device_online));
        fl_bottom = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_bottom));
        rl_onLine = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_onLine));
        mapView = ((MapDrawView) hasViews.internalFindViewById(R.id.mapView));
        View view_img_checkInfo = hasViews.internalFindViewById(R.id.img_checkInfo);
        View view_btn_act_clear_back_clear = hasViews.internalFindViewById(R.id.btn_act_clear_back_clear);
        View view_rl_area_layout = hasViews.internalFindViewById(R.id.rl_area_layout);
        // The three clickable views are optional; only the ones present in the layout get a
        // listener.
        if (view_img_checkInfo != null) {
            view_img_checkInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7MainActivity_.this.img_checkInfo();
                }

            });
        }
        if (view_btn_act_clear_back_clear != null) {
            view_btn_act_clear_back_clear.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7MainActivity_.this.btn_act_clear_back_clear();
                }

            });
        }
        if (view_rl_area_layout != null) {
            view_rl_area_layout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    M7MainActivity_.this.rl_area_layout();
                }

            });
        }
        // Runs after all fields are assigned.
        inivView();
    }

    /**
     * Replaces psBean only when the extras contain the key. getSerializable returns whatever was
     * stored there, so an object of another type under this key fails the cast with
     * ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads psBean from any intent set later. An intent without the key keeps the old bean.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in init_ and runs before the parent teardown.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeLanguageRecieverReceiver_);
        super.onDestroy();
    }

    /**
     * Field initializer, so the receiver exists before init_ registers it.
     */
    private BroadcastReceiver changeLanguageRecieverReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            M7MainActivity_.this.changeLanguageReciever();
        }

    }
    ;

    /**
     * Builds the intent for M7MainActivity_. The constructor used decides which fragment field, if
     * any, is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<M7MainActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, M7MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is fragment.getActivity(), so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), M7MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), M7MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tried in order: support fragment, framework fragment, Activity context. A builder
            // made from an Activity with intent(this), for example, reaches
            // ActivityCompat.startActivityForResult.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Reached only for a non-Activity context. startActivity has no request
                        // code, so no result is delivered.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public M7MainActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stores psBean under PS_BEAN_EXTRA as a serializable extra and returns this builder
            // for chaining.
            return ((M7MainActivity_.IntentBuilder_) super.extra(PS_BEAN_EXTRA, psBean));
        }

    }

}

/*
 * Subclass of SoftcookerActivity that does the wiring its annotations ask for. Before calling
 * super.onCreate, onCreate stores the preferences, copies the "device_ps" extra into psBean and
 * registers a local language-change receiver; it sets the layout afterwards. Setting the content
 * view notifies onViewChanged, which looks up each view, attaches click listeners that forward to
 * the parent's handlers, and finally calls initView, so initView runs with bound views and
 * injected extras. IntentBuilder_ builds the launching intent with the same extra key and starts
 * the screen from a Context, a platform Fragment or an androidx Fragment.
 */
package com.caldator.robot.activity.softcooker;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caldator.robot.R;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.util.SharedPreferencesInterface_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoftcookerActivity_
    extends SoftcookerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onCreate installs it as the current notifier while init_ registers
     * this activity, so setContentView on this activity reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean; asking for a class that was never stored yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private final IntentFilter intentFilter_ = new IntentFilter();
    public final static String PS_BEAN_EXTRA = "device_ps";
    /**
     * Any local broadcast with action "action_update_language" is forwarded to the inherited
     * changeLanguageReciever method.
     */
    private final BroadcastReceiver changeLanguageRecieverReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            SoftcookerActivity_.this.changeLanguageReciever();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate, so the listener registration in
        // init_ lands on this instance's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so sharedPreferences and psBean are already set when
        // the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, which binds the views and calls initView.
        setContentView(R.layout.activity_softcooker);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged looks up every view through this method.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        sharedPreferences = new SharedPreferencesInterface_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        intentFilter_.addAction("action_update_language");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(changeLanguageRecieverReceiver, intentFilter_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any setContentView call rebinds the views, reattaches the
        // listeners and runs initView again.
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

    public static SoftcookerActivity_.IntentBuilder_ intent(Context context) {
        return new SoftcookerActivity_.IntentBuilder_(context);
    }

    public static SoftcookerActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SoftcookerActivity_.IntentBuilder_(fragment);
    }

    public static SoftcookerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SoftcookerActivity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast: the requested class must match the type stored for it by putBean.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rl_cooker_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_cooker_title));
        rl_onLine = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_onLine));
        tv_cookerWorkMode = ((TextView) hasViews.internalFindViewById(R.id.tv_cookerWorkMode));
        tv_temperature = ((TextView) hasViews.internalFindViewById(R.id.tv_temperature));
        tv_cookerTime = ((TextView) hasViews.internalFindViewById(R.id.tv_cookerTime));
        tv_cookerTemp = ((TextView) hasViews.internalFindViewById(R.id.tv_cookerTemp));
        tv_errorHint = ((TextView) hasViews.internalFindViewById(R.id.tv_errorHint));
        View view_img_back = hasViews.internalFindViewById(R.id.img_back);
        // Both img_back and img_back_online close the screen through img_back.
        View view_img_back_online = hasViews.internalFindViewById(R.id.img_back_online);
        View view_img_setting = hasViews.internalFindViewById(R.id.img_setting);
        View view_img_open = hasViews.internalFindViewById(R.id.img_open);
        View view_img_onoff = hasViews.internalFindViewById(R.id.img_onoff);
        View view_tv_startOrStop = hasViews.internalFindViewById(R.id.tv_startOrStop);
        View view_tv_appointment = hasViews.internalFindViewById(R.id.tv_appointment);
        View view_tv_netCookbook = hasViews.internalFindViewById(R.id.tv_netCookbook);
        View view_tv_customCookbook = hasViews.internalFindViewById(R.id.tv_customCookbook);
        View view_bt_setCookerTimer = hasViews.internalFindViewById(R.id.bt_setCookerTimer);
        View view_bt_setCookerTemp = hasViews.internalFindViewById(R.id.bt_setCookerTemp);
        // The null checks let a layout leave out any clickable view; that view simply gets no
        // listener.
        if (view_img_back!= null) {
            view_img_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_img_back) {
                    SoftcookerActivity_.this.img_back();
                }

            });
        }
        if (view_img_back_online!= null) {
            view_img_back_online.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_img_back_online) {
                    SoftcookerActivity_.this.img_back();
                }

            });
        }
        if (view_img_setting!= null) {
            view_img_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_img_setting) {
                    SoftcookerActivity_.this.img_setting();
                }

            });
        }
        if (view_img_open!= null) {
            view_img_open.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_img_open) {
                    SoftcookerActivity_.this.img_open();
                }

            });
        }
        if (view_img_onoff!= null) {
            view_img_onoff.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_img_onoff) {
                    SoftcookerActivity_.this.img_onoff();
                }

            });
        }
        if (view_tv_startOrStop!= null) {
            view_tv_startOrStop.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_tv_startOrStop) {
                    SoftcookerActivity_.this.tv_startOrStop();
                }

            });
        }
        if (view_tv_appointment!= null) {
            view_tv_appointment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_tv_appointment) {
                    SoftcookerActivity_.this.tv_appointment();
                }

            });
        }
        if (view_tv_netCookbook!= null) {
            view_tv_netCookbook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_tv_netCookbook) {
                    SoftcookerActivity_.this.tv_netCookbook();
                }

            });
        }
        if (view_tv_customCookbook!= null) {
            view_tv_customCookbook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_tv_customCookbook) {
                    SoftcookerActivity_.this.tv_customCookbook();
                }

            });
        }
        if (view_bt_setCookerTimer!= null) {
            view_bt_setCookerTimer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_bt_setCookerTimer) {
                    SoftcookerActivity_.this.bt_setCookerTimer();
                }

            });
        }
        if (view_bt_setCookerTemp!= null) {
            view_bt_setCookerTemp.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view_bt_setCookerTemp) {
                    SoftcookerActivity_.this.bt_setCookerTemp();
                }

            });
        }
        // initView runs only after every view field has been assigned, because it and the
        // presenter callbacks write into those fields.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If the extras or the key are missing, psBean is left unchanged, which means null on
        // first creation.
        if (extras_!= null) {
            if (extras_.containsKey(PS_BEAN_EXTRA)) {
                psBean = ((DeviceListInfo.ContentBean) extras_.getSerializable(PS_BEAN_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras keeps psBean in step with any intent passed to setIntent.
        injectExtras_();
    }

    @Override
    public void onDestroy() {
        // The receiver registered in init_ is removed before the parent's teardown runs.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(changeLanguageRecieverReceiver);
        super.onDestroy();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SoftcookerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // The context given here becomes the builder's inherited context, which startForResult
            // uses when no fragment was supplied.
            super(context, SoftcookerActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment constructors take the context from the fragment's activity and keep the
            // fragment, so startForResult can launch through it and the result returns there.
            super(fragment.getActivity(), SoftcookerActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SoftcookerActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is androidx Fragment first, then platform Fragment, then an Activity
            // context. A plain Context cannot receive a result, so that case falls back to
            // startActivity and drops the requestCode.
            androidx.fragment.app.Fragment fragmentSupport_ = this.fragmentSupport_;
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment_ = this.fragment_;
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

        public SoftcookerActivity_.IntentBuilder_ psBean(DeviceListInfo.ContentBean psBean) {
            // Stores the bean under PS_BEAN_EXTRA, the key that injectExtras_ reads, and returns
            // this builder for chaining.
            return super.extra(PS_BEAN_EXTRA, psBean);
        }

    }

}
